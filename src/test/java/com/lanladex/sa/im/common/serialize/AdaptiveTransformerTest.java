/*
 * Round-trips ClientProfile through AdaptiveTransformer as JSON, JSONP and XML, single and as
 * lists, and checks formatException in each format. Without a media type, serializing gives error
 * text and reading gives null rather than a thrown exception.
 */
package com.lanladex.sa.im.common.serialize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;
import com.lanladex.sa.im.common.rest.ClientProfile;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class AdaptiveTransformerTest {

	/**
	 * The Gson TypeToken keeps List<ClientProfile> available at runtime, which erasure would
	 * otherwise drop, for the list readers.
	 */
	private static final Type PROFILES = new TypeToken<List<ClientProfile>>() {}.getType();

	private static final String PROFILE_JSON = "{\"userId\":\"u1\",\"languageCode\":\"en\",\"storeNumber\":\"0042\"}";

	private final ClientProfile profile = new ClientProfile("u1", "en", "0042");

	@Test
	public void roundTripsJsonJsonpAndXml() {
		// A charset parameter after the media type still selects JSON.
		AdaptiveTransformer json = new AdaptiveTransformer("application/json; charset=UTF-8", null);
		// Given a callback name, the output is JSON wrapped in show(...) even though the media
		// type is XML.
		AdaptiveTransformer jsonp = new AdaptiveTransformer("application/xml", "show");
		AdaptiveTransformer xml = new AdaptiveTransformer("application/xml", null);

		assertEquals(PROFILE_JSON, json.serialize(profile));
		assertEquals("show(" + PROFILE_JSON + ")", jsonp.serialize(profile));
		// This callback is not used; the output begins with an exception object instead.
		assertTrue(new AdaptiveTransformer("application/json", "alert(1);show").serialize(profile).startsWith("{exception:"));
		assertEquals(profile.toString(), json.deserialize(PROFILE_JSON, ClientProfile.class).toString());
		// The transformer with the callback reads plain JSON input.
		assertEquals(profile.toString(), jsonp.deserialize(PROFILE_JSON, ClientProfile.class).toString());
		assertEquals(profile.toString(), xml.deserialize(xml.serialize(profile), ClientProfile.class).toString());
		List<ClientProfile> list = json.deserializeJSONList("[" + PROFILE_JSON + "]", PROFILES);
		assertEquals(profile.toString(), list.get(0).toString());
		assertEquals("{\"message\":\"bad\",\"stackTrace\":\"java.lang.IllegalStateException: bad\"}",
				json.formatException(new IllegalStateException("bad")));
		// formatException follows the media type: JSON above, XML here.
		assertTrue(xml.formatException(new IllegalStateException("bad")).startsWith("<ExceptionTO>\n  <message>bad</message>"));
	}

	@Test
	public void writesAndReadsAProfileListUnderItsPluralAlias() {
		AdaptiveTransformer xml = new AdaptiveTransformer("application/xml", null);
		List<ClientProfile> list = new ArrayList<ClientProfile>(Arrays.asList(profile, new ClientProfile("u2", "fr", "0007")));

		// The list is written under a plural root, ClientProfiles, with one element per profile.
		String written = xml.serializeXMLList(list, ClientProfile.class);

		assertTrue(written, written.startsWith("<ClientProfiles>\n  <ClientProfile>\n    <userId>u1</userId>"));
		// A fresh transformer reads the list back, so reading does not depend on state left by the
		// write.
		List<ClientProfile> read = new AdaptiveTransformer("application/xml", null).deserializeXMLList(written, ClientProfile.class, PROFILES);
		assertEquals(list.toString(), read.toString());
	}

	@Test
	public void withoutMediaTypeGivesErrorTextNotAThrow() {
		AdaptiveTransformer none = new AdaptiveTransformer(null, null);

		// The error text names the class and the media type, and carries the cause's message.
		assertTrue(none.serialize(profile).startsWith("<Exception><ShortMsg>Error formatting class "
				+ ClientProfile.class.getName() + " into media type null </ShortMsg><LongMsg>java.lang.Exception: Unspecified Media Type"));
		assertTrue(none.serializeXMLList(new ArrayList<ClientProfile>(), ClientProfile.class).startsWith("<Exception><ShortMsg>"));
		// Reading without a media type gives null.
		assertNull(none.deserialize(PROFILE_JSON, ClientProfile.class));
		// formatException falls back to a fixed string.
		assertEquals("Error formatting exception!", none.formatException(new IllegalStateException("bad")));
	}
}
