/*
 * Network list with a total count and a timestamp, held through plain accessors.
 */
package com.welvibex.android.model.configuration;

import java.util.List;

public class Networks {
    private List<Network> network;
    private int total;
    /**
     * Defaults to 0 until a timestamp is set.
     */
    private long timestamp = 0;

    public List<Network> getNetwork() {
        return network;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getTotal() {
        return total;
    }

    public void setNetwork(List<Network> network) {
        this.network = network;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
