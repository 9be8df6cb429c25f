/*
 * Carries a user's id, language code and store number between client and service. XStream writes
 * it as XML and Gson writes it as JSON, both under the same field names.
 */
package com.lanladex.sa.im.common.rest;

import com.google.gson.annotations.SerializedName;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ClientProfile")
public class ClientProfile {

	@XStreamAlias("userId")
	@SerializedName("userId")
	private String userId;
	
	@XStreamAlias("languageCode")
	@SerializedName("languageCode")
	private String languageCode;

	@XStreamAlias("storeNumber")
	@SerializedName("storeNumber")
	private String storeNumber;
	
	public ClientProfile() {
		super();
	}
	
	/**
	 * Copies the three strings from profile, which must not be null.
	 */
	public ClientProfile(final ClientProfile profile) {
		this(profile.getUserId(), profile.getLanguageCode(), profile.getStoreNumber());
	}

	public ClientProfile(String userId, String languageCode, String storeNumber) {
		super();
		this.userId = userId;
		this.languageCode = languageCode;
		this.storeNumber = storeNumber;
	}

	public String getUserId() {
		return userId;
	}

	public String getLanguageCode() {
		return languageCode;
	}

	public String getStoreNumber() {
		return storeNumber;
	}

	/**
	 * Store number is the only field with a setter, so user id and language code stay fixed once
	 * the object is built.
	 */
	public void setStoreNumber(String storeNumber) {
		this.storeNumber = storeNumber;
	}

	@Override
	public String toString() {
		return "ClientProfile [languageCode=" + languageCode + ", storeNumber="
				+ storeNumber + ", userId=" + userId + "]";
	}	
	
}
