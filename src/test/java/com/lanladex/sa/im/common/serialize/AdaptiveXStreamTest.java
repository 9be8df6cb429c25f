/*
 * Checks that XStreamFactory hands out one shared AdaptiveXStream for JSON and one for XML, that
 * these streams read and write ClientProfile, lists and exceptions, and that a new stream can read
 * a class once its annotations are cached.
 */
package com.lanladex.sa.im.common.serialize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lanladex.sa.im.common.rest.ClientProfile;
import com.lanladex.sa.im.common.rest.ExceptionTO;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class AdaptiveXStreamTest {

	private final ClientProfile profile = new ClientProfile("u1", "en", "0042");

	@Test
	public void factorySharesOneJsonAndOneXmlStream() {
		AdaptiveXStream json = XStreamFactory.get("application/json");
		AdaptiveXStream xml = XStreamFactory.get("application/xml");

		assertSame(json, XStreamFactory.get("application/json"));
		// text/xml maps to the same stream as application/xml.
		assertSame(xml, XStreamFactory.get("text/xml"));
		assertNotSame(json, xml);
		// Written JSON has a space after each colon and no class-name root, while the JSON that is
		// read must have the {"ClientProfile":...} root.
		assertEquals("{\"userId\": \"u1\",\"languageCode\": \"en\",\"storeNumber\": \"0042\"}", json.serialize(profile));
		assertEquals(profile.toString(), json.deserialize(
				"{\"ClientProfile\":{\"userId\":\"u1\",\"languageCode\":\"en\",\"storeNumber\":\"0042\"}}", ClientProfile.class).toString());
		String written = xml.serialize(profile);
		assertTrue(written.startsWith("<ClientProfile>\n  <userId>u1</userId>"));
		assertEquals(profile.toString(), xml.deserialize(written, ClientProfile.class).toString());
		// A list without an alias is written under a <list> root.
		assertTrue(xml.serialize(new ArrayList<ClientProfile>(Arrays.asList(profile))).startsWith("<list>\n  <ClientProfile>\n    <userId>u1</userId>"));
	}

	@Test
	public void serializesExceptionsAndCachesAnnotations() {
		AdaptiveXStream xml = new AdaptiveXStream("application/xml");

		assertEquals("<ExceptionTO>\n  <message>bad</message>\n  <stackTrace>java.lang.IllegalStateException: bad</stackTrace>\n</ExceptionTO>",
				xml.serializeException(new IllegalStateException("bad")));
		// The two-string form puts the first string in message and the second in stackTrace.
		assertEquals("<ExceptionTO>\n  <message>short</message>\n  <stackTrace>long</stackTrace>\n</ExceptionTO>",
				xml.serializeException("short", "long"));
		AdaptiveXStream fresh = new AdaptiveXStream("application/xml");
		// Caching the annotations on a new stream lets fromXML map the ExceptionTO element to its
		// class, with stackTrace absent.
		fresh.cacheAnnotations(ExceptionTO.class);
		assertTrue(fresh.getDeserializer().fromXML("<ExceptionTO><message>m</message></ExceptionTO>") instanceof ExceptionTO);
	}
}
