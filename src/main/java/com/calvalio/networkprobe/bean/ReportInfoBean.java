/*
 * Plain mutable holder for DNS, connect and total costs, their start timestamps, the resolved
 * address list and one chosen address.
 */
package com.calvalio.networkprobe.bean;

import com.base.autopathbase.ChangeQuickRedirect;

import java.net.InetAddress;
import java.util.List;

public class ReportInfoBean {
  public static ChangeQuickRedirect changeQuickRedirect;
  public int dnsCost;
  public int connectCost;
  public int totalCost;
  public long dnsStart;
  public long start;
  public long connectStart;

  public List<InetAddress> inetAddressList;

  public InetAddress inetAddress;

}
