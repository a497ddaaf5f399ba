/*
 * Carries a single premium key string from mapped JSON, and ignores any other properties in the
 * input.
 */
package com.welvibex.android.model.purchase;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties( ignoreUnknown = true )
public class Purchase
{
	private String premium_key;

	public String getPremium_key()
	{
		return premium_key;
	}

	public void setPremium_key( String premium_key )
	{
		this.premium_key = premium_key;
	}
}
