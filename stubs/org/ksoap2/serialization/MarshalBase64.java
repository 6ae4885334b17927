// Stand-in for ksoap2's org.ksoap2.serialization.MarshalBase64: lets an envelope send byte[] parameters as base64.
package org.ksoap2.serialization;

public class MarshalBase64 {
	public void register(SoapSerializationEnvelope envelope) {
		envelope.base64 = true;
	}
}
