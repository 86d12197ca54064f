// Stand-in for ksoap2's SoapObject: a request (method and parameters) or a structured result.
package org.ksoap2.serialization;

import java.util.ArrayList;

public class SoapObject {
	public final String namespace, name;
	public final ArrayList<PropertyInfo> properties = new ArrayList<PropertyInfo>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(PropertyInfo info) {
		properties.add(info);
		return this;
	}

	public Object getProperty(int index) {
		return properties.get(index).value;
	}

	public int getPropertyCount() {
		return properties.size();
	}

	public String toString() {
		StringBuilder b = new StringBuilder(name).append('{');
		for (PropertyInfo p : properties)
			b.append(p.name).append('=').append(p.value).append("; ");
		return b.append('}').toString();
	}
}
