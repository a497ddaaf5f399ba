/*
 * Describes one content source as bound from JSON by Jackson, skipping keys it does not declare.
 * Apart from a few methods, accessors store and return values as received, but some derive
 * results: getCpc reads cpc from the nested SubscriptionDialog, getTypeDescr turns the type string
 * into a Type constant, and setDevices parses the comma-separated device list to set the
 * compatible and theater flags against the current platform from DeviceIdentifiers. Those flags
 * are not bound from JSON, so they depend on setDevices being called. The copy constructor carries
 * every field across, and Type builds user-facing sentences from the source name.
 */
package com.welvibex.android.model.configuration;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.welvibex.android.model.ObjectWithId;

import app.callbacks.DeviceIdentifiers;

import java.util.StringTokenizer;

@JsonIgnoreProperties(ignoreUnknown=true)
public class Source extends ObjectWithId {

	/**
	 * Jackson needs this no-argument constructor to create the object before it calls the setters.
	 */
	public Source() {}

  public int getAds() {
    return ads;
  }

  public int getAirplay() {
    return airplay;
  }

  public String getAmazon_asin() {
		return amazon_asin;
	}

	public int getBinge_on() {
		return binge_on;
	}

	public int getChromecast() {
		return chromecast;
	}

	public int getClosed_captions() {
		return closed_captions;
	}

	public String getColor() {
		return color;
	}

	public double getCpa() {
		return cpa;
	}

  /**
   * Method to get CPC, if it is present use it otherwise return 0
   * @return CPC
   */
	public double getCpc() {
		// The value comes from the nested dialog, not from the subscription_cpc or deeplink_cpc
		// fields here; checking the boxed Double for null avoids an unboxing NullPointerException.
		if (this.getSubscription_dialog() != null && this.getSubscription_dialog().getCpc() != null) {
			return this.getSubscription_dialog().getCpc();
		} else {
			return 0;
		}
	}

	public double getCpi() {
		return cpi;
	}

	public double getDeeplink_cpc() {
		return deeplink_cpc;
	}

	public String getDefault_browse() {
		return default_browse;
	}

	public String getDevices() {
		return devices;
	}

  public int getEmbeddable() {return embeddable;}

	public int getHas_movies() {
		return has_movies;
	}

	public int getHas_shows() {
		return has_shows;
	}

	public String getIconURL() {
		return iconURL;
	}

	public String getImagesVer() {
		return imagesVer;
	}

	public String getLogoURL() {
		return logoURL;
	}

  /**
   * Type.getDescr1 and getDescr2 put this value into their sentences.
   */
  @Override
  @NonNull
	public String getName() {
		return name;
	}

	public String getPlay_store_package() {
		return play_store_package;
	}

	public String getRegex() {
		return regex;
	}

  public RokuActivation getRoku_activation() {
    return roku_activation;
  }

  public String getRoku_id() {
    return roku_id;
  }

	public int getShow_signup_overlay() {
		return show_signup_overlay;
	}

  public double getSubscription_cpc() {
		return subscription_cpc;
	}

	public SubscriptionDialog getSubscription_dialog() {
		return subscription_dialog;
	}

	public String getTracking_url() {
		return tracking_url;
	}

	public String getType() {
		return type;
	}

  /**
   * Only the first comma-separated token counts: "sub,pay" gives Type.sub, and ",free" gives free
   * because StringTokenizer skips empty tokens. Tokens are not trimmed and must match a constant
   * name exactly, so "Sub" throws IllegalArgumentException; a type of only commas throws
   * NoSuchElementException and a null type throws NullPointerException.
   */
  public Type getTypeDescr() {
    final Type result;
    if (this.type.contains(",")) {
      final StringTokenizer tokens = new StringTokenizer(this.type,",");
      result = Type.valueOf(tokens.nextToken());
    } else {
      result = Type.valueOf(this.type);
    }
    return result;
  }

	public String getUrl_scheme() {
		return url_scheme;
	}

	public int getVisible() {
		return visible;
	}

	public String getWatch_text() {
		return watch_text;
	}

	public boolean isCompatible() {
		return compatible;
	}

	public boolean isHasMovies() {
		return has_movies != 0;
	}

