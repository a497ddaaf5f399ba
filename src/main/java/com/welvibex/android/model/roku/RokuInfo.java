/*
 * Maps the device-info XML returned by a Roku device onto four string fields through Simple XML
 * annotations; the discovery task reads it with Persister.
 */
package com.welvibex.android.model.roku;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * strict = false makes the parser ignore elements in the reply that are not mapped here.
 */
@Root(name = "device-info", strict = false)
public class RokuInfo {
    /**
     * Optional: when absent it stays null, which the discovery task turns into an empty string.
     */
    @Element(name = "user-device-name", required = false)
    public String userDeviceName;
    /**
     * model-name, device-id and software-version are required by default, so a reply lacking any
     * of them fails to parse.
     */
    @Element(name = "model-name")
    public String modelName;
    @Element(name = "device-id")
    public String deviceId;
    @Element(name = "software-version")
    public String softwareVersion;

    public String getUserDeviceName() {
        return userDeviceName;
    }

    public void setUserDeviceName(String userDeviceName) {
        this.userDeviceName = userDeviceName;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }
}
