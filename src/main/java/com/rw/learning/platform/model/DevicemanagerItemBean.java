/*
 * Holds one device's id, mac, platform, add time and status. status has the only setter, so it
 * alone can change after the object is filled; myDevice defaults to false.
 */
package com.rw.learning.platform.model;

/**
 * A device bound to the account; myDevice marks this one.
 */
public class DevicemanagerItemBean {
    private String id;
    private String mac;
    private String platform;
    private String addtime;
    private String status;
    private boolean myDevice;

    public String getId() {
        return id;
    }

    public String getMac() {
        return mac;
    }

    public String getPlatform() {
        return platform;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isMyDevice() {
        return myDevice;
    }
}
