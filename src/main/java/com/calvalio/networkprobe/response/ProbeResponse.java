/*
 * Collects the outcome of one probe of a ProbeRequest. The tasks fill in the timing, status,
 * result and resolved-address fields. toMap flattens the main fields into string pairs, using
 * getDns for the address list. The ping fields are kept beside them but are not part of the map.
 */
package com.calvalio.networkprobe.response;

import com.calvalio.networkprobe.request.ProbeRequest;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProbeResponse {
    public final ProbeRequest probeRequest;

    public InetAddress inetAddress;
    public List<InetAddress> inetAddressList;

    public long start;
    public long dnsStart;
    public long connectStart;
    public int totalCost;
    public int dnsCost;
    public int connectCost;
    public int statusCode;
    public boolean result;
    public String msg;

    public InetAddress pingInetAddress;
    public int pingCost;
    public boolean pingResult;

    public ProbeResponse(ProbeRequest probeRequest) {
        this.probeRequest = probeRequest;
    }

    /**
     * Joins the non-null addresses with semicolons, so two addresses give a;b with no trailing
     * separator. An empty list gives an empty string, and a null list gives null.
     */
    public String getDns() {
        if (inetAddressList != null) {
            StringBuffer sb = new StringBuffer();
            for (InetAddress inetAddress : inetAddressList) {
                if (inetAddress != null) {
                    sb.append(inetAddress.getHostAddress());
                    sb.append(";");
                }
            }
            // drop the trailing separator, if any address was appended
            String valueStr = sb.length() > 0 ? sb.substring(0, sb.length()-1) : sb.toString();
            return valueStr;
        }
        return null;
    }

    public Map<String,String> toMap() {
        Map<String,String> map = new HashMap<>();
        map.put("url", probeRequest.getPath());
        map.put("ip", inetAddress != null ? inetAddress.getHostAddress() : null);
        map.put("dns_cost", String.valueOf(dnsCost));
        map.put("dns_result", getDns());
        map.put("connect_cost", String.valueOf(connectCost));
        map.put("status_code", String.valueOf(statusCode));
        map.put("total_cost", String.valueOf(totalCost));
        // The result is encoded as 1 or 0, and ip and error_msg may be null values.
        map.put("result", result ? "1" : "0");
        map.put("error_msg", msg);
        return map;
    }

}
