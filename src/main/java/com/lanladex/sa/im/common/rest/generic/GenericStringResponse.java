/*
 * Wraps one String value, possibly null, set only by the constructor.
 */
package com.lanladex.sa.im.common.rest.generic;

public class GenericStringResponse {
	private String stringValue;

	public GenericStringResponse(String stringValue) {
		this.stringValue = stringValue;
	}
}
