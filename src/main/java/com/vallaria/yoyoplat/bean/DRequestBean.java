package com.vallaria.yoyoplat.bean;

/**
 * The body of an ad request: the device and the slot.
 */
public class DRequestBean {
    private DeviceDTO device;
    private ImpDTO imp;

    public void setDevice(DeviceDTO device) {
        this.device = device;
    }

    public void setImp(ImpDTO imp) {
        this.imp = imp;
    }
}
