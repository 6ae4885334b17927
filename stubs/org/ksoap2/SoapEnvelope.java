// Stand-in for ksoap2's org.ksoap2.SoapEnvelope (SOAP version constant).
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER11 = 110;
}
