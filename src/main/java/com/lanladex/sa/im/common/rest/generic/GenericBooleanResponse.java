/*
 * Wraps one boolean value in an object, set only by the constructor.
 */
package com.lanladex.sa.im.common.rest.generic;

public class GenericBooleanResponse {
	private boolean booleanValue;

	public GenericBooleanResponse(boolean booleanValue) {
		this.booleanValue = booleanValue;
	}
}
