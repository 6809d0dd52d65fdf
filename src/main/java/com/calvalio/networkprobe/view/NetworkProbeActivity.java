/*
 * Shows a network diagnosis report and lets the user copy it. A caller builds the launching Intent
 * with getIntent, which checks the theme color and packs it with the uid. initView reads both
 * back, tints the two buttons and wires the click handlers. Pressing the action button clears the
 * shared stringBuffer, appends device, network and user details synchronously, then starts
 * GscNetworkProbeHelper.probeNetwork, whose listener appends each host record to the same buffer
 * and posts text and scroll updates to the TextView. The copy button puts the whole buffer on the
 * clipboard, and onDestroy passes the stored action to GscNetworkProbeHelper.cancel.
 */
package com.calvalio.networkprobe.view;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvalio.networkprobe.GscNetworkProbeHelper;
import com.calvalio.networkprobe.action.IAction;
import com.calvalio.networkprobe.bean.ProbeRecordBean;
import com.calvalio.networkprobe.listener.OnProbeListener;
import com.calvalio.networkprobe.utils.CloseableUtil;
import com.calvalio.networkprobe.utils.LogUtil;
import com.calvalio.webcontainer.util.ResourceUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

/**
 * 封装显示诊断结果的Activity
 */
public class NetworkProbeActivity extends Activity {

    private TextView mTv;
    /**
     * Holds the whole report text. It is cleared at the start of each run, filled by the info
     * methods and the probe callbacks, shown in mTv and copied by copyContent, so every writer
     * appends and none replaces it.
     */
    private StringBuffer stringBuffer = new StringBuffer();
    /**
     * Handle returned by probeNetwork for the latest run, passed to GscNetworkProbeHelper.cancel
     * in onDestroy; it stays null until the action button has started a probe.
     */
    private IAction curAction;
    private ScrollView mScrollView;
    /**
     * Read from the launch Intent and written into the report by getUserInfo; when it is null the
     * report shows the text null after the label.
     */
    private String uid;
    private Button btnAction;
    private Button btnCopy;
    /**
     * Fetched in onCreate; the action click checks it for null before use, and getNetworkInfo
     * fetches it again if it is null.
     */
    private ConnectivityManager connectivityManager;

