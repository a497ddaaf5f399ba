/*
 * Groups catalog entries, deserialized by Jackson, into four typed lists plus a timestamp and a
 * total taken as given from the payload. Each field keeps its JSON key name, so free_cable pairs
 * with the snake_case getter and setter. A key missing from the JSON leaves its list null and its
 * number zero.
 */
package com.welvibex.android.model.appmanager;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AppItems {

    private List<AppFreeItem> free_cable;
    private List<AppPayItem> pay;
    private List<AppSubscriptionItem> subscription;
    private List<AppSuggestedItem> suggested;
    private long timestamp;
    /**
     * Stored as received; nothing here checks it against the sizes of the four lists.
     */
    private int total;

    public List<AppFreeItem> getFree_cable() {
        return free_cable;
    }

    public List<AppPayItem> getPay() {
        return pay;
    }

    public List<AppSubscriptionItem> getSubscription() {
        return subscription;
    }

    public List<AppSuggestedItem> getSuggested() {
        return suggested;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getTotal() {
        return total;
    }

    public void setFree_cable(List<AppFreeItem> free_cable) {
        this.free_cable = free_cable;
    }

    public void setPay(List<AppPayItem> pay) {
        this.pay = pay;
    }

    public void setSubscription(List<AppSubscriptionItem> subscription) {
        this.subscription = subscription;
    }

    public void setSuggested(List<AppSuggestedItem> suggested) {
        this.suggested = suggested;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
