package com.lanladex.sa.im.common.serialize;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lanladex.sa.im.common.rest.ExceptionTO;
import com.thoughtworks.xstream.XStream;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.List;
import java.util.regex.Pattern;

import javax.mail.internet.ContentType;

import org.apache.log4j.Logger;

/**
 * Transforms java objects to and from json (or jsonp) or xml, depending on
 * the requested media type and callback.
 */
public class AdaptiveTransformer {

	/**
	 * This logger is used for logging info/debug/error messages.
	 */
	private static Logger LOGGER = Logger.getLogger(AdaptiveTransformer.class);

	/**
	 * A jsonp callback is a javascript name, with dots between its parts.
	 */
	private static final Pattern CALLBACK_NAME = Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");

	/**
	 * This gson is used to transform json to java objects
	 */
	private Gson gson;

	/**
	 * This xstream is used to transform xml to java objects
	 */
	private XStream xstream;

	/**
	 * Media type requested by the client.
	 */
	private String mediaType;

	/**
	 * Jsonp callback name; when set, json wrapped in the callback is used.
	 */
	private String callback;

	public AdaptiveTransformer(String mediaType, String callback) {
		GsonBuilder builder = new GsonBuilder();
		builder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
		gson = builder.create();
		xstream = new XStream();
		XStream.setupDefaultSecurity(xstream);
		this.mediaType = mediaType;
		this.callback = callback;
	}

	/**
	 * 
	 * @param object
	 * @return
	 */
	public String serialize(Object object) {
		String returnStr;
		try {
			if (callback != null && !callback.trim().equalsIgnoreCase("")) {
				// respond with jsonp
				returnStr = serializeJsonWithCallback(object);
			} else if (mediaType != null) {
				ContentType type = new ContentType(mediaType);
				if (type.getBaseType().equalsIgnoreCase("application/json")) {
					// respond with json
					returnStr = serializeJsonWithCallback(object);
				} else {
					// respond with xml
					xstream.setMode(XStream.NO_REFERENCES);
					xstream.processAnnotations(object.getClass());
					returnStr = xstream.toXML(object);
				}
			} else {
				throw new Exception("Unspecified Media Type");
			}
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			returnStr = formatException(object, e);
		}
		return returnStr;
	}

	/**
	 * 
	 * @param object
	 * @param clazz
	 * @return
	 */
	public String serializeXMLList(Object object, Class clazz) {
		String returnStr;
		try {
			if (mediaType != null) {
				if (object == null) {
					return null;
				}
				// respond with xml
				xstream.setMode(XStream.NO_REFERENCES);
				xstream.processAnnotations(clazz);
				if (object.getClass().getName().equals("java.util.ArrayList")) {
					Annotation[] annotations = clazz.getDeclaredAnnotations();
					for ( int i = 0; i <annotations.length; i++ ) {
						// loop over all annotations
						if(annotations[i].toString().contains("XStreamAlias")) {
							int idxStart = annotations[i].toString().lastIndexOf("value=")+6;
							xstream.alias(annotations[i].toString().substring(idxStart, annotations[i].toString().length()-1).replace("\"", "").concat("s"),List.class);
							break;
						}
					}
				}
				returnStr = xstream.toXML(object);
			} else {
				throw new Exception("Unspecified Media Type");
			}
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			returnStr = formatException(object, e);
		}
		return returnStr;
	}

	/**
	 * 
	 * @param methodRequest
	 * @param clazz
	 * @return
	 */
	public <T> T deserialize(String methodRequest, Class<T> clazz) {
		try {
			T returnObject;
			// client requested xml or json?
			if (callback != null && !callback.trim().equalsIgnoreCase("")) {
				// respond with jsonp
				returnObject = gson.fromJson(methodRequest, clazz);
			} else if (mediaType != null) {
				ContentType type = new ContentType(mediaType);
				if (type.getBaseType().equalsIgnoreCase("application/json")) {
					// respond with json
					returnObject = gson.fromJson(methodRequest, clazz);
				} else {
					// respond with xml
					xstream.setMode(XStream.XPATH_RELATIVE_REFERENCES);
					xstream.processAnnotations(clazz);
					allowTypesOf(clazz);
					returnObject = (T) xstream.fromXML(methodRequest);
				}
			} else {
				throw new Exception("Unspecified Media Type");
			}
			return returnObject;
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			return null;
		}
	}

