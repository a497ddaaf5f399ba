/*
 * Plain Jackson bean for one ad entry from JSON. Each property name follows its getter and setter,
 * so getAd_height maps to the JSON key ad_height. Unknown keys are ignored instead of failing the
 * parse. Sizes, rectangles and URLs are stored as raw strings, and nothing here parses or checks
 * them.
 */
package com.welvibex.android.model.ads;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Keeps deserialization working when the JSON carries keys this class does not declare.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Ad {

    private String name;
    /**
     * Height and width stay strings; anything that needs numbers must parse them itself.
     */
    private String ad_height;
    private String ad_width;
    private String placement;
    private String type;

    /**
     * Rectangle values are kept as received, with no format enforced here.
     */
    private String dismiss_rect;
    private String click_rect;

    /**
     * A primitive int, so it reads as 0 when the JSON omits it.
     */
    private int ad_id;

    public String getAd_height() {
        return ad_height;
    }

    public int getAd_id() {
        return ad_id;
    }

    public String getAd_internal_source() {
        return ad_internal_source;
    }

    /**
     * Declared between methods, but Jackson binds it through its getter and setter like the
     * others.
     */
    private String ad_internal_source;

    private String ad_url;
    private String placement_id;

    public String getAd_url() {
        return ad_url;
    }

    private String backfill_url;

    public String getPlacement_id() {
        return placement_id;
    }

    public String getName() {
        return name;
    }

    public String getAd_width() {
        return ad_width;
    }

    public String getPlacement() {
        return placement;
    }

    public String getType() {
        return type;
    }

    public String getDismiss_rect() {
        return dismiss_rect;
    }

    public String getClick_rect() {
        return click_rect;
    }

    public String getBackfill_url() {
        return backfill_url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAd_height(String ad_height) {
        this.ad_height = ad_height;
    }

    public void setAd_width(String ad_width) {
        this.ad_width = ad_width;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDismiss_rect(String dismiss_rect) {
        this.dismiss_rect = dismiss_rect;
    }

    public void setClick_rect(String click_rect) {
        this.click_rect = click_rect;
    }

    public void setAd_id(int ad_id) {
        this.ad_id = ad_id;
    }

    public void setAd_internal_source(String ad_internal_source) {
        this.ad_internal_source = ad_internal_source;
    }

    public void setAd_url(String ad_url) {
        this.ad_url = ad_url;
    }

    public void setPlacement_id(String placement_id) {
        this.placement_id = placement_id;
    }

    public void setBackfill_url(String backfill_url) {
        this.backfill_url = backfill_url;
    }

}
