/*
 * Holds the ad server's reply to an event report: a code, an error text and a nested Data with a
 * corrected report type code. Both classes print their fields in toString, and a missing data
 * prints as "null".
 */
package com.vallaria.yoyoplat.bean;

/**
 * The ad server's answer to an event report. code "0" is success.
 */
public class ResponseBean {
    private String code;
    private String error;
    private Data data;

    public String getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    public Data getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ResponseBean{code='" + code + "', error='" + error + "', data=" + data + "}";
    }

    public static class Data {
        /**
         * An int, so a reply without this field reads as 0.
         */
        private int correctReportTypeCode;

        public int getCorrectReportTypeCode() {
            return correctReportTypeCode;
        }

        @Override
        public String toString() {
            return "Data{correctReportTypeCode=" + correctReportTypeCode + "}";
        }
    }
}