	public <T> List<T> deserializeXMLList(String methodRequest, Class<T> clazz, Type type) {
		try {
			// respond with xml
			xstream.setMode(XStream.XPATH_RELATIVE_REFERENCES);
			xstream.processAnnotations(clazz);
			
			Annotation[] annotations = clazz.getAnnotations();
			for ( int i = 0; i <annotations.length; i++ ) {
				// loop over all annotations
				if(annotations[i].toString().contains("XStreamAlias")) {
					int idxStart = annotations[i].toString().lastIndexOf("value=")+6;
					xstream.alias(annotations[i].toString().substring(idxStart, annotations[i].toString().length()-1).replace("\"", "").concat("s"),List.class);
					break;
				}
			}
			allowTypesOf(clazz);
			return (List<T>) xstream.fromXML(methodRequest,type);
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			return null;
		}
	}

	/**
	 * 
	 * @param methodRequest
	 * @param type
	 * @return
	 */
	public <T> T deserializeJSONList(String methodRequest, Type type) {
		try {
			return new Gson().fromJson(methodRequest, type);
		} catch (Exception e) {
			// this exception is expected to happen all the time
			LOGGER.debug(e.getMessage(), e);
			return null;
		}
	}

	/**
	 * 
	 * @param object
	 * @param e
	 * @return
	 */
	private String formatException(Object object, Exception e) {
		StringWriter result = new StringWriter();
		PrintWriter printWriter = new PrintWriter(result);
		e.printStackTrace(printWriter);
		String errorMsg;
		Class<?> objectClass = object == null ? null : object.getClass();
		if (mediaType != null && mediaType.split(";")[0].trim().equalsIgnoreCase("application/json")) {
			errorMsg = String
					.format("{exception:{shortmsg:'Error formatting %s into media type %s ',longmsg:'%s'}}",
							objectClass, mediaType, result.toString());
		} else {
			errorMsg = String
					.format("<Exception><ShortMsg>Error formatting %s into media type %s </ShortMsg><LongMsg>%s</LongMsg></Exception>",
							objectClass, mediaType, result.toString());
		}
		return errorMsg;
	}

	/**
	 * 
	 * @param e
	 * @return
	 */
	public String formatException(Exception e) {
		ExceptionTO exTO = null;
		String returnStr=null;
		try {
			exTO = new ExceptionTO(e);
			if (callback != null && !callback.trim().equalsIgnoreCase("")) {
				// respond with jsonp
				returnStr = serializeJsonWithCallback(exTO);
			} else if (new ContentType(mediaType).getBaseType().equalsIgnoreCase("application/json")) {
				// respond with json
				returnStr = gson.toJson(exTO);
			} else {
				// respond with xml
				xstream.processAnnotations(ExceptionTO.class);
				returnStr = xstream.toXML(exTO);
			}
		} catch (Exception ex) {
			returnStr = "Error formatting exception!";
		}
		return returnStr;
	}

	private void allowTypesOf(Class<?> clazz) {
		xstream.allowTypes(new Class[] { clazz });
		Package pkg = clazz.getPackage();
		if (pkg != null) {
			xstream.allowTypesByWildcard(new String[] { pkg.getName() + ".**" });
		}
	}

	private String serializeJsonWithCallback(Object object) {
		if (callback != null && !callback.trim().equalsIgnoreCase("")) {
			if (!CALLBACK_NAME.matcher(callback).matches()) {
				throw new IllegalArgumentException("Invalid jsonp callback name");
			}
			return String.format("%s(%s)", callback, gson.toJson(object));
		}
		return gson.toJson(object);
	}
}
