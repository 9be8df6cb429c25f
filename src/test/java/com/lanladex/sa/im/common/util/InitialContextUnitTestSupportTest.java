/*
 * Checks that the test JNDI context can be built twice and that bindings under both java:comp and
 * java:/comp are visible through a new InitialContext.
 */
package com.lanladex.sa.im.common.util;

import static org.junit.Assert.assertSame;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.junit.Test;

public class InitialContextUnitTestSupportTest {

	@Test
	public void bindsUnderBothTreesAndToleratesASecondCall() throws Exception {
		InitialContextUnitTestSupport.buildInitialContext();
		// The second build must not fail.
		InitialContextUnitTestSupport.buildInitialContext();
		Context context = InitialContextUnitTestSupport.getContext();
		Object dataSource = new Object();
		Object queue = new Object();

		context.rebind("java:comp/env/jdbc/support", dataSource);
		context.rebind("java:/comp/env/jms/support", queue);

		// A new InitialContext sees the binding, so lookups made elsewhere in the code reach it
		// too.
		assertSame(dataSource, new InitialContext().lookup("java:comp/env/jdbc/support"));
		assertSame(queue, new InitialContext().lookup("java:/comp/env/jms/support"));
	}
}
