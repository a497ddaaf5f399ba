/*
 * Device list with a total and a version number, deserialized from JSON with unknown keys ignored.
 */
package com.welvibex.android.model.configuration;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Devices {

    private List<Device> device;
    private int total;
    /**
     * Stays 0 until set, which callers can read as "no version known".
     */
    private long version = 0;

    public List<Device> getDevice() {
        return device;
    }

    public int getTotal() {
        return total;
    }

    public long getVersion() {return version;}

    public void setDevice(List<Device> device) {
        this.device = device;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setVersion(long version) {this.version = version;}
}
