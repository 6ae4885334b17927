// Stand-in for ksoap2's org.ksoap2.transport.HttpTransportSE: posts a SOAP 1.1 envelope over HttpURLConnection.
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

import android.util.Log;

public class HttpTransportSE {
	public boolean debug;
	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException, XmlPullParserException {
		byte[] body = envelope.toXml();
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try {
			c.setConnectTimeout(15000);
			c.setReadTimeout(15000);
			c.setDoOutput(true);
			c.setRequestMethod("POST");
			c.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			c.setFixedLengthStreamingMode(body.length);
			OutputStream out = c.getOutputStream();
			out.write(body);
			out.close();
			int code = c.getResponseCode();
			InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
			if (in == null)
				throw new IOException("HTTP " + code);
			byte[] answer;
			try {
				answer = in.readAllBytes();
			} finally {
				in.close();
			}
			// With debug set, this stub writes the exchange to the log, whereas ksoap2 keeps it in
			// its requestDump and responseDump fields.
			if (debug)
				Log.d("HttpTransportSE", new String(body, StandardCharsets.UTF_8) + "\n-> " + code + " " + new String(answer, StandardCharsets.UTF_8));
			envelope.parse(new ByteArrayInputStream(answer));
			if (code >= 400 && !(envelope.bodyIn instanceof SoapFault))
				throw new IOException("HTTP " + code);
		} finally {
			c.disconnect();
		}
	}
}
