/*
 * Scans the compiled-classes location that holds ServiceException, then checks that both factory
 * streams read ServiceException by its alias.
 */
package com.lanladex.sa.im.common.util;

import static org.junit.Assert.assertEquals;

import com.lanladex.sa.im.common.rest.ServiceException;
import com.lanladex.sa.im.common.serialize.XStreamFactory;

import java.io.File;

import org.junit.Test;

public class AnnotationCacheManagerTest {

	@Test
	public void cachesAnnotatedClassesInBothFactoryStreams() throws Exception {
		// The class's code source location, converted to a file path, is the root that gets
		// scanned.
		File classes = new File(ServiceException.class.getProtectionDomain().getCodeSource().getLocation().toURI());

		new AnnotationCacheManager().cacheAnnotatedClasses(classes.getPath());

		Object fromXml = XStreamFactory.get("application/xml").getDeserializer().fromXML(
				"<ServiceException><exceptionValue>7</exceptionValue><exceptionMessage>m</exceptionMessage></ServiceException>");
		Object fromJson = XStreamFactory.get("application/json").getDeserializer().fromXML(
				"{\"ServiceException\":{\"exceptionValue\":7,\"exceptionMessage\":\"m\"}}");
		// XML and JSON give the same object, value 7 and message m.
		assertEquals("ServiceException [message=m, value=7]", fromXml.toString());
		assertEquals("ServiceException [message=m, value=7]", fromJson.toString());
	}
}
