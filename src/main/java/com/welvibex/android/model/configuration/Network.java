/*
 * Network id and name pair with value equality over both fields, used as a Jackson bean with
 * unknown keys ignored.
 */
package com.welvibex.android.model.configuration;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Network {
    private String id;
    private String name;

    /**
     * No-argument constructor that Jackson uses before calling the setters.
     */
    public Network() {}
    
    public Network(String pId, String pName) {
        this.id = pId;
        this.name = pName;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof  Network) {
            Network second = (Network)obj;
            // Two networks are equal when both their ids and their names match; any other object
            // falls back to identity comparison.
            return second.getId().equals(this.getId()) && second.getName().equals(this.getName());
        } else {
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        // Combines the id and name hashes as 31 times the id hash plus the name hash, with null
        // counting as 0; both null gives 0.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }
}
