// Stand-in for ksoap2's SoapSerializationEnvelope: holds the request and, after the call, the result.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {
	public final int version;
	public boolean dotNet;
	public SoapObject bodyOut;
	public Object response;

	public SoapSerializationEnvelope(int version) {
		this.version = version;
	}

	public void setOutputSoapObject(SoapObject request) {
		bodyOut = request;
	}

	public Object getResponse() {
		return response;
	}
}
