/*
 * Holds a display name paired with a URL string, both set by the constructor.
 */
package com.evrabex.data;

public class CooperateData {
	
	public String name;
	
	public String URL;
	
	public CooperateData(String name, String uRL) {
		this.name = name;
		this.URL = uRL;
	}
	
}
