package com.vallaria.ad.bean;

/**
 * A plain answer of the ad server: resp_status "1000" is success; resp_data as parsed JSON.
 */
public class AdResp {
    private String resp_status;
    private String resp_info;
    private Object resp_data;

    public String getResp_status() {
        return resp_status;
    }

    public String getResp_info() {
        return resp_info;
    }

    public Object getResp_data() {
        return resp_data;
    }
}
