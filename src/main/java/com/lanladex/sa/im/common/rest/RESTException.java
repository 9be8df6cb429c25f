/*
 * JAX-RS exception that, when thrown, answers with HTTP 500 and a JSON body built from a
 * ServiceError. For example, unknown() produces {"exceptionMessage":"Unexpected service error"}.
 */
package com.lanladex.sa.im.common.rest;

import com.google.gson.Gson;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

import org.apache.log4j.Logger;

public class RESTException extends WebApplicationException {
	private static final long serialVersionUID = 7432946817060123995L;
	private static final Gson gson = new Gson();
	private static final Logger LOGGER = Logger.getLogger(RESTException.class);
	
	private RESTException(ServiceError error) {
		super(Response.status(Response.Status.INTERNAL_SERVER_ERROR)
		              .entity(gson.toJson(error))
		              .type("application/json").build());
	}

	public static RESTException unknown() {
		return new RESTException("Unexpected service error");
	}
	
	/**
	 * t is logged at fatal level but is not passed on to the response or the superclass.
	 */
	public RESTException(String errorMessage, Throwable t) {
		this(ServiceError.error(errorMessage));
		LOGGER.fatal("REST Exceoption", t);
	}
	
	public RESTException(String errorMessage) {
		this(ServiceError.error(errorMessage));
	}
}
