/*
 * Error payload, not a Throwable, pairing a numeric value with a message. Both XStream and Gson
 * serialize these as exceptionValue and exceptionMessage. Instances come only from the static
 * factories.
 */
package com.lanladex.sa.im.common.rest;

import com.google.gson.annotations.SerializedName;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * A service exception
 */
@XStreamAlias("ServiceException")
public class ServiceException {
	private static final String UNKNOWN_ERROR = "Unknown server error";
	
	@XStreamAlias("exceptionValue")
	@SerializedName("exceptionValue")	
	private int value;
	
	@XStreamAlias("exceptionMessage")
	@SerializedName("exceptionMessage")
	private String message;
	
	private ServiceException() {}

	public static ServiceException error(int value, String errorMessage) {
		ServiceException e = new ServiceException();
		e.value = value;
		e.message = errorMessage;
		return e;
	}
	
	/**
	 * Both shortcuts set value to 0; use error(int, String) for any other value.
	 */
	public static ServiceException unknown() {
		return error(0, UNKNOWN_ERROR);
	}

	/**
	 * Create a new service exception
	 * @param errorMessage the error message
	 * @return the service exception
	 */
	public static ServiceException error(String errorMessage) {
		return error(0, errorMessage);
	}

	@Override
	public String toString() {
		return "ServiceException [message=" + message + ", value=" + value + "]";
	}
}
