/*
 * Builds service URLs whose host part depends on an environment code.
 */
package com.lanladex.sa.im.common.rest;

public class RestHelper {
	private static final String BASE_REST_PATH = "http://webapps%s.retailer.example/%s/rs/%s/%s";

	/**
	 * Codes are compared ignoring case. "qa", "st" and "qp" insert "-qa", "-st" or "-qp" into the
	 * host, while "pr" and unknown codes insert nothing. "ad" returns a localhost path with no
	 * scheme and no restResource. A null environment throws NullPointerException.
	 */
	public static final String buildRestURLForHost(String restApp, String restService, String environment, String restResource) {
		String env_abbreviation;
		if (environment.equalsIgnoreCase("pr")) {
			env_abbreviation = "";
		} else if (environment.equalsIgnoreCase("qa")){
			env_abbreviation = "-qa";
		} else if (environment.equalsIgnoreCase("st")) {
			env_abbreviation = "-st";
		} else if (environment.equalsIgnoreCase("qp")) {
			env_abbreviation = "-qp";
		} else if (environment.equalsIgnoreCase("ad")) {
			return "localhost:8081/" + restApp + "/rs/" + restService;
		} else {
			env_abbreviation = "";
		}

		return String.format(BASE_REST_PATH, env_abbreviation, restApp, restService, restResource);
	}
}
