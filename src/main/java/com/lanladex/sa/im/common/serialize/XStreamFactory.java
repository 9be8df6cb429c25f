package com.lanladex.sa.im.common.serialize;

/**
 * Holds one json and one xml AdaptiveXStream, created on first use.
 */
public class XStreamFactory {
	
	private AdaptiveXStream jsonXStream;
	
	private AdaptiveXStream xmlXStream;
	
	private static XStreamFactory instance = null;

	private XStreamFactory(){
		jsonXStream = new AdaptiveXStream("application/json");	
		xmlXStream = new AdaptiveXStream("");		
	}

	/**
	 * Returns the json stream for application/json, otherwise the xml stream.
	 * 
	 * @return
	 */
	public static synchronized AdaptiveXStream get(String mediaType) {
		if (instance == null) {
			instance = new XStreamFactory();			
		}
		if (mediaType.equals("application/json"))
			return instance.jsonXStream;
		else 
			return instance.xmlXStream;
	}	
}
