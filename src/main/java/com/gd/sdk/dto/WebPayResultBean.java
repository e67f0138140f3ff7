package com.gd.sdk.dto;

/**
 * The web pay page's pch-result; data is null when the payment failed.
 */
public class WebPayResultBean {

    public DataBean data;

    public static class DataBean {
        public String orderid;
        public String currency;
        public double amount;
        public int epoint;
    }
}
