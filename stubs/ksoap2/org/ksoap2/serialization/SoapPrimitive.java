// Stand-in for ksoap2's SoapPrimitive: a result element's text.
package org.ksoap2.serialization;

public class SoapPrimitive {
	private final String text;

	/**
	 * Takes only the text; the ksoap2 constructor also takes the element's namespace and name.
	 */
	public SoapPrimitive(String text) {
		this.text = text;
	}

	public String toString() {
		return text;
	}
}
