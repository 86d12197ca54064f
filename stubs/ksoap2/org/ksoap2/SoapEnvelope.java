// Stand-in for ksoap2's SoapEnvelope (ksoap2 is served by no registry here): only the members the app calls.
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER11 = 110;
}
