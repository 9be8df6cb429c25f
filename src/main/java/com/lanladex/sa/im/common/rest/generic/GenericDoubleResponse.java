/*
 * Wraps one double value in an object, set only by the constructor.
 */
package com.lanladex.sa.im.common.rest.generic;

public class GenericDoubleResponse {
	private double doubleValue;

	public GenericDoubleResponse(double doubleValue) {
		this.doubleValue = doubleValue;
	}
}
