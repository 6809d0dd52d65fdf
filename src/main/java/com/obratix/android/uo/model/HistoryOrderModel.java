/*
 * Plain data holder for one purchase-history entry: product, status, date, order numbers and
 * quantity.
 */
package com.obratix.android.uo.model;

public class HistoryOrderModel {
    public String product_id;
    public int status;
    public String purchase_date;
    public String order_no;
    public String cp_order_no;
    public int quantity;
}