	public boolean isHasShows() {
		return has_shows != 0;
	}

	/**
	 * A plain case-sensitive substring test on the raw list, so unlike setDevices it neither
	 * splits nor trims, and "Roku" does not match.
	 */
	public boolean isRokuSource() {
		return this.devices != null && this.devices.contains("roku");
	}

	public boolean isTheater() {
		return theater;
	}
	public void setAds(int ads) {this.ads = ads;}
	public void setAirplay(int airplay) {
    this.airplay = airplay;
  }

	public void setAmazon_asin(String amazon_asin) {
		this.amazon_asin = amazon_asin;
	}

  public void setBinge_on(int binge_on) {
		this.binge_on = binge_on;
	}

	public void setChromecast(int chromecast) {
		this.chromecast = chromecast;
	}

  public void setClosed_captions(int closed_captions) {
		this.closed_captions = closed_captions;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setCpa(double cpa) {
		this.cpa = cpa;
	}

	public void setCpi(double cpi) {
		this.cpi = cpi;
	}

	public void setDeeplink_cpc(double deeplink_cpc) {
		this.deeplink_cpc = deeplink_cpc;
	}

	public void setDefault_browse(String default_browse) {
		this.default_browse = default_browse;
	}

	public void setDevices(String devices) {
		this.devices = devices;
		// For a null list split throws NullPointerException, after devices has already been stored
		// and before either flag changes.
		final String[] deviceArray = devices.split(",");
		// Every entry is checked, so theater is seen wherever it appears in the list. With
		// platform android, both "theater,android" and "android,theater" set theater.
		boolean matched = false;
		for (String device : deviceArray) {
			// Trimming and case-insensitive comparison let "Android, Theater" match the same as
			// "android,theater".
			String deviceName = device.trim();
			// The platform is read on each call, so compatible reflects the platform at the moment
			// the devices value is set, such as during JSON binding.
			if (deviceName.equalsIgnoreCase(DeviceIdentifiers.getPlatform())) {
				matched = true;
			}
			if (deviceName.equalsIgnoreCase("theater")) {
				theater = true;
			}
		}
		// Compatible is true only when an entry matched the platform. Theater is never cleared, so
		// a true value from an earlier call stays.
		compatible = matched;
	}
  public void setEmbeddable(int embeddable) {this.embeddable = embeddable;}

  public void setHas_movies(int has_movies) {
		this.has_movies = has_movies;
	}

	public void setHas_shows(int has_shows) {
		this.has_shows = has_shows;
	}

	public void setIconURL(String iconURL) {
		this.iconURL = iconURL;
	}

	public void setImagesVer(String imagesVer) {
		this.imagesVer = imagesVer;
	}

	public void setLogoURL(String logoURL) {
		this.logoURL = logoURL;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	public void setPlay_store_package(String play_store_package) {
		this.play_store_package = play_store_package;
	}

	public void setRegex(String regex) {
		this.regex = regex;
	}

  public void setRoku_activation(RokuActivation roku_activation) {
    this.roku_activation = roku_activation;
  }

  public void setRoku_id(String roku_id) {
    this.roku_id = roku_id;
  }

	public void setShow_signup_overlay(int show_signup_overlay) {
		this.show_signup_overlay = show_signup_overlay;
	}

	public void setSubscription_cpc(double subscription_cpc) {
		this.subscription_cpc = subscription_cpc;
	}

	public void setSubscription_dialog(SubscriptionDialog subscription_dialog) {
		this.subscription_dialog = subscription_dialog;
	}

	public void setTracking_url(String tracking_url) {
		this.tracking_url = tracking_url;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUrl_scheme(String url_scheme) {
		this.url_scheme = url_scheme;
	}

	public void setVisible(int visible) {
		this.visible = visible;
	}

	public void setWatch_text(String watch_text) {
		this.watch_text = watch_text;
	}
  /**
   * Sets only id and name; compatible keeps its default true and theater its default false until
   * setDevices runs.
   */
  public Source(int id, String name) {
    super(id, name);
  }

  /**
   * Copies compatible and theater as they are instead of calling setDevices, so the copy keeps the
   * original's platform result even if the platform differs now. subscription_dialog and
   * roku_activation are copied as references, so changes made through either source show in both.
   */
  public Source(@NonNull Source source) {
    super(source.id, source.name);
    this.roku_id = source.roku_id; this.roku_activation = source.roku_activation;
    this.play_store_package = source.play_store_package; this.amazon_asin = source.amazon_asin; this.color = source.color;
    this.type = source.type; this.iconURL = source.iconURL; this.logoURL = source.logoURL;
    this.default_browse = source.default_browse; this.subscription_dialog = source.subscription_dialog;
    this.embeddable = source.embeddable; this.url_scheme = source.url_scheme; this.tracking_url = source.tracking_url;
    this.visible = source.visible; this.regex = source.regex; this.deeplink_cpc = source.deeplink_cpc;
    this.subscription_cpc = source.subscription_cpc; this.cpa = source.cpa; this.cpi = source.cpi;
    this.show_signup_overlay = source.show_signup_overlay; this.devices = source.devices; this.airplay = source.airplay;
    this.chromecast = source.chromecast; this.closed_captions = source.closed_captions; this.ads = source.ads; this.binge_on = source.binge_on;
    this.has_movies = source.has_movies; this.has_shows = source.has_shows; this.watch_text = source.watch_text;
    this.imagesVer = source.imagesVer; this.compatible = source.compatible; this.theater = source.theater;
  }


	private String roku_id;
  private RokuActivation roku_activation;
  private String play_store_package;
  private String amazon_asin;
  private String color;
  private String type;
  private String iconURL;
  private String logoURL;
  private String default_browse;
  private SubscriptionDialog subscription_dialog;
  private int embeddable;
  private String url_scheme;
  private String tracking_url;
  private int visible;
  private String regex;
  private double deeplink_cpc;
  private double subscription_cpc;
  private double cpa;
  private double cpi;
  private int show_signup_overlay;
  private String devices; //comma separated list of devices
  private int airplay;
  private int chromecast;
  private int closed_captions;
  private int ads;
  private int binge_on;
  /**
   * Any nonzero value counts as true in isHasMovies and isHasShows; getHas_movies returns the raw
   * number.
   */
  private int has_movies;
  private int has_shows;
  private String watch_text;
  private String imagesVer;

  /**
	 * injected fields
	 */
  @JsonIgnore private boolean compatible = true; // compatible with the current device
  /**
   * Both flags are excluded from JSON binding and change only in setDevices or the copy
   * constructor; since compatible starts true, a source whose JSON lacks devices stays compatible.
   */
  @JsonIgnore private boolean theater = false;   //enabled for the theater on device

  /**
   * Constant names must equal the type strings in the data exactly, because getTypeDescr resolves
   * them with valueOf.
   */
  public enum Type {
    cable("is free, but the video you want to watch requires a cable or satellite subscription.",
          "and the video you are about to watch are completely free!")
  , sub("is free, but the video you want to watch requires a subscription.",
          "and the video you are about to watch are completely free!")
  , pay("is free, but the video you want to watch must be purchased from their store.",
          "and the video you are about to watch are completely free!")
  , free("and all of its videos are **completely free!**", "and all of its videos are completely free!");

    private final String descr1;
    private final String descr2;
    Type(String descr1, String descr2) {
      this.descr1 = descr1;
      this.descr2 = descr2;
    }

    /**
     * Every type but free gets a bold Note prefix: for a source named Demo of type sub this yields
     * "**Note:** The Demo app is free, but the video you want to watch requires a subscription."
     */
    public String getDescr1(Source source) { return (this != free ? "**Note:** " : "") + "The " + source.getName() + " app " + descr1; }
    /**
     * No prefix here, and cable, sub and pay share the same second sentence.
     */
    public String getDescr2(Source source) { return "The " + source.getName() + " app " + descr2; }
  }

  /**
   * Holds the url and label bound from the roku_activation object.
   */
  public static class RokuActivation {
    private String url;
    private String label;

    public String getLabel() {
      return label;
    }
    public String getUrl() {
      return url;
    }
    public void setLabel(String label) {
      this.label = label;
    }
    public void setUrl(String url) {
      this.url = url;
    }
  }
}