    /**
     * Extra keys written by getIntent and read by initView; renaming one side without the other
     * leaves the extras unread and makes initView finish the activity.
     */
    private final static String PARAM_NAME_UID = "uid";
    private final static String PARAM_NAME_THEME_COLOR = "themeColor";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "gsc_activity_network_probe_result"));
        // Obtained before initView so the click handler wired there can test connectivity.
        connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        initView();
    }

    /**
     * 获取封装诊断结果的Intent
     *
     * @param context    Context
     * @param themeColor 主色，格式为"#000000"
     * @param uid        uid
     * @throws IllegalArgumentException 参数有误时
     */
    public static Intent getIntent(Context context, String themeColor, String uid) throws IllegalArgumentException {
        // Only the context and color are required; uid is passed through as given, even when null
        // or empty.
        if (context == null || TextUtils.isEmpty(themeColor)) {
            throw new IllegalArgumentException("param is null, please check");
        }
        // validates the color format, throws IllegalArgumentException if invalid
        Color.parseColor(themeColor);
        Intent intent = new Intent(context, NetworkProbeActivity.class);
        intent.putExtra(PARAM_NAME_THEME_COLOR, themeColor);
        intent.putExtra(PARAM_NAME_UID, uid);
        return intent;
    }


    private void initView() {
        btnAction = findViewById(ResourceUtil.getId(this, "gsc_network_probe_btn_action"));
        btnCopy = findViewById(ResourceUtil.getId(this, "gsc_network_probe_btn_copy"));
        Intent intent = getIntent();
        if (intent != null) {
            try {
                uid = intent.getStringExtra(PARAM_NAME_UID);
                String themeColor = intent.getStringExtra(PARAM_NAME_THEME_COLOR);
                // parseColor throws on a null or malformed value, and the casts below need both
                // button backgrounds to be GradientDrawable shapes; any such failure lands in the
                // catch, which shows a toast and finishes.
                int color = Color.parseColor(themeColor);
                ((GradientDrawable) btnAction.getBackground()).setColor(color);
                ((GradientDrawable) btnCopy.getBackground()).setColor(color);
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Param Illegal", Toast.LENGTH_SHORT).show();
                finish();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Param Illegal", Toast.LENGTH_SHORT).show();
            finish();
        }
        // finish() only schedules the close, so the views below are still looked up and wired even
        // after a parameter error.
        mScrollView = (ScrollView) findViewById(ResourceUtil.getId(this, "gsc_network_probe_scroll_view"));
        mTv = (TextView) findViewById(ResourceUtil.getId(this, "gc_network_probe_tv_content"));
        findViewById(ResourceUtil.getId(this, "gsc_network_probe_btn_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(ResourceUtil.getId(this, "gsc_network_probe_btn_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyContent();
            }
        });
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Each run starts from a clean state: the tips view is hidden, the previous report
                // is cleared, and the copy button is re-enabled (copyContent disables it) but
                // hidden until the probe completes.
                findViewById(ResourceUtil.getId(NetworkProbeActivity.this, "gsc_network_probe_tips")).setVisibility(View.GONE);
                stringBuffer.delete(0, stringBuffer.length());
                btnCopy.setEnabled(true);
                btnCopy.setVisibility(View.GONE);

                // Without an active network the run stops here with a message, before the action
                // button is disabled, so the user can retry at once.
                if (connectivityManager == null || connectivityManager.getActiveNetworkInfo() == null) {
                    mTv.setText(ResourceUtil.getStringId(v.getContext(), "gsc_network_probe_network_unavailable"));
                    return;
                }
                // Stays disabled until onComplete or onError re-enables it, which keeps a second
                // run from starting while one is in progress.
                btnAction.setEnabled(false);
                btnAction.setText(ResourceUtil.getStringId(mTv.getContext(), "gsc_on_network_probe"));
                // The local sections are appended in this order before the probe starts, so they
                // always head the report and the per-host records follow them.
                getDeviceInfo();
                getNetworkInfo();
                getUserInfo();
                // Posted so the scroll runs after the new text has been applied to the view.
                v.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mScrollView != null) {
                            mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    }
                });
                // The returned action is kept for cancellation in onDestroy; the second argument
                // is passed straight to the helper.
                curAction = GscNetworkProbeHelper.probeNetwork(v.getContext(), 2,
                        new OnProbeListener() {
                            @Override
                            public void onComplete(List<ProbeRecordBean> dataList) {
                                LogUtil.d("NetstatCheck", "[Activity][onSuccess] ");
                                if (mTv != null) {
                                    // Re-enables the action button, changes its label to the retry
                                    // text and reveals the copy button, leaving the collected
                                    // report text as it is.
                                    mTv.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (btnAction != null) {
                                                btnAction.setEnabled(true);
                                                btnAction.setText(ResourceUtil.getStringId(mTv.getContext(), "gsc_start_network_probe_again"));
                                                btnCopy.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onError(final String errMsg) {
                                LogUtil.e("NetstatCheck", "[Activity][onFail] " + errMsg);
                                btnAction.setEnabled(true);
                                btnAction.setText(ResourceUtil.getStringId(mTv.getContext(), "gsc_start_network_probe_again"));
                                if (mTv != null) {
                                    // Unlike onComplete, the posted update replaces the displayed
                                    // report with the error message, and the copy button stays
                                    // hidden.
                                    mTv.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mTv.setText(errMsg);
                                        }
                                    });
                                }

                            }

                            @Override
                            public void onProbeOneHostFinish(final ProbeRecordBean b) {
                                if (b != null) {
                                    // Each host record is followed by a blank line, and the full
                                    // buffer is re-rendered on every callback rather than only the
                                    // new record.
                                    stringBuffer.append(b.toString());
                                    stringBuffer.append("\n\n");
                                    if (mTv != null) {
                                        mTv.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (mTv != null) {
                                                    mTv.setText(stringBuffer.toString());
                                                    // The nested post defers the scroll until after the
                                                    // setText above has been handled, so fullScroll
                                                    // reaches the new bottom of the text.
                                                    mTv.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (mScrollView != null) {
                                                                mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                        });

                                    }
                                }
                            }
                        });
            }
        });

    }


    /**
     * 获取设备信息
     */
    protected void getDeviceInfo() {
        // Writes the header section: a local timestamp, then manufacturer, brand, model and SDK
        // level, one per line.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        stringBuffer.append(simpleDateFormat.format(new Date()));
        stringBuffer.append("\n");
        stringBuffer.append("Manufacturer:");
        stringBuffer.append(Build.MANUFACTURER);
        stringBuffer.append("\n");
        stringBuffer.append("Brand:");
        stringBuffer.append(Build.BRAND);
        stringBuffer.append("\n");
        stringBuffer.append("Model:");
        stringBuffer.append(Build.MODEL);
        stringBuffer.append("\n");
        stringBuffer.append("Android Build Version:");
        stringBuffer.append(Build.VERSION.SDK_INT);
        stringBuffer.append("\n");

        try {
            // If the package lookup fails, the version lines are omitted and the report moves on;
            // nothing is shown to the user.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            stringBuffer.append("VersionCode:");
            stringBuffer.append(packageInfo.versionCode);
            stringBuffer.append('\n');
            stringBuffer.append("VersionName:");
            stringBuffer.append(packageInfo.versionName);
        } catch (Exception e) {
            if (LogUtil.isDebuggable) {
                e.printStackTrace();
            }
        }
        // The blank line separates this section from the network section that getNetworkInfo
        // appends next.
        stringBuffer.append("\n\n");


        // Shows the partial report right away; the later sections call setText again with the
        // grown buffer.
        mTv.setText(stringBuffer.toString());
    }

    /**
     * 获取网络相关信息
     */
    protected void getNetworkInfo() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The operator line appears only when READ_PHONE_STATE is already granted to this process;
        // otherwise it is left out and the permission is not requested.
        if (tm != null
                && checkPermission(Manifest.permission.READ_PHONE_STATE, android.os.Process.myPid(),
                android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
            stringBuffer.append("Operator:");
            String operator = tm.getSimOperatorName();
            stringBuffer.append(operator);
            stringBuffer.append('\n');
        }

        // Fetched again if missing, because the active-network lookup below and getIpAddress both
        // use this manager.
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        }
        NetworkInfo info = connectivityManager
                .getActiveNetworkInfo();
        // With no active network the connection and type lines are skipped, but the gateway and
        // address lines are still written.
        if (info != null) {
            stringBuffer.append("Network Connected:");
            stringBuffer.append(info.isAvailable());
            stringBuffer.append("\n");
            stringBuffer.append("Network Type:");
            stringBuffer.append(info.getTypeName());
            stringBuffer.append("\n");
        }
        stringBuffer.append("Local Gateway:");
        stringBuffer.append(getGateWay());
        stringBuffer.append("\n");
        // getIpAddress appends its own lines, including DNS, straight into stringBuffer.
        getIpAddress();
        stringBuffer.append("\n");
        mTv.setText(stringBuffer.toString());
    }

    /**
     * 获取用户信息
     */
    protected void getUserInfo() {
        stringBuffer.append("UID:");
        stringBuffer.append(uid);
        stringBuffer.append("\n\n");
        mTv.setText(stringBuffer.toString());
    }


    /**
     * 获取网关
     */
    private String getGateWay() {
        Process process = null;
        BufferedReader reader = null;
        String result = "0.0.0.0";
        try {
            process = Runtime.getRuntime().exec("ip route list table 0");
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String netRoute = reader.readLine();
            result = netRoute.split("\\s+")[2];
        } catch (Exception e) {
            if (LogUtil.isDebuggable) {
                e.printStackTrace();
            }
        } finally {
            // The reader is closed and the child process destroyed on every path, including a
            // failed parse.
            CloseableUtil.close(reader);
            if (process != null) {
                process.destroy();
            }
        }
        return result;
    }

    public void getIpAddress() {
        // API 23 and later read addresses from the active network's LinkProperties; older versions
        // fall back to Wi-Fi info, network interfaces and getprop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = connectivityManager.getActiveNetwork();
            // Returning here leaves no IP or DNS lines at all, whereas the older branch always
            // writes both labels.
            if (network == null) {
                return;
            }

            // get ip address
            LinkProperties linkProperties = connectivityManager.getLinkProperties(network);
            if (linkProperties == null) {
                return;
            }
            List<LinkAddress> linkAddressList = linkProperties.getLinkAddresses();
            if (linkAddressList != null && linkAddressList.size() > 0) {
                // Only the first address that is not link-local is reported, so with several
                // addresses the result depends on the list order.
                for (LinkAddress linkAddress : linkAddressList) {
                    InetAddress ipAddress = linkAddress.getAddress();
                    if (ipAddress != null && !ipAddress.isLinkLocalAddress()) {
                        stringBuffer.append("IP Address:");
                        stringBuffer.append(ipAddress.getHostAddress());
                        stringBuffer.append('\n');
                        break;
                    }
                }
            }

            // get dns
            List<InetAddress> list = linkProperties.getDnsServers();
            if (list != null && list.size() > 0) {
                // Every non-null DNS server is listed on one line, each followed by a space.
                stringBuffer.append("Local DNS:");
                for (InetAddress adr : list) {
                    if (adr != null) {
                        stringBuffer.append(adr.getHostAddress());
                        stringBuffer.append(' ');
                    }
                }
                stringBuffer.append('\n');
            }
        } else {
            stringBuffer.append("IP Address:");
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager.isWifiEnabled()) {
                // The Wi-Fi address is an int holding the IPv4 bytes in low-to-high order, which
                // intToIp turns into dotted form.
                int ip = wifiManager.getConnectionInfo().getIpAddress();
                stringBuffer.append(intToIp(ip));
            } else {
                // When Wi-Fi is off the address comes from the network interfaces; if none
                // qualifies, the null result is appended as the text null.
                stringBuffer.append(getIpAddressFromNetworkInterface());
            }
            stringBuffer.append('\n');
            getDnsFromCommand();
        }
    }

    /**
     * 根据 getprop 命令来获取DNS
     */
    private void getDnsFromCommand() {
        InputStream inputStream = null;
        LineNumberReader lnr = null;
        Process process = null;
        try {
            // Each getprop line has the form [name]: [value]; for [net.dns1]: [v], split is 9, so
            // substring(1, 9) gives net.dns1 and the value runs from index 13 up to the final
            // bracket, which is dropped.
            process = Runtime.getRuntime().exec("getprop");
            inputStream = process.getInputStream();
            lnr = new LineNumberReader(new InputStreamReader(inputStream));
            String line;
            // The label is written before reading, so it appears even when no DNS property is
            // found or the command fails; the finally block always ends the line.
            stringBuffer.append("Local DNS:");
            while ((line = lnr.readLine()) != null) {
                int split = line.indexOf("]: [");
                if (split == -1) {
                    continue;
                }
                String property = line.substring(1, split);
                String value = line.substring(split + 4, line.length() - 1);
                // Properties ending in .dns or .dns1 through .dns4 are taken under any prefix, and
                // duplicates are not filtered, so one server can be listed more than once.
                if (property.endsWith(".dns") || property.endsWith(".dns1") ||
                        property.endsWith(".dns2") || property.endsWith(".dns3") ||
                        property.endsWith(".dns4")) {
                    // normalize the address
                    InetAddress ip = InetAddress.getByName(value);
                    if (ip == null) {
                        continue;
                    }
                    // getByName parses the text and getHostAddress writes it back in standard
                    // form; a value getByName cannot parse throws before this point, ending the
                    // whole loop through the catch.
                    value = ip.getHostAddress();
                    stringBuffer.append(value);
                    stringBuffer.append(' ');
                }
            }
        } catch (Exception e) {
            if (LogUtil.isDebuggable) {
                e.printStackTrace();
            }
        } finally {
            stringBuffer.append("\n");
            CloseableUtil.close(inputStream);
            CloseableUtil.close(lnr);
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * Reads the int as four bytes from least to most significant; for example 0x04030201 gives
     * 1.2.3.4. The mask on each part keeps the sign extension of a negative int out of the top
     * byte.
     */
    private String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
                + "." + (i >> 24 & 0xFF);
    }

    /**
     * Returns the first address that is neither loopback nor link-local on an interface that is
     * up, or null when none is found or the interface list cannot be read.
     */
    private String getIpAddressFromNetworkInterface() {
        Enumeration<NetworkInterface> enumeration = null;
        try {
            enumeration = NetworkInterface.getNetworkInterfaces();
        } catch (Exception e) {
            if (LogUtil.isDebuggable) {
                e.printStackTrace();
            }
        }
        if (enumeration == null) {
            return null;
        }
        while (enumeration.hasMoreElements()) {
            NetworkInterface nif = enumeration.nextElement();
            try {
                // If isUp throws, the interface is still searched, since the exception only skips
                // the continue.
                if (!nif.isUp()) {
                    continue;
                }
            } catch (Exception e) {
                if (LogUtil.isDebuggable) {
                    e.printStackTrace();
                }
            }
            Enumeration<InetAddress> inetAddresses = nif.getInetAddresses();
            if (inetAddresses == null) {
                continue;
            }
            while (inetAddresses.hasMoreElements()) {
                InetAddress inetAddress = inetAddresses.nextElement();
                if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {
                    return inetAddress.getHostAddress();
                }
            }
        }
        return null;
    }

    /**
     * Copies the complete buffer, including the device and network sections, as plain text;
     * disabling the button marks the copy as done until the next run re-enables it.
     */
    protected void copyContent() {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("network_probe_result", stringBuffer.toString());
        cm.setPrimaryClip(clipData);
        Toast.makeText(this, "copy success", Toast.LENGTH_SHORT).show();
        btnCopy.setEnabled(false);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // curAction is null here if no run was ever started, and it is passed to cancel as it is.
        GscNetworkProbeHelper.cancel(curAction);
    }

}
