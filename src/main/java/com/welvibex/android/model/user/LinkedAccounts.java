package com.welvibex.android.model.user;

import java.util.Collections;
import java.util.List;

public class LinkedAccounts {
	private List<LinkedAccount> account;

	public LinkedAccounts() {
		super();
	}

	// String constructor; the value is ignored and the list starts empty
	public LinkedAccounts(String value) {
		// A list built from a plain string is an empty immutable list, not null. Adding to it
		// throws.
		account = Collections.emptyList();
	}

	public List<LinkedAccount> getAccount() {
		return account;
	}

	public void setAccount(List<LinkedAccount> account) {
		this.account = account;
	}

}
