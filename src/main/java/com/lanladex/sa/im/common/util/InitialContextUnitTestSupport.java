package com.lanladex.sa.im.common.util;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NamingException;

/**
 * 
 * Util class used to build a definition of initial context to be used for unit test classes
 * 
 * 
 */
public final class InitialContextUnitTestSupport {

	/**
	 * private to disallow instantiation
	 */
	private InitialContextUnitTestSupport() {
	}

	/**
	 * 
	 * @return Context
	 * @throws NamingException
	 */
	public static InitialContext createContext() throws NamingException {
		System.setProperty("java.naming.factory.initial",
				"org.apache.naming.java.javaURLContextFactory");
		System.setProperty("java.naming.factory.url.pkgs",
				"org.apache.naming");
		InitialContext ic = new InitialContext();
		try {
			Context c = new InitialContext();
			c.createSubcontext("java:");
			c.createSubcontext("java:comp");
			c.createSubcontext("java:comp/env");
			c.createSubcontext("java:comp/env/jdbc");
			c.createSubcontext("java:comp/env/jms");

			c.createSubcontext("java:/comp");
			c.createSubcontext("java:/comp/env");
			c.createSubcontext("java:/comp/env/jdbc");
			c.createSubcontext("java:/comp/env/jms");
		} catch (NameAlreadyBoundException e) {
			// in case the subcontexts are already bound
		}
		return ic;
	}

	/**
	 * 
	 * @return Context
	 * @throws NamingException
	 */
	public static Context getContext() throws NamingException {
		return createContext();
	}

	/**
	 * loads the initial context, will suppress NameAlreadyBound exceptions.
	 */
	public static void buildInitialContext() {
		try {
			createContext();
		} catch (NameAlreadyBoundException nabe) {
			// already created; move on
		} catch (NamingException e) {
			e.printStackTrace();
		}
	}
}
