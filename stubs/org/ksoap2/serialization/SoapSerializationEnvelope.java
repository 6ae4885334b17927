// Stand-in for ksoap2's org.ksoap2.serialization.SoapSerializationEnvelope: writes a SOAP 1.1 request and reads its answer.
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SoapSerializationEnvelope extends SoapEnvelope {
	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public Object bodyIn;
	public boolean dotNet;
	boolean base64;
	private SoapObject bodyOut;

	/**
	 * The version is ignored and every request is written as SOAP 1.1, whereas ksoap2 also writes
	 * the 1.0 and 1.2 forms.
	 */
	public SoapSerializationEnvelope(int version) {
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = (SoapObject) soapObject;
	}

	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault)
			throw (SoapFault) bodyIn;
		// A complex result gives null in this stub, whereas ksoap2 hands it back as a SoapObject.
		return bodyIn instanceof SoapPrimitive ? bodyIn : null;
	}

	/** The request document, for the transport. */
	public byte[] toXml() {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"")
				.append(ENV).append("\"><soap:Body>");
		String tag = dotNet ? bodyOut.name : "n0:" + bodyOut.name;
		sb.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(bodyOut.namespace)).append("\">");
		for (Object[] p : bodyOut.properties) {
			Object v = p[1];
			String text = v instanceof byte[] && base64 ? java.util.Base64.getEncoder().encodeToString((byte[]) v) : String.valueOf(v);
			sb.append('<').append(p[0]).append('>').append(escape(text)).append("</").append(p[0]).append('>');
		}
		sb.append("</").append(tag).append("></soap:Body></soap:Envelope>");
		return sb.toString().getBytes(StandardCharsets.UTF_8);
	}

	/** Reads an answer: the first element inside Body's response element becomes a SoapPrimitive, a Fault a SoapFault. */
	public void parse(InputStream in) throws IOException, XmlPullParserException {
		XmlPullParserFactory f = XmlPullParserFactory.newInstance();
		f.setNamespaceAware(true);
		XmlPullParser p = f.newPullParser();
		p.setInput(in, null);
		bodyIn = null;
		while (p.next() != XmlPullParser.END_DOCUMENT)
			if (p.getEventType() == XmlPullParser.START_TAG && "Body".equals(p.getName()) && ENV.equals(p.getNamespace()))
				break;
		if (p.getEventType() != XmlPullParser.START_TAG)
			throw new IOException("no SOAP Body in the answer");
		if (p.nextTag() != XmlPullParser.START_TAG)
			return;
		if ("Fault".equals(p.getName())) {
			String fault = "";
			int depth = p.getDepth();
			while (p.next() != XmlPullParser.END_DOCUMENT && p.getDepth() >= depth)
				if (p.getEventType() == XmlPullParser.START_TAG && "faultstring".equals(p.getName()))
					fault = p.nextText();
			bodyIn = new SoapFault(fault);
		} else if (p.nextTag() == XmlPullParser.START_TAG) {
			bodyIn = new SoapPrimitive(p.nextText());
		}
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
