/*
 * Error payload with one message, which Gson writes as exceptionMessage. Instances come only from
 * the factories error and unknown, and unknown uses a fixed generic text.
 */
package com.lanladex.sa.im.common.rest;

import com.google.gson.annotations.SerializedName;

public class ServiceError {
	private static final String UNKNOWN_ERROR = "Unknown server error";
	@SerializedName("exceptionMessage")
	private String message;
	
	private ServiceError() {}
	
	public static ServiceError error(String errorMessage) {
		ServiceError e = new ServiceError();
		e.message = errorMessage;
		return e;
	}
	
	public static ServiceError unknown() {
		return error(UNKNOWN_ERROR);
	}

	@Override
	public String toString() {
		return "ServiceError [message=" + message + "]";
	}
}
