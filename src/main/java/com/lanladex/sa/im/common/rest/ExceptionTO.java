/*
 * Serializable summary of an exception for XStream output, holding its message and a text form.
 */
package com.lanladex.sa.im.common.rest;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ExceptionTO")
public class ExceptionTO {

	private String message;
	private String stackTrace;

	public ExceptionTO(Exception exception) {
		this.message = exception.getMessage();
		// Holds toString(), which is the class name with the message, not the stack frames.
		this.stackTrace = exception.toString();
	}

	public ExceptionTO(String message, String stackTrace) {
		super();
		this.message = message;
		this.stackTrace = stackTrace;
	}

}
