/*
 * A purchase record made of string fields plus a list of source ids.
 */
package com.welvibex.android.model.user;

import java.util.List;

public class Purchase {
	private String type;
	private String status;
	/**
	 * date and expiration_date default to the text "0" rather than null, while every other field
	 * stays null until set.
	 */
	private String date = "0";
	private String expiration_date = "0";
	private String id;
	/**
	 * Stored by reference, so the setter does not copy the list.
	 */
	private List<Long> source_ids;
	private String resolution;
	private String product;

	public String getDate() {
		return date;
	}

	public String getExpiration_date() {
		return expiration_date;
	}

	public String getId() {
		return id;
	}

	public String getProduct() {
		return product;
	}

	public String getResolution() {
		return resolution;
	}

	public List<Long> getSource_ids() {
		return source_ids;
	}

	public String getStatus() {
		return status;
	}

	public String getType() {
		return type;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setExpiration_date(String expiration_date) {
		this.expiration_date = expiration_date;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public void setSource_ids(List<Long> source_ids) {
		this.source_ids = source_ids;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setType(String type) {
		this.type = type;
	}

}
