/*
 * Holds one page of purchase-history results: page token, histories as a string, period, next-page
 * flag and limit.
 */
package com.obratix.android.uo.model;

public class HistoryModel {
    public String nextPageToken;
    public String purchaseHistories;
    public int queryPeriod;
    public boolean hasNextPage;
    public int maxPesults;
}
