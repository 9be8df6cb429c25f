/*
 * Checks the REST helpers: the 500 JSON response of RESTException, the URL RestHelper builds for
 * each environment code, and the JSON and XML names that AdaptiveTransformer writes for the
 * payload classes.
 */
package com.lanladex.sa.im.common.rest;

import static org.junit.Assert.assertEquals;

import com.lanladex.sa.im.common.rest.generic.GenericBooleanResponse;
import com.lanladex.sa.im.common.rest.generic.GenericDoubleResponse;
import com.lanladex.sa.im.common.rest.generic.GenericIntResponse;
import com.lanladex.sa.im.common.rest.generic.GenericStringResponse;
import com.lanladex.sa.im.common.serialize.AdaptiveTransformer;

import javax.ws.rs.core.Response;

import org.junit.Test;

public class RestTest {

	@Test
	public void restExceptionAnswers500WithAJsonMessage() {
		// Only the message goes into the body; the cause does not.
		Response response = new RESTException("Store not found", new IllegalStateException()).getResponse();

		assertEquals(500, response.getStatus());
		assertEquals("application/json", response.getMediaType().toString());
		assertEquals("{\"exceptionMessage\":\"Store not found\"}", response.getEntity());
		// unknown() supplies a fixed generic message.
		assertEquals("{\"exceptionMessage\":\"Unexpected service error\"}", RESTException.unknown().getResponse().getEntity());
		// The one-argument constructor, without a cause, gives the same body shape.
		assertEquals("{\"exceptionMessage\":\"Bad\"}", new RESTException("Bad").getResponse().getEntity());
	}

	@Test
	public void buildsUrlsForEachEnvironment() {
		// The URL is built as host/app/rs/resource/id, and "PR" gives the host without an
		// environment suffix.
		assertEquals("http://webapps.retailer.example/inv/rs/items/42", RestHelper.buildRestURLForHost("inv", "items", "PR", "42"));
		// qa, st and qp each put their code after "webapps-".
		assertEquals("http://webapps-qa.retailer.example/inv/rs/items/42", RestHelper.buildRestURLForHost("inv", "items", "qa", "42"));
		assertEquals("http://webapps-st.retailer.example/inv/rs/items/42", RestHelper.buildRestURLForHost("inv", "items", "st", "42"));
		assertEquals("http://webapps-qp.retailer.example/inv/rs/items/42", RestHelper.buildRestURLForHost("inv", "items", "qp", "42"));
		// "ad" gives a local address with a port and no scheme, and the id is left out.
		assertEquals("localhost:8081/inv/rs/items", RestHelper.buildRestURLForHost("inv", "items", "ad", "42"));
	}

	@Test
	public void payloadsUseTheirAnnotatedNames() {
		// With no callback name, JSON output is not wrapped.
		AdaptiveTransformer json = new AdaptiveTransformer("application/json", null);
		AdaptiveTransformer xml = new AdaptiveTransformer("application/xml", null);
		ClientProfile profile = new ClientProfile("u1", "en", "0042");
		ExceptionTO exception = new ExceptionTO(new IllegalStateException("bad"));

		// Output uses the annotated field names, such as exceptionMessage, in declaration order.
		assertEquals("{\"exceptionMessage\":\"m\"}", json.serialize(ServiceError.error("m")));
		assertEquals("{\"exceptionValue\":4,\"exceptionMessage\":\"m\"}", json.serialize(ServiceException.error(4, "m")));
		// The store number stays a string, so its leading zeros are kept.
		assertEquals("{\"userId\":\"u1\",\"languageCode\":\"en\",\"storeNumber\":\"0042\"}", json.serialize(profile));
		// Here stackTrace holds only the exception's class and message, with no frames.
		assertEquals("{\"message\":\"bad\",\"stackTrace\":\"java.lang.IllegalStateException: bad\"}", json.serialize(exception));
		// A class with no fields gives an empty object here and an empty element in XML below.
		assertEquals("{}", json.serialize(new ServiceSuccess()));
		// Each generic response holds one value under a key named for its type.
		assertEquals("{\"booleanValue\":true}", json.serialize(new GenericBooleanResponse(true)));
		assertEquals("{\"doubleValue\":1.5}", json.serialize(new GenericDoubleResponse(1.5)));
		assertEquals("{\"intValue\":3}", json.serialize(new GenericIntResponse(3)));
		assertEquals("{\"stringValue\":\"s\"}", json.serialize(new GenericStringResponse("s")));

		// XML uses the class's simple name as the root element, with two-space indentation and \n
		// line breaks.
		assertEquals("<ServiceException>\n  <exceptionValue>4</exceptionValue>\n  <exceptionMessage>m</exceptionMessage>\n</ServiceException>",
				xml.serialize(ServiceException.error(4, "m")));
		assertEquals("<ClientProfile>\n  <userId>u1</userId>\n  <languageCode>en</languageCode>\n  <storeNumber>0042</storeNumber>\n</ClientProfile>",
				xml.serialize(profile));
		assertEquals("<ExceptionTO>\n  <message>bad</message>\n  <stackTrace>java.lang.IllegalStateException: bad</stackTrace>\n</ExceptionTO>",
				xml.serialize(exception));
		assertEquals("<ServiceSuccess/>", xml.serialize(new ServiceSuccess()));
	}
}
