/*
 * Holds the content of a subscription dialog bound from JSON by Jackson, skipping undeclared keys:
 * text, title, an image name, outgoing and confirmation URLs, an external-browser flag, an
 * optional cpc, and the image, label and colour settings of a TryButton and an AppButton. The only
 * logic, getDeviceImage, chooses an image file name by screen width, and Source.getCpc reads cpc
 * from here.
 */
package com.welvibex.android.model.configuration;

import app.strings.StringHelper;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class SubscriptionDialog {
	
	public SubscriptionDialog() {}

	public AppButton getApp_button() {
		return app_button;
	}
	public String getConfirmation_url() {
		return confirmation_url;
	}
	public Double getCpc() {
		return cpc;
	}
	@JsonIgnore
	public String getDeviceImage(int width) {
		String result = this.image;
		// Widths up to 320 return the stored image unchanged, even when it is null. Above that the
		// last four characters are dropped and a suffix added: "promo.jpg" at width 640 gives
		// "promo-2x.jpg", and at width 1024 "promo-2x-ipad.jpg".
		if (width > 320) {
			// A null image throws NullPointerException here and one shorter than four characters
			// throws StringIndexOutOfBoundsException.
			result = image.substring(0, image.length() - 4); //remove extension
			// The limit is strict, so width 800 still gets -2x and 801 gets -2x-ipad; either
			// suffix ends in .jpg whatever the stored extension was.
			if (width > 800) {
				result = StringHelper.concat(result, "-2x-ipad.jpg");
			} else {
				result = StringHelper.concat(result, "-2x.jpg");
			}
		}
		return result;
	}

	public int getExternal_browser() { return external_browser; }
	public String getImage() {
		return image;
	}
	public String getOutgoing_url() {
		return outgoing_url;
	}
	public String getText() {
		return text;
	}
	public String getTitle() {
		return title;
	}
	public TryButton getTry_button() {
		return try_button;
	}
	public void setApp_button(AppButton app_button) {
		this.app_button = app_button;
	}
	public void setConfirmation_url(String confirmation_url) {
		this.confirmation_url = confirmation_url;
	}
	public void setCpc(Double cpc) {
		this.cpc = cpc;
	}

  public void setExternal_browser(int external_browser) { this.external_browser = external_browser; }

	public void setImage(String image) {
		this.image = image;
	}
	public void setOutgoing_url(String outgoing_url) {
		this.outgoing_url = outgoing_url;
	}
	public void setText(String text) {
		this.text = text;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTry_button(TryButton try_button) {
		this.try_button = try_button;
	}

  private String text;
  private String title;
  private String image;
  private String outgoing_url;
  private String confirmation_url;
  private int external_browser;
  private TryButton try_button;
  private AppButton app_button;
  /**
   * Boxed so an absent cpc stays null; Source.getCpc turns that null into 0.
   */
  private Double cpc;

  /**
   * The no-argument constructors here and in AppButton let Jackson build the nested button
   * objects.
   */
  public static class TryButton {
  	private String image;
  	private String label;
  	private String label_color;

  	public TryButton() {}

  	public String getImage() {
  		return image;
  	}
  	public String getLabel() {
  		return label;
  	}
  	public String getLabel_color() {
  		return label_color;
  	}
  	public void setImage(String image) {
  		this.image = image;
  	}
  	public void setLabel(String label) {
  		this.label = label;
  	}
  	public void setLabel_color(String label_color) {
  		this.label_color = label_color;
  	}

  }

  public static class AppButton {
  	private String image;
  	private String text;
  	private String text_color;
  	private String label;
  	private String label_color;

  	public AppButton() {}

    public String getImage() {
  		return image;
  	}
  	public String getLabel() {
  		return label;
  	}
  	public String getLabel_color() {
  		return label_color;
  	}
  	public String getText() {
  		return text;
  	}
  	public String getText_color() {
  		return text_color;
  	}
  	public void setImage(String image) {
  		this.image = image;
  	}
  	public void setLabel(String label) {
  		this.label = label;
  	}
  	public void setLabel_color(String label_color) {
  		this.label_color = label_color;
  	}
  	public void setText(String text) {
  		this.text = text;
  	}
  	public void setText_color(String text_color) {
  		this.text_color = text_color;
  	}

  }

}
