package com.lanladex.sa.im.common.serialize;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class XStreamAnnotationManager {
	private Logger logger = Logger.getLogger(XStreamAnnotationManager.class);

	/**
	 * Processes all annotated classes for quick marshalling and unmarshalling
	 * in future use. Currently does nothing.
	 */
	public void processAnnotations() {
	}
	
	/**
	 * Returns java classes which are marked with xstream annotation for this
	 * service.
	 * 
	 * @return An empty list.
	 */
	public List<String> getAnnotatedClasses() {
		return new ArrayList<String>();

	}

}
