/*
 * Makes a JMS message's properties writable again by copying every property into a map, clearing
 * them on the message and setting each one back. JMS keeps the properties of a received message
 * read-only until clearProperties is called.
 */
package com.lanladex.sa.im.common.queue;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.jms.JMSException;
import javax.jms.Message;

public class MessageUtil {
	
	private MessageUtil() {
	}
	
	/**
	 * Only property values are round-tripped, each keeping the boxed type that getObjectProperty
	 * returned; the body and header fields are left as they were.
	 */
	public static void setMessageAsWritable(Message message) throws JMSException {
		HashMap<String, Object> messageProperties = 
			MessageUtil.getMessageProperties(message);
		
		message.clearProperties();
		
		MessageUtil.setMessageProperties(message, messageProperties);
	}
	
	private static HashMap<String, Object> getMessageProperties(Message message)
			throws JMSException {
		HashMap<String, Object> messageProperties = new HashMap<String, Object>();
		
		Enumeration<?> propertyNames = message.getPropertyNames();
		while (propertyNames.hasMoreElements()) {
			String propertyName = (String)propertyNames.nextElement();
			messageProperties.put(propertyName, message.getObjectProperty(propertyName));
		}
		
		return messageProperties;
	}
	
	private static void setMessageProperties(Message message,
			HashMap<String, Object> properties) throws JMSException {
		if (properties == null) {
			return;
		}
		
		for (Map.Entry<String, Object> e : properties.entrySet()) {
			message.setObjectProperty(e.getKey(), e.getValue());
		}
	}
	
}
