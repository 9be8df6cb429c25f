package com.lanladex.sa.im.common.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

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
		Map<String, String> map=new HashMap<String, String>();
		// Every property value is put as its text, so the map holds only strings
		for (Map.Entry<Object, Object> entry : new BeanMap(object).entrySet()) {
			map.put((String) entry.getKey(), Objects.toString(entry.getValue(), null));
		}
		
		map.put("threadName", Thread.currentThread().getName());
		map.put("className", className);
		map.put("method", methodName);
		map.remove("class");
		
		return map;
	}
	
}
