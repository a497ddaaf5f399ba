/*
 * A user profile read from JSON, with name, email, device token, time zone, a Netflix link state,
 * premium subscription fields kept as strings, sharing switches and a purchase list. Most fields
 * have non-null defaults so a partly filled object still answers its getters. isUserPremium is the
 * only derived value and reads premium_user alone.
 */
package com.welvibex.android.model.user;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Unknown JSON properties are ignored, so new server fields do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class User {

	private String fbid;
	private String first_name;
	/**
	 * Defaults to an empty string, not null.
	 */
	private String netflix_user_name = "";
	private String last_name;
	/**
	 * Starts as "add" until set.
	 */
	private String netflix_status = "add";
	/**
	 * Empty string until set.
	 */
	private String uid = "";
	/**
	 * Premium flag as text; the default "0" makes isUserPremium false.
	 */
	private String premium_user = "0";
	/**
	 * The premium fields below default to "0", except the transaction id, which defaults to an
	 * empty string.
	 */
	private String premium_user_origin = "0";
	private String premium_user_productid = "0";
	private String premium_user_purchasetoken = "0";
	private String premium_user_transaction_id = "";
	private String premium_user_purchasetime = "0";
	private String premium_user_autorenew = "0";
	private String premium_user_trial = "0";
	private String premium_user_expirationtime = "0";
	/**
	 * Boxed Booleans start false but the setters accept null, so these getters may return null.
	 */
	private Boolean shareReadSwitch = false;
	private Boolean shareWatchSwitch = false;
	/**
	 * Null until set; there is no empty-list default.
	 */
	private List<Purchase> purchases;
	private String email;
	private String device_token;
	private String new_user;
	private String user_name;
	private String time_zone;

	public User() {
		super();
	}

	/**
	 * Sets only these three fields; all others keep their declared defaults.
	 */
	public User(String user_name, String email, String time_zone) {
		super();

		this.user_name = user_name;
		this.email = email;
		this.time_zone = time_zone;
	}

	public String getDevice_token() {
		return device_token;
	}

	public String getEmail() {
		return email;
	}

	public String getFbid() {
		return fbid;
	}

	public String getFirst_name() {
		return first_name;
	}

	public String getLast_name() {
		return last_name;
	}

	public String getNetflix_status() {
		return netflix_status;
	}

	public String getNetflix_user_name() {
		return netflix_user_name;
	}

	public String getNew_user() {
		return new_user;
	}

	public String getPremium_user() {
		return premium_user;
	}

	public String getPremium_user_autorenew() {
		return premium_user_autorenew;
	}

	public String getPremium_user_expirationtime() {
		return premium_user_expirationtime;
	}

	public String getPremium_user_origin() {
		return premium_user_origin;
	}

	public String getPremium_user_productid() {
		return premium_user_productid;
	}

	public String getPremium_user_purchasetime() {
		return premium_user_purchasetime;
	}

	public String getPremium_user_purchasetoken() {
		return premium_user_purchasetoken;
	}

	public String getPremium_user_transaction_id() {
		return premium_user_transaction_id;
	}

	public String getPremium_user_trial() {
		return premium_user_trial;
	}

	public List<Purchase> getPurchases() {
		return purchases;
	}

	public Boolean getShareReadSwitch() {
		return shareReadSwitch;
	}

	public Boolean getShareWatchSwitch() {
		return shareWatchSwitch;
	}

	public String getTime_zone() {
		return time_zone;
	}

	public String getUid() {
		return uid;
	}

	public String getUser_name() {
		return user_name;
	}

	public boolean isUserPremium() {
		// Null-safe string comparison, so true only for exactly "1". For example "0", null, "true"
		// and " 1" all give false. No other premium field is checked, so expiration or trial
		// values do not affect the result.
		return TextUtils.equals("1", getPremium_user());
	}

	public void setDevice_token(String device_token) {
		this.device_token = device_token;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFbid(String fbid) {
		this.fbid = fbid;
	}

	public void setFirst_name(String first_name) {
		this.first_name = first_name;
	}

	public void setLast_name(String last_name) {
		this.last_name = last_name;
	}

	public void setNetflix_status(String netflix_status) {
		this.netflix_status = netflix_status;
	}

	public void setNetflix_user_name(String netflix_user_name) {
		this.netflix_user_name = netflix_user_name;
	}

	/**
	 * Stores the value unchanged; new_user stays free text.
	 */
	public void setNew_user(String newUser) {
		this.new_user = newUser;
	}

	public void setPremium_user(String premium_user) {
		this.premium_user = premium_user;
	}

	public void setPremium_user_autorenew(String premium_user_autorenew) {
		this.premium_user_autorenew = premium_user_autorenew;
	}

	/**
	 * Stores the expiration time as given, with no parsing or validation.
	 */
	public void setPremium_user_expirationtime(String new_premium_user_expirationtime) {
		this.premium_user_expirationtime = new_premium_user_expirationtime;
	}

	public void setPremium_user_origin(String premium_user_origin) {
		this.premium_user_origin = premium_user_origin;
	}

	public void setPremium_user_productid(String premium_user_productid) {
		this.premium_user_productid = premium_user_productid;
	}

	public void setPremium_user_purchasetime(String premium_user_purchasetime) {
		this.premium_user_purchasetime = premium_user_purchasetime;
	}

	public void setPremium_user_purchasetoken(String premium_user_purchasetoken) {
		this.premium_user_purchasetoken = premium_user_purchasetoken;
	}

	public void setPremium_user_transaction_id(String premium_user_transaction_id) {
		this.premium_user_transaction_id = premium_user_transaction_id;
	}

	public void setPremium_user_trial(String premium_user_trial) {
		this.premium_user_trial = premium_user_trial;
	}

	public void setPurchases(List<Purchase> purchases) {
		this.purchases = purchases;
	}

	public void setShareReadSwitch(Boolean shareReadSwitch) {
		this.shareReadSwitch = shareReadSwitch;
	}

	public void setShareWatchSwitch(Boolean shareWatchSwitch) {
		this.shareWatchSwitch = shareWatchSwitch;
	}

	public void setTime_zone(String time_zone) {
		this.time_zone = time_zone;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

}
