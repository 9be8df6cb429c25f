/*
 * Wraps one int value in an object, set only by the constructor.
 */
package com.lanladex.sa.im.common.rest.generic;

public class GenericIntResponse {
	private int intValue;

	public GenericIntResponse(int intValue) {
		this.intValue = intValue;
	}
}
