package com.lanladex.sa.im.common.util;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.beanutils.BeanMap;

/*
 * Utility class used to hold all logging functions that are used throughout the application
 * 
 *
 */
public class LoggingUtil {
	
	/**
	 * createOrangeLogObject
	 * Method used to create a map of the Object object passed and then add the className and methodName to the map object
	 * 
	 * @param object
	 * @param methodName
	 * @param className
	 * @return map
	 */
	public static Map<String, String> createOrangeLogObject(Object object, String methodName, String className) {
		Map<String, String> map=new HashMap(new BeanMap(object));
		
		map.put("threadName", Thread.currentThread().getName());
		map.put("className", className);
		map.put("method", methodName);
		map.remove("class");
		
		return map;
	}
	
}
