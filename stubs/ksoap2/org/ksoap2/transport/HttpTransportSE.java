// Stand-in for ksoap2's HttpTransportSE: POSTs a SOAP 1.1 envelope and parses the answer with the JDK's XML classes.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class HttpTransportSE {
	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
		SoapObject request = envelope.bodyOut;
		String p = envelope.dotNet ? "n0:" : "";
		StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><v:Envelope xmlns:i=\"" + XSI
				+ "\" xmlns:v=\"" + ENV + "\"><v:Body><n0:" + request.name + " xmlns:n0=\"" + request.namespace + "\">");
		for (PropertyInfo info : request.properties) {
			if (info.value == null)
				b.append('<').append(p).append(info.name).append(" i:nil=\"true\"/>");
			else
				b.append('<').append(p).append(info.name).append('>').append(escape(info.value.toString()))
						.append("</").append(p).append(info.name).append('>');
		}
		b.append("</n0:").append(request.name).append("></v:Body></v:Envelope>");

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		connection.setRequestProperty("SOAPAction", soapAction);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(b.toString().getBytes(StandardCharsets.UTF_8));
		}
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
			throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
		try (InputStream in = connection.getInputStream()) {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element body = (Element) factory.newDocumentBuilder().parse(in).getElementsByTagNameNS(ENV, "Body").item(0);
			// A Fault element in a 200 answer would be read here as the response; ksoap2 instead
			// makes getResponse throw it as a SoapFault.
			Element methodResponse = firstElement(body);
			Element result = methodResponse == null ? null : firstElement(methodResponse);
			envelope.response = result == null ? null : read(result);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	// An element's value: null if nil, its text if it has text only, else an anyType object of its children
	private static Object read(Element e) {
		if ("true".equals(e.getAttributeNS(XSI, "nil")))
			return null;
		if (firstElement(e) == null && e.getTextContent().length() > 0)
			return new SoapPrimitive(e.getTextContent());
		SoapObject object = new SoapObject("", "anyType");
		for (Element child = firstElement(e); child != null; child = nextElement(child)) {
			PropertyInfo info = new PropertyInfo();
			info.setName(child.getLocalName());
			info.setValue(read(child));
			object.addProperty(info);
		}
		return object;
	}

	private static Element firstElement(Node parent) {
		return element(parent.getFirstChild());
	}

	private static Element nextElement(Node node) {
		return element(node.getNextSibling());
	}

	// n, or the first element among its following siblings
	private static Element element(Node n) {
		while (n != null && n.getNodeType() != Node.ELEMENT_NODE)
			n = n.getNextSibling();
		return (Element) n;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
