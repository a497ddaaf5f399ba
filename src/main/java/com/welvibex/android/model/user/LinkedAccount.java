/*
 * A linked external account: a type string, the linked user and an instant-only flag kept as text.
 */
package com.welvibex.android.model.user;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.welvibex.android.model.ObjectWithId;

/**
 * Unknown JSON properties are skipped rather than failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LinkedAccount extends ObjectWithId {

	private String type;
	private LinkedAccountUser user;
	/**
	 * Stays a String, so no boolean parsing takes place here.
	 */
	private String instant_only;

	public LinkedAccount() {
	}

	// String constructor; the value is ignored
	public LinkedAccount(String value) {
	}

	public String getInstant_only() {
		return instant_only;
	}

	public String getType() {
		return type;
	}

	public LinkedAccountUser getUser() {
		return user;
	}

	public void setInstant_only(String instant_only) {
		this.instant_only = instant_only;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUser(LinkedAccountUser user) {
		this.user = user;
	}

}
