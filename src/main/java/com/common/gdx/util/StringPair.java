/*
 * Holds two strings; only the second can be read, through getPath.
 */
package com.common.gdx.util;

public class StringPair {
	
	private String first;
	private String second;

	public StringPair(String first, String second) {
		this.first = first;
		this.second = second;
	}
	
	public String getPath() {
		return second;
	}

}
