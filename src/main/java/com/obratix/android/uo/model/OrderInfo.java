/*
 * Plain mutable holder for an order's trade number, product, count, amount, notify URL, signature
 * and extra info.
 */
package com.obratix.android.uo.model;

public class OrderInfo {

    public String tradeNo;
    public String productName;
    public int productCount;
    public int moneyAmount;
    public String subject;
    public String notify_url;
    public String order_sign;
    public String extInfo;
}
