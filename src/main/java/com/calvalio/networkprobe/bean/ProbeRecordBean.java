/*
 * Collects the outcome of probing one host and turns it into a readable report through toString.
 * Callers fill the public fields: the success flag, costs in milliseconds, resolved addresses, the
 * address used and ping fallback data. toString picks a layout by probeType. Each layout opens
 * with the host masked by getHost, and the failed http, tcp and websocket layouts add a ping line
 * from pingInfo.
 */
package com.calvalio.networkprobe.bean;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.net.InetAddress;
import java.util.List;

public class ProbeRecordBean {

  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Number of trailing host characters that getHost keeps visible.
   */
  private final static int LENGTH = 4;

  public final String host;
  public final int probeType;
  /**
   * Selects the success or failure branch in every layout.
   */
  public boolean result;
  public int connectCost;
  public int totalCost;
  public List<InetAddress> inetAddressList;
  /**
   * Printed as the connected IP on success; when it is null, StringBuffer appends the text "null".
   */
  public InetAddress curInetAddress;
  /**
   * pingInetAddress, pingResult and pingCost are read only by pingInfo, which runs for failed
   * http, tcp and websocket probes.
   */
  public InetAddress pingInetAddress;
  public boolean pingResult;
  public int pingCost;

  public String msg;

  public ProbeRecordBean(int probeType, String host) {
    this.probeType = probeType;
    this.host = host;
  }

  private String getDns() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4368, new Class[0], String.class);
    if (proxy.isSupported) {
      return (String) proxy.result;
    }
    // A null list returns null, and a list holding only null entries returns an empty string;
    // addresses A and B give "A;B".
    if (inetAddressList != null) {
      StringBuffer sb = new StringBuffer();
      for (InetAddress inetAddress : inetAddressList) {
        if (inetAddress != null) {
          String str = inetAddress.getHostAddress();
          sb.append(str).append(";");
        }
      }
      // Drop the trailing separator, if any
      return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : sb.toString();
    }
    return null;
  }

  @Override
  public String toString() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4369, new Class[0], String.class);
    if (proxy.isSupported) {
      return (String) proxy.result;
    }
    // Type 1 uses the http layout, types 2 and 3 share the tcp layout, 5 uses websocket and 6 uses
    // download. Any other type, 4 included, makes toString return null.
    switch (probeType) {

      case 1: {
        return httpInfo();
      }
      case 2:
      case 3: {
        return tcpInfo();
      }
      case 5: {
        return websocketInfo();
      }
      case 6: {
        return downloadInfo();
      }
      default: {
        return null;
      }
    }
  }

  private String downloadInfo() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4370, new Class[0], String.class);
    if (proxy.isSupported) {
      return (String) proxy.result;
    }
    // Unlike the other layouts, a failed download adds no ping line.
    StringBuffer sb = new StringBuffer();
    sb.append("Start Download: ").append(getHost()).append("\n");
    sb.append("Result: ");
    if (result) {
      sb.append("Download Success").append("\n");
      sb.append("Cost: ").append(totalCost).append("ms");
    } else {
      sb.append("Download Fail");
    }
    return sb.toString();
  }

  // Masks the middle of the host, keeping the scheme (or first chars) and the last chars
  private String getHost() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4371, new Class[0], String.class);
    if (proxy.isSupported) {
      return (String) proxy.result;
    }
    StringBuffer sb = new StringBuffer();

    // A scheme separator found at index 0 counts as absent, so such hosts take the three-character
    // branch.
    int splitter = host.indexOf("://");
    if (splitter > 0) {
      sb.append(host.substring(0, splitter + 3));
    } else {
      // Without a scheme the host needs at least three characters, or substring throws
      // StringIndexOutOfBoundsException; for "probehost" this keeps "pro".
      sb.append(host.substring(0, 3));
    }
    sb.append("****");
    int length = host.length();
    // Hosts longer than LENGTH keep their last four characters, so "probehost" becomes
    // "pro****host". Shorter hosts keep everything after the first character, so "abcd" becomes
    // "abc****bcd".
    sb.append(host.substring(length > LENGTH ? length - LENGTH : 1));
    return sb.toString();
  }

  private String websocketInfo() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4372, new Class[0], String.class);
    if (proxy.isSupported) {
      return (String) proxy.result;
    }
    StringBuffer sb = new StringBuffer();
    sb.append("Start Resolve: ").append(getHost()).append("\n");
    sb.append("Result: ");
    // Unlike http and tcp, this layout leaves out the resolved IP list and the connected IP.
    if (result) {
      sb.append("Connect Success").append("\n");
      sb.append("Cost: ").append(totalCost).append("ms");
    } else {
      sb.append("Connect Fail").append("\n");
      sb.append(pingInfo());
    }
    return sb.toString();
  }

  private String pingInfo() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4373, new Class[0], String.class);
    if (proxy.isSupported) {
      return (String) proxy.result;
    }
    StringBuffer sb = new StringBuffer();
    // Falls back to the raw host string when no ping address was recorded.
    sb.append("Ping: ").append(pingInetAddress != null ? pingInetAddress.getHostAddress() : host)
        .append(pingResult ? " Success! " : " Fail! ")
        .append("Cost:").append(pingCost).append("ms");
    return sb.toString();
  }

  private String httpInfo() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4374, new Class[0], String.class);
    if (proxy.isSupported) {
      return (String) proxy.result;
    }
    StringBuffer sb = new StringBuffer();
    sb.append("Start Resolve: ").append(getHost()).append("\n");
    // The IP list line is left out when inetAddressList is null. When the list exists the line is
    // printed, even if getDns returns an empty string.
    if (inetAddressList != null) {
      sb.append("IP Resolve List: ").append(getDns()).append("\n");
    }
    if (result) {
      sb.append("Connect IP: ")
          .append(curInetAddress != null ? curInetAddress.getHostAddress() : null).append("\n");
      sb.append("Result: ").append("Connect Success").append("\n");
      sb.append("Cost: ").append(totalCost).append("ms");
    } else {
      sb.append("Result: ").append("Connect Fail").append("\n");
      sb.append(pingInfo());
    }
    return sb.toString();
  }

  /**
   * Produces the same text as httpInfo, so types 2 and 3 read exactly like type 1.
   */
  private String tcpInfo() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4375, new Class[0], String.class);
    if (proxy.isSupported) {
      return (String) proxy.result;
    }
    StringBuffer sb = new StringBuffer();
    sb.append("Start Resolve: ").append(getHost()).append("\n");
    if (inetAddressList != null) {
      sb.append("IP Resolve List: ").append(getDns()).append("\n");
    }
    if (result) {
      sb.append("Connect IP: ")
          .append(curInetAddress != null ? curInetAddress.getHostAddress() : null).append("\n");
      sb.append("Result: ").append("Connect Success").append("\n");
      sb.append("Cost: ").append(totalCost).append("ms");
    } else {
      sb.append("Result: ").append("Connect Fail").append("\n");
      sb.append(pingInfo());
    }
    return sb.toString();
  }

}
