package com.lanladex.sa.im.common.util;

import com.lanladex.sa.im.common.serialize.AdaptiveXStream;
import com.lanladex.sa.im.common.serialize.XStreamFactory;
import com.sun.org.apache.bcel.internal.classfile.ClassParser;
import com.sun.org.apache.bcel.internal.classfile.JavaClass;
import com.thoughtworks.xstream.InitializationException;

import java.io.File;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Custom annotated classes which are located in provided directory- and all
 * subdirectories- will be cached for quick future access.
 */
public class AnnotationCacheManager {

	/**
	 * Logs all necessary messages for AnnotationCacheManager.
	 */
	private Logger logger = Logger.getLogger(AnnotationCacheManager.class);

	/**
	 * List of all classes which are contained in application.
	 */
	List<String> allClasses = new ArrayList<String>();

	/**
	 * List of custom annotated classes available in application.
	 */
	List<String> annotatedClasses = new ArrayList<String>();

	/**
	 * All annotated classes which are located in provided
	 * <code>directory</code> are cached for future access.
	 * 
	 * @param directory
	 *            Includes annotated classes.
	 */
	public void cacheAnnotatedClasses(String directory) {
		logger.debug("START - getAnnotatedClasses - direcotry: " + directory);
		try {
			collectClassFiles(new File(directory));
			findAnnotations();
			processAnnotatedClasses();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		logger.debug("Number of annotated classes cached: "
				+ annotatedClasses.size());
		logger.debug("END - getAnnotatedClasses - direcotry: " + directory);
	}

	/**
	 * Collects all class files below <code>path</code> into allClasses.
	 * 
	 * @param path
	 */
	private void collectClassFiles(File path) {
		if (path.isDirectory()) {
			File[] files = path.listFiles();
			for (int j = 0; j < files.length; j++) {
				collectClassFiles(files[j]);
			}
		} else {
			// a file reached
			if (path.getName().endsWith(".class")) {
				// a class file will be added to list
				allClasses.add(path.getAbsolutePath());
			}
		}
	}

	/**
	 * Adds the classes from allClasses that carry an XStream annotation to
	 * annotatedClasses.
	 */
	private void findAnnotations() {
		logger.debug("START - findAnnotations");
		logger.debug("Number of classes to search for annotations: "
				+ allClasses.size());
		try {
			for (Iterator<String> iterator = allClasses.iterator(); iterator.hasNext();) {
				try {
					String clazz = iterator.next();
					ClassParser cp = new ClassParser(clazz);
					JavaClass jc = cp.parse();
					Class<?> myClass = Class.forName(jc.getClassName());
					Annotation[] annotations = myClass.getAnnotations();
					for (int i = 0; i < annotations.length; i++) {
						if ((annotations[i].toString()).contains("XStream")) {
							annotatedClasses.add(jc.getClassName());
						}
					}
				} catch (ClassNotFoundException e) {
					// this exception is expected to occur, just log it and
					// continue
					logger.debug(e.getMessage(), e);
				} catch (NoClassDefFoundError e) {
					// this error is expected to occur, just log it and
					// continue
					logger.debug(e.getMessage(), e);
				} catch (ExceptionInInitializerError e) {
					// this exception is expected to occur, just log it and
					// continue
					logger.debug(e.getMessage(), e);
				} catch (InitializationException e) {
					// this exception is expected to occur, just log it and
					// continue
					logger.debug(e.getMessage(), e);
				} catch (Exception e) {
					// this exception is expected to occur, just log it and
					// continue
					logger.debug(e.getMessage(), e);
				}
			}			
		} catch (Exception e) {
			// unexpected exception, just log it and continue
			logger.error(e.getMessage(), e);
		}
		logger.debug("END - findAnnotations");
	}

	/**
	 * Caches the annotations of annotatedClasses in the json and xml streams.
	 */
	private void processAnnotatedClasses() {
		logger.debug("START - processAnnotatedClasses");
		logger.debug("Number of classes that have annotations: "
				+ annotatedClasses.size());
		try {
			AdaptiveXStream serializerJson = XStreamFactory
					.get("application/json");
			AdaptiveXStream serializerXml = XStreamFactory
					.get("application/xml");

			for (Iterator<String> iterator = annotatedClasses.iterator(); iterator
					.hasNext();) {
				try {
					String clazz = iterator.next();
					Class<?> c = Class.forName(clazz);
					serializerJson.cacheAnnotations(c);
					serializerXml.cacheAnnotations(c);
				} catch (ClassNotFoundException e) {
					// this exception is expected to occur, just log it and
					// continue
					logger.debug(e.getMessage(), e);
				} catch (NoClassDefFoundError e) {
					// this error is expected to occur, just log it and
					// continue
					logger.debug(e.getMessage(), e);
				} catch (ExceptionInInitializerError e) {
					// this exception is expected to occur, just log it and
					// continue
					logger.debug(e.getMessage(), e);
				} catch (InitializationException e) {
					// this exception is expected to occur, just log it and
					// continue
					logger.debug(e.getMessage(), e);
				} catch (Exception e) {
					// this exception is expected to occur, just log it and
					// continue
					logger.debug(e.getMessage(), e);
				}
			}

		} catch (Exception e) {
			// unexpected exception, no need to break execution, just log it
			logger.error(e.getMessage(), e);
		}
		logger.debug("END - processAnnotatedClasses");
	}
}
