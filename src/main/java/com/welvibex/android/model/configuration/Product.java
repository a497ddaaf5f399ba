/*
 * Holds one product entry bound from JSON by Jackson, which fills each property through its public
 * setter and skips keys the class does not declare. The product carries its display data, its
 * platform and a list of source ids, plus three nested action objects: Signup with a type, URL and
 * postback, and Change and Modify with a type, URL and button label. No method here computes or
 * checks anything, so callers get values exactly as they arrived, including nulls for absent keys.
 */
package com.welvibex.android.model.configuration;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
public class Product {
  private String id;
  private String name;
  /**
   * Price and the two duration fields stay as text; nothing here parses them into numbers or time
   * spans.
   */
  private String price;
  private String type;
  private Signup signup;
  /**
   * Exposed only through getChange_plan and setChange_plan, so Jackson binds it under the key
   * change_plan, not change; renaming those accessors changes the JSON key.
   */
  private Change change;
  private Modify modify;
  private String subscribed_label;
  private String subscription_duration;
  private String trial_duration;
  private String platform;
  /**
   * Stored as the list Jackson built, or null when source_ids is absent.
   */
  private List<Long> source_ids;

  public Change getChange_plan() {
    return change;
  }

  public String getId() {
    return id;
  }

  public Modify getModify() {
    return modify;
  }

  public String getName() {
    return name;
  }

  public String getPlatform() {
    return platform;
  }

  public String getPrice() {
    return price;
  }

  public Signup getSignup() {
    return signup;
  }

  public List<Long> getSource_ids() {
    return source_ids;
  }

  public String getSubscribed_label() {
    return subscribed_label;
  }

  public String getSubscription_duration() {
    return subscription_duration;
  }

  public String getTrial_duration() {
    return trial_duration;
  }

  public String getType() {
    return type;
  }

  public void setChange_plan(Change change) {
    this.change = change;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setModify(Modify modify) {
    this.modify = modify;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setPlatform(String platform) {
    this.platform = platform;
  }

  public void setPrice(String price) {
    this.price = price;
  }

  public void setSignup(Signup signup) {
    this.signup = signup;
  }

  public void setSource_ids(List<Long> source_ids) {
    this.source_ids = source_ids;
  }

  public void setSubscribed_label(String subscribed_label) {
    this.subscribed_label = subscribed_label;
  }

  public void setSubscription_duration(String subscription_duration) {
    this.subscription_duration = subscription_duration;
  }

  public void setTrial_duration(String trial_duration) {
    this.trial_duration = trial_duration;
  }

  public void setType(String type) {
    this.type = type;
  }

  /**
   * Change and Modify declare identical fields but are separate types, so each can be changed
   * without touching the other.
   */
  public static class Change {
    private String button_label;
    private String type;
    private String url;

    public String getButton_label() {
      return button_label;
    }

    public String getType() {
      return type;
    }

    public String getUrl() {
      return url;
    }

    public void setButton_label(String button_label) {
      this.button_label = button_label;
    }

    public void setType(String type) {
      this.type = type;
    }

    public void setUrl(String url) {
      this.url = url;
    }
  }

  public static class Modify {
    private String button_label;
    private String type;
    private String url;

    public String getButton_label() {
      return button_label;
    }

    public String getType() {
      return type;
    }

    public String getUrl() {
      return url;
    }

    public void setButton_label(String button_label) {
      this.button_label = button_label;
    }

    public void setType(String type) {
      this.type = type;
    }

    public void setUrl(String url) {
      this.url = url;
    }
  }

  /**
   * Signup has a postback where the other two actions have a button label.
   */
  public static class Signup {
    private String postback;
    private String type;
    private String url;

    public String getPostback() {
      return postback;
    }

    public String getType() {
      return type;
    }

    public String getUrl() {
      return url;
    }

    public void setPostback(String postback) {
      this.postback = postback;
    }

    public void setType(String type) {
      this.type = type;
    }

    public void setUrl(String url) {
      this.url = url;
    }
  }
}
