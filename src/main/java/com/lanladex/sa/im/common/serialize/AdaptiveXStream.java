package com.lanladex.sa.im.common.serialize;

import com.lanladex.sa.im.common.rest.ExceptionTO;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.io.json.JettisonMappedXmlDriver;
import com.thoughtworks.xstream.io.json.JsonHierarchicalStreamDriver;
import com.thoughtworks.xstream.io.json.JsonWriter;

import java.io.Writer;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Wrapper for XStream which allows transforming of generated POJOs into xml or
 * json.
 */
public class AdaptiveXStream {
	/**
	 * Logs all necessary messages for AdaptiveXStream.
	 */
	private Logger logger = Logger.getLogger(AdaptiveXStream.class);

	/**
	 * Transforms java objects to xml or json string representations for
	 * provided content type.
	 */
	private XStream serializer;

	/**
	 * Transforms xml or json string representations to java objects for
	 * provided content type.
	 */
	private XStream deserializer;

	/**
	 * Constructs an AdaptiveXStream for the provided <code>mediaType</code>.
	 * 
	 * @param mediaType
	 *            application/json selects json; any other value selects xml.
	 */
	public AdaptiveXStream(String mediaType) {
		serializer = createSerializer(mediaType);
		deserializer = createDeserializer(mediaType);
		/**
		 * Make Xstream serializer and deserializer operate in
		 * NO_REFERENCES mode. See :
		 * http://
		 * x-stream.github.io/faq.html#Serialization_referenced_elements
		 */
		serializer.setMode(XStream.NO_REFERENCES);
		deserializer.setMode(XStream.NO_REFERENCES);
	}

	/**
	 * Returns xstream serializer (java --> string)
	 * 
	 * @return
	 */
	public XStream getSerializer() {
		return serializer;
	}

	/**
	 * Returns xstream deserializer (string --> java)
	 * 
	 * @return
	 */
	public XStream getDeserializer() {
		return deserializer;
	}

	/**
	 * Transforms java object to a string for provided object.
	 * 
	 * @param object
	 *            Object to transform; its annotations are processed first.
	 * @return String representation which is generated from input object.
	 */
	public synchronized String serialize(Object object) {
		// create annotations
		serializer.processAnnotations(object.getClass());
		return serializer.toXML(object);
	}

	/**
	 * Transforms a list to a string. The annotations of the class of the
	 * first element are processed before serializing.
	 * 
	 * @param list
	 *            The list to transform.
	 * @return String representation of the list.
	 */
	
	public final synchronized <T> String serialize(List<T> list) {
		if(list.size()>0){
			// log the class of the list elements
			logger.debug(list.get(0).getClass());
			serializer.processAnnotations(list.get(0).getClass());
		}

		return serializer.toXML(list);
	}

	/**
	 * Transforms xml or json string to java object for provided xml or json
	 * string.
	 * 
	 * @param data
	 *            Accept json or xml.
	 * @param clazz
	 *            java object type.
	 * @return Java object for provided clazz
	 */
	public synchronized <T> T deserialize(String data, Class<T> clazz) {
		// create annotations
		deserializer.processAnnotations(clazz);
		allowTypesOf(clazz);
		
		return (T) deserializer.fromXML(data);
	}

	private void allowTypesOf(Class<?> clazz) {
		deserializer.allowTypes(new Class[] { clazz });
		Package pkg = clazz.getPackage();
		if (pkg != null) {
			deserializer.allowTypesByWildcard(new String[] { pkg.getName() + ".**" });
		}
	}

	/**
	 * Create proper deserializer for the provided <code>contentType</code>.
	 * 
	 * @param contentType
	 *            Requested by client.
	 * @return xstream deserializer.
	 */
	private XStream createDeserializer(String contentType) {
		XStream deserializer = null;
		if (contentType.equals("application/json")) {
			deserializer = new XStream(new JettisonMappedXmlDriver());	
		} else {
			deserializer = new XStream();
		}	
		XStream.setupDefaultSecurity(deserializer);
		return deserializer;
	}

	/**
	 * Create proper serializer for provided <code>contentType</code>.
	 * 
	 * @param contentType
	 *            Requested by client.
	 * @return xstream serializer.
	 */
	private XStream createSerializer(String contentType) {
		XStream serializer = null;
		if (contentType.equals("application/json")) {
			serializer  = new XStream(new JsonHierarchicalStreamDriver(){
		    	  @Override
		    	  public HierarchicalStreamWriter createWriter(Writer writer) {
		    	    return new JsonWriter(writer, new char[0], "", JsonWriter.DROP_ROOT_MODE);
		    	  }
		    	  
		    	});
		} else {
			serializer = new XStream();
		}

		return serializer;
	}

	/**
	 * This method should be used in order to load all annotated classes in
	 * serializer and deserializer cache for optimzing performance later on.
	 * 
	 * @param c
	 */
	public synchronized void cacheAnnotations(Class c) {
		try {
			serializer.processAnnotations(c);
			deserializer.processAnnotations(c);
			allowTypesOf(c);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	public String serializeException(Exception e) {
		return serialize(new ExceptionTO(e));
	}

	public String serializeException(String shortMsg, String longMessage) {
		return serialize(new ExceptionTO(shortMsg, longMessage));
	}

}
