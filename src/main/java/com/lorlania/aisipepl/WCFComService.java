/*
 * Makes a blocking SOAP 1.1 call whose body carries one paramXml string, and returns a primitive
 * reply as text. One shared instance is used, and because the method is synchronized only one call
 * runs at a time across all threads.
 */
package com.lorlania.aisipepl;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

import com.lorlania.yiliao.view.StringUtils;

public class WCFComService {
	public synchronized String callService(String methodName, String paramXml, String NAME_SPACE, String URL_BASE) {
		SoapObject requests = new SoapObject(NAME_SPACE, methodName);
		requests.addProperty("paramXml", paramXml);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

		envelope.bodyIn = requests;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(requests);
		
		MarshalBase64 mb = new MarshalBase64();
		mb.register(envelope);

		HttpTransportSE htse = new HttpTransportSE(StringUtils.toServer(URL_BASE));
		htse.debug = true;

		try {
			// The SOAP action is the namespace followed directly by the method name. Transport and
			// parse errors are only printed, so the code still goes on to read whatever response
			// the envelope holds.
			htse.call(NAME_SPACE + methodName, envelope);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}

		Object response;
		// The text "null" is returned whenever no primitive reply arrives. That covers a fault, a
		// failed call and a complex-object reply, and the caller's JSON parse then rejects it.
		String result = "null";

		try {
			response = envelope.getResponse();
		} catch (SoapFault e) {
			response = null;
			e.printStackTrace();
		}

		if (response instanceof SoapPrimitive) {
			SoapPrimitive sp = (SoapPrimitive) response;
			result = sp.toString();
		}
		return result;
	}

	public static WCFComService instance = null;

	/**
	 * Created on first use and reused afterwards.
	 */
	public static WCFComService getWCFComService() {
		if (instance == null) {
			instance = new WCFComService();
		}
		return instance;
	}
}
