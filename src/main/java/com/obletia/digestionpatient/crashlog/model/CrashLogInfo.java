/*
 * Write-only holder. Setters fill the log text and device details one at a time, and there are no
 * getters, so the values are read only when the object is turned into JSON. A field that was never
 * set stays null.
 */
package com.obletia.digestionpatient.crashlog.model;

/**
 * 上报的崩溃日志：日志内容和设备信息，转成 JSON 后发给服务器。
 */
public class CrashLogInfo {

    /**
     * The crash text itself; every other field only describes the device, the app or the user.
     */
    private String content;
    private String deviceDescription;
    private String manufacturer;
    private String systemVersion;
    private String appVersion;
    private String brand;
    private String model;
    /**
     * mobile and deviceId identify the user and device, so a log carries them whenever they are
     * set.
     */
    private String mobile;
    private String deviceId;

    public void setContent(String content) {
        this.content = content;
    }

    public void setDeviceDescription(String deviceDescription) {
        this.deviceDescription = deviceDescription;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
