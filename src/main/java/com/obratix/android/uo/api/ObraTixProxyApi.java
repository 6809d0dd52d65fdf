/*
 * Builds the form-encoded HTTP calls the client makes to its game backend and turns the JSON
 * replies into model fields, return values and global settings. Each public method wraps one
 * request in an anonymous BSGameAuthOperation whose doRequest(baseUrl) appends a path, starts the
 * parameters from defaultQueryParams, signs and encodes them with createEntity, sends them through
 * HttpManager and hands the reply to a private parse method. Every call except getUoSdkHotConfig
 * and doReport goes through Execute with a host list from Constants. The static mUser is filled by
 * a successful bind.session reply and read by both order builders, so those need a prior
 * successful doGetBSOpenId. BSUploadDeviceInfoTask.BD_INFO_CALL_TIME decides whether device info
 * rides along, and getUoSdkConfig rewrites Constants.httpList.
 */
package com.obratix.android.uo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.device.DeviceUtil;
import com.base.commonlib.device.ValueType;
import com.base.commonlib.logger.Logger;
import com.base.trackingdata.Track;
import com.obratix.android.uo.BSGameInfo;
import com.obratix.android.uo.BSWebContainer;
import com.obratix.android.uo.Constants;
import com.obratix.android.uo.callback.CallbackListener;
import com.obratix.android.uo.model.HistoryModel;
import com.obratix.android.uo.model.OrderModel;
import com.obratix.android.uo.model.ProtocolModel;
import com.obratix.android.uo.model.User;
import com.obratix.android.uo.model.UserExtData;
import com.obratix.android.uo.model.UserParam;
import com.obratix.android.uo.utils.CloudStorageUtil;
import com.obratix.android.uo.utils.LogUtils;
import com.obratix.android.uo.utils.SPUtils;
import com.obratix.android.uo.utils.SignUtils;
import com.obratix.android.uo.utils.UONetUtil;
import com.obratix.android.uo.utils.UOTrackUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import org.apache.http.HttpException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * All members are static, so every caller shares mUser and the Constants values it writes; there
 * is no per-instance state.
 */
public class ObraTixProxyApi {

  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Holds the user object from the last bind.session reply that parseOpenId accepted with code 0.
   * It stays null until then, and doQueryOrder and doBuildOrder read its age field without
   * checking.
   */
  private static User mUser;

  /**
   * Posts to /api/client/activate and returns nothing to the caller. Transport failures from
   * executeForString leave doRequest and reach Execute. A reply that is not JSON, or whose code is
   * not 0, is logged and otherwise ignored. Only a code of 0 bumps the device-info counter and
   * sends the activation track event.
   */
  public static void doLogActivate(final Context context) throws ObraTixProxyApiException {

    new BSGameAuthOperation() {

      @Override
      public String doRequest(String baseUrl)
              throws ObraTixProxyApiException, HttpException, IOException {
        String url = baseUrl + "/api/client/activate";
        LogUtils.e("doLogActivate:" + url);
        List<BasicNameValuePair> list;
        // While the counter is below 1, the device info string is sent as bd_info. Once an
        // activation has succeeded, later activation and login requests leave it out. For example,
        // with the counter at 0 the first request carries bd_info; after a code 0 reply the
        // counter is 1 and later requests skip it.
        if (BSUploadDeviceInfoTask.BD_INFO_CALL_TIME < 1) {
          list = defaultQueryParams(context,
                  DeviceUtil.getInstance(context).getDeviceInfo());
        } else {
          list = defaultQueryParams(context);
        }
        HttpPost post = new HttpPost(url);
        UONetUtil.addCommonHeaders(post);
        LogUtils.d(post.getURI().toString());
        post.setEntity(createEntity(list));
        // An IOException or HttpException here leaves doRequest before the try block, so only
        // parse failures are swallowed below.
        String responseString = HttpManager.executeForString(context, post);
        try {
          JSONObject result = checkIsJSONObject(responseString);
          int code = result.optInt("code");
          // A missing code reads as 0 through optInt, so a JSON object with no code field also
          // counts as a successful activation.
          if (code == 0) {
            LogUtils.i("-oo3");
            // This counter is shared with doUoActivate, getLoginParams and BSUploadDeviceInfoTask,
            // so one successful activation changes what all of them send.
            BSUploadDeviceInfoTask.BD_INFO_CALL_TIME = BSUploadDeviceInfoTask.BD_INFO_CALL_TIME + 1;
            //激活接口调用成功上报
            UOTrackUtil.reportProductEventWithArray("init","init.activate.api",new String[]{"result","1"});
          }
        } catch (ObraTixProxyApiException e) {
          LogUtils.printExceptionStackTrace(e);
        } catch (JSONException e) {
          LogUtils.printExceptionStackTrace(e);
        }
        // The value is always null, so the caller learns of failure only through exceptions that
        // escape Execute.
        return null;
      }
    }
            .Execute(0, Constants.httpList, "doLogActivate");
  }

  /**
   * 三方平台激活统计，将 track_params 上报给后端。
   */
  public static void doUoActivate(final Context context, final String trackParams) throws ObraTixProxyApiException {

    // Posts the given track_params string to /api/client/channel/activate, using the same bd_info
    // rule as doLogActivate. The reply is not read, so the call fails only when the request itself
    // throws. It does not touch the device-info counter.
    new BSGameAuthOperation() {

      @Override
      public String doRequest(String baseUrl)
              throws ObraTixProxyApiException, HttpException, IOException {
        String url = baseUrl + "/api/client/channel/activate";
        LogUtils.e("doLogActivatedoUoActivate:" + url);
        List<BasicNameValuePair> list;
        if (BSUploadDeviceInfoTask.BD_INFO_CALL_TIME < 1) {
          list = defaultQueryParams(context,
                  DeviceUtil.getInstance(context).getDeviceInfo());
        } else {
          list = defaultQueryParams(context);
        }

        // These two pairs must be added before createEntity runs, because the entity is encoded
        // from the list at construction and later additions would not be sent.
        list.add(new BasicNameValuePair("action", "activate_uo"));
        list.add(new BasicNameValuePair("track_params", trackParams));
        HttpPost post = new HttpPost(url);
        UONetUtil.addCommonHeaders(post);
        LogUtils.d(post.getURI().toString());
        post.setEntity(createEntity(list));
        // The reply is discarded; neither code nor body is checked.
        HttpManager.executeForString(context, post);
        return null;
      }
    }
            .Execute(0, Constants.httpList, "doLogActivate");
  }

    /**
     * 设置日志埋点配置信息
     */
    private static void setTrackConfig(String trackConfig) {
      // Applies a track configuration JSON string to the Track library. The string is parsed
      // first, and a missing baseCmptConfigNew or trackData key throws a JSONException that is
      // only printed. The switch and log-level calls below run whatever the parse outcome, so
      // every config string, even an unreadable one, ends with the same Track settings.
      Logger.i("---setTrackConfig--");
        try {
            JSONObject jsonObject=new JSONObject(trackConfig);
            // JSONObject.get throws when the key is absent, unlike optJSONObject, so a config
            // without this nesting lands in the catch block.
            JSONObject baseCmptConfigNew=(JSONObject)jsonObject.get("baseCmptConfigNew");
            JSONObject trackData=(JSONObject)baseCmptConfigNew.get("trackData");
            String logState=trackData.optString("logState","1");
            System.out.println();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // These calls sit outside the try, so they still run after a parse failure.
        Track.resetSwitchState(true,true,false);
        Track.getInstance().setLogLevelImportant("1");
        Track.getInstance().setLogLevelDispensable("1");
        Track.getInstance().setLogLevelNormal("1");
        Track.getInstance().setLogLevelFull("1");
        //白名单通过主线程 handler 延后设置
        new Handler(Looper.getMainLooper()).post(new Runnable() {
          @Override
          public void run() {
            // The empty white list is posted to the main looper, so it takes effect after
            // setTrackConfig returns, and on the main thread even when the caller runs elsewhere.
            Track.getInstance().setWhiteList("");//去掉白名单
          }
        });
    }

    /**
   * 获取动点热更配置表
   */
  public static void getUoSdkHotConfig(final Context context) throws ObraTixProxyApiException, HttpException, IOException {
    // Fetches a static JSON file with a GET and calls doRequest directly on a fixed host, so no
    // host list or Execute is involved and every exception reaches the caller. The reply sets
    // Constants.obtainOwnedPurchases and supplies trackConfig, which is cached in SPUtils when
    // present; otherwise the cached copy or a built-in default is used. The chosen string is then
    // passed to setTrackConfig.
    new BSGameAuthOperation() {
      @Override
      public String doRequest(String baseUrl) throws ObraTixProxyApiException, HttpException, IOException {
        // The GET carries only the common headers, with no signed parameters, because it fetches a
        // static file.
        String url = baseUrl + "/gamesdk/uoSdkHotConfig.json";
        LogUtils.e("getUoSdkHotConfig:" + url);
        HttpGet get = new HttpGet(url);
        UONetUtil.addCommonHeaders(get);
        String responseString = HttpManager.executeForString(context, get);
        // This inline JSON is the last fallback, used only when the reply has no trackConfig and
        // SPUtils has nothing stored under the same key.
        String defaultConfig="{\n" +
                "\t\"baseCmptConfigNew\": {\n" +
                "\t\t\"trackData\": {\n" +
                "\t\t\t\"logState\": \"1\",\n" +
                "\t\t\t\"androidPercent\": 100,\n" +
                "\t\t\t\"iosPersent\": 100,\n" +
                "\t\t\t\"strategy\": [{\n" +
                "\t\t\t\t\"type\": \"0,24,0,0,0,0,0\",\n" +
                "\t\t\t\t\"value\": \"0,3,0,4.4.1,0,0,0\"\n" +
                "\t\t\t}]\n" +
                "\t\t},\n" +
                "\t\t\"fingerprint\": \"0\",\n" +
                "\t\t\"heartbeats\": \"1\"\n" +
                "\t}\n" +
                "}";
        String trackConfig;
        try {
          // A parse failure here is rethrown below, so the cache, the default and setTrackConfig
          // are all skipped when the reply is not a JSON object.
          JSONObject result = checkIsJSONObject(responseString);
          trackConfig=result.optString("trackConfig");
          // Only the exact string "1" turns the flag on; a missing key gives "" from optString,
          // and any other value, such as "true" or "0", sets it to false.
          boolean state=Objects.equals(result.optString("obtainOwnedPurchases"), "1");
          Constants.obtainOwnedPurchases=state;
          LogUtils.e("parse obtainOwnedPurchases : "+Constants.obtainOwnedPurchases);
        }catch (ObraTixProxyApiException e){
          LogUtils.printExceptionStackTrace(e);
          throw e;
        }catch (Exception e) {
          LogUtils.printExceptionStackTrace(e);
          // Any other exception, including JSONException from the tokenizer, is wrapped so the
          // caller sees a single exception type.
          throw new ObraTixProxyApiException(e);
        }
        // Example: a reply of {"trackConfig":""} reads the cached value; a reply of
        // {"trackConfig":"{...}"} overwrites the cache and applies that value.
        if (TextUtils.isEmpty(trackConfig)){
          //本地缓存有值则取缓存，否则使用默认配置
          trackConfig=(String) SPUtils.get(context,"trackConfig",defaultConfig);
        }else {
          //有值则缓存到本地，供下次读取
          SPUtils.put(context,"trackConfig",trackConfig);
        }
        // The config is applied on every successful call, whether it came from the network, the
        // cache or the default.
        setTrackConfig(trackConfig);
        return null;
      }
    }.doRequest("https://static.gamesdk.example");
  }

  /**
   * Posts to /api/client/config and copies server settings into Constants. config_http replaces
   * the host list that later Execute calls read from Constants.httpList, so calls made after this
   * one may go to other hosts. The two content strings are overwritten only when the reply has a
   * non-empty value. Parse failures are wrapped into ObraTixProxyApiException and thrown.
   */
  public static void getUoSdkConfig(final Context context)
          throws ObraTixProxyApiException, HttpException, IOException {
    new BSGameAuthOperation() {

      @Override
      public String doRequest(String baseUrl)
              throws ObraTixProxyApiException, HttpException, IOException {
        String url = baseUrl + "/api/client/config";
        LogUtils.e("getUoSdkConfig:" + url);
        HttpPost post = new HttpPost(url);

        List<BasicNameValuePair> list = defaultQueryParams(context);
        UONetUtil.addCommonHeaders(post);
        post.setEntity(createEntity(list));
        String responseString = HttpManager.executeForString(context, post);
        try {
          JSONObject result = checkIsJSONObject(responseString);
          // A missing config_http key passes "" to setHttpList; how an empty string is handled
          // depends on Constants.
          Constants.setHttpList(result.optString("config_http"));

          for (String c : Constants.httpList) {
            Log.i("TAG", "doRequest: " + c);
          }

          // 腾讯防沉迷ContentID
          String antiAddictContent = result.optString("antiAddictContent");
          LogUtils.i("antiAddictContent = " + antiAddictContent);
          // An empty or absent field keeps whatever value the constant already held, so a reply
          // without it never clears an earlier setting.
          if (!TextUtils.isEmpty(antiAddictContent)) {
            Constants.TENCENT_ANTIADDICT_CONTENT_BEFORE18 = antiAddictContent;
          }
          String configYsdk = result.optString("config_ysdk");
          LogUtils.i("config_ysdk = " + configYsdk);
          if (!TextUtils.isEmpty(configYsdk)) {
            Constants.TENCENT_CONFIG_YSDK = configYsdk;
          }
          // The empty string marks success; Execute passes it back, and this method discards it.
          return "";
        } catch (ObraTixProxyApiException e) {
          LogUtils.printExceptionStackTrace(e);
          throw e;
        } catch (JSONException e) {
          LogUtils.printExceptionStackTrace(e);
          throw new ObraTixProxyApiException(e);
        }
      }
    }
            .Execute(0, Constants.httpList, "config");
  }

  /**
   * Requests login parameters for the given app id, SDK version and package name from
   * /api/client/samsung.login.params. The result comes from parseSamsungLoginParams: a two-element
   * array on code 0, and an ObraTixProxyApiException with the server message otherwise.
   */
  public static String[] getSamsungLoginParams(final Activity activity,
      final String samsung_appid, final String channelSdkVersion, final String packageName)
          throws ObraTixProxyApiException {
    return new BSGameAuthOperation<String[]>() {

      @Override
      public String[] doRequest(String baseUrl)
              throws ObraTixProxyApiException, HttpException, IOException {
        String url = baseUrl + "/api/client/samsung.login.params";
        List<BasicNameValuePair> list = defaultQueryParams(activity);
        list.add(new BasicNameValuePair("samsung_appid", samsung_appid));
        list.add(new BasicNameValuePair("channel_sdk_version", channelSdkVersion));
        list.add(new BasicNameValuePair("package_name", packageName));

        HttpPost post = new HttpPost(url);
        UONetUtil.addCommonHeaders(post);
        post.setEntity(createEntity(list));
        String responseString = HttpManager.executeForString(activity, post);
        // The parsed array is what Execute returns to the caller.
        return parseSamsungLoginParams(responseString);
      }
    }
            .Execute(0, Constants.httpList, "getSamsungLoginParams");
  }

  /**
   * Asks /api/client/purchase/resume for one page of purchase history for the given user, sending
   * the paging fields held in the HistoryModel. The result reaches the caller only through
   * model.purchaseHistories, which parseHistoryOrder fills; the string returned from doRequest is
   * dropped by this method.
   */
  public static void queryHistoryOrder(final Context context, final User user, final HistoryModel model)
          throws ObraTixProxyApiException, HttpException, IOException {
    new BSGameAuthOperation() {

      @Override
      public String doRequest(String baseUrl)
              throws ObraTixProxyApiException, HttpException, IOException {
        String url = baseUrl + "/api/client/purchase/resume";
        List<BasicNameValuePair> list = defaultQueryParams(context);
        list.add(new BasicNameValuePair("query_period", String.valueOf(model.queryPeriod)));
        list.add(new BasicNameValuePair("page_token", model.nextPageToken));
        list.add(new BasicNameValuePair("max_results", String.valueOf(model.maxPesults)));
        list.add(new BasicNameValuePair("user_id", user.userID));

        HttpPost post = new HttpPost(url);
        UONetUtil.addCommonHeaders(post);
        post.setEntity(createEntity(list));
        String responseString = HttpManager.executeForString(context, post);
        // parseHistoryOrder writes into model before checking the code, so the model may hold data
        // even when this call throws.
        String result = parseHistoryOrder(responseString, model);
        return result;
      }
    }
            .Execute(0, Constants.httpList, "queryHistoryOrder");
  }

  /**
   * Binds the login session by posting the channel login data from getLoginParams to
   * /api/client/bind.session. parseOpenId writes the server's user id, session id, tokens and age
   * back into the same UserParam object and, on code 0, stores it as mUser for later order calls.
   * Account-closing and other non-zero codes arrive as ObraTixProxyApiException from Execute.
   */
  public static void doGetBSOpenId(final Activity activity, final UserParam user)
          throws ObraTixProxyApiException {
    // The track event is sent once per call, before Execute, so it fires even when every request
    // attempt fails.
    UOTrackUtil.trackLoginEvent("bindSession");

    new BSGameAuthOperation() {

      @Override
      public String doRequest(String baseUrl)
          throws ObraTixProxyApiException, HttpException, IOException {
        String url = baseUrl + "/api/client/bind.session";

        HttpPost post = new HttpPost(url);
        UONetUtil.addCommonHeaders(post);

        // getLoginParams runs inside doRequest, so its parameter sync to cloud storage and the web
        // container happens each time doRequest runs, before the reply is known.
        post.setEntity(createEntity(getLoginParams(activity, user)));
        String responseString =  HttpManager.executeForString(activity, post);

        // The same object that supplied the request parameters receives the parsed reply, so its
        // fields change on success and on code 500101.
        parseOpenId(responseString, user);

        return null;
      }
    }
  .Execute(0, Constants.httpList, "doGetBSOpenId");
  }

  /**
   * 初始化注销账号
   *
   * @return 返回提示语
   */
  public static String initUnregisterAccount(final Activity activity, final String user_token)
          throws ObraTixProxyApiException {
    // Starts account closing for the given user token and returns the tips text from data.
    // parseInitUnregisterAccount does not look at the code, so an error reply without data yields
    // "" rather than an exception; only an empty or non-object reply throws.
    return new BSGameAuthOperation<String>() {

      @Override
      public String doRequest(String baseUrl)
              throws ObraTixProxyApiException, HttpException, IOException {
        String url = baseUrl + "/api/client/account/close/init";
        List<BasicNameValuePair> list = defaultQueryParams(activity);
        list.add(new BasicNameValuePair("user_token", user_token));

        HttpPost post = new HttpPost(url);
        UONetUtil.addCommonHeaders(post);
        post.setEntity(createEntity(list));
        String responseString = HttpManager.executeForString(activity, post);
        // The tips text is returned unchanged; the log line records only a fixed word, not the
        // text itself.
        String tips = parseInitUnregisterAccount(responseString);
        LogUtils.i("tips");
        return tips;
      }

    }
            .Execute(0, Constants.httpList, "initUnregisterAccount");
  }

  /**
   * 申请注销账号
   *
   * @return voucher_no, tips, closeTime
   */
  public static Bundle applyUnregisterAccount(final Activity activity, final String user_token)
          throws ObraTixProxyApiException {
    // Submits the account-closing application and returns a Bundle holding voucher_no, tips and
    // closeTime. A non-zero code or a malformed JSON body gives null rather than an exception, so
    // callers must check for null.
    return new BSGameAuthOperation<Bundle>() {

      @Override
      public Bundle doRequest(String baseUrl)
              throws ObraTixProxyApiException, HttpException, IOException {
        String url = baseUrl + "/api/client/account/close/apply";
        List<BasicNameValuePair> list = defaultQueryParams(activity);
        list.add(new BasicNameValuePair("user_token", user_token));

        HttpPost post = new HttpPost(url);
        UONetUtil.addCommonHeaders(post);
        post.setEntity(createEntity(list));
        String responseString = HttpManager.executeForString(activity, post);
        // Execute returns whatever parseApplyUnregisterAccount built, including null.
        return parseApplyUnregisterAccount(responseString);
      }

    }
            .Execute(0, Constants.httpList, "applyUnregisterAccount");
  }

  /**
   * 撤销注销
   */
  public static boolean cancelApplyUnregisterAccount(final Activity activity,
          final String user_token)
          throws ObraTixProxyApiException {
    // Cancels a pending account closing and returns data.success from the reply. Any reply without
    // a data object, or with a JSON syntax error, returns false; only an empty or non-object reply
    // throws.
    return new BSGameAuthOperation<Boolean>() {

      @Override
      public Boolean doRequest(String baseUrl)
              throws ObraTixProxyApiException, HttpException, IOException {
        String url = baseUrl + "/api/client/account/close/cancel";
        List<BasicNameValuePair> list = defaultQueryParams(activity);
        list.add(new BasicNameValuePair("user_token", user_token));

        HttpPost post = new HttpPost(url);
        UONetUtil.addCommonHeaders(post);
        post.setEntity(createEntity(list));
        String responseString = HttpManager.executeForString(activity, post);
        return parseCancelUnregisterAccount(responseString);
      }

    }
            .Execute(0, Constants.httpList, "cancelApplyUnregisterAccount");
  }

  /**
   * Builds the bind.session parameter list from the defaults plus the fields set on the UserParam.
   * Most channel fields are added only when non-null, so a missing field sends no key at all
   * rather than an empty value. The three auth_info fields and age are always added. As a side
   * effect, the param is synced to CloudStorageUtil and BSWebContainer each time the list is
   * built.
   */
  public static List<BasicNameValuePair> getLoginParams(Context context, UserParam param) {
    List<BasicNameValuePair> list;
    // The same device-info rule as the activation calls applies, so login sends bd_info only
    // before any activation has succeeded.
    if (BSUploadDeviceInfoTask.BD_INFO_CALL_TIME < 1) {
      list = defaultQueryParams(context,
          DeviceUtil.getInstance(context).getDeviceInfo());
    } else {
      list = defaultQueryParams(context);
    }

    list.add(new BasicNameValuePair("auth_info_type", param.auth_info_type));
    list.add(new BasicNameValuePair("auth_info", param.auth_info));
    list.add(new BasicNameValuePair("auth_stats", String.valueOf(param.auth_stats)));

    // Null checks, not emptiness checks, guard these keys, so an empty string is still sent as an
    // empty value.
    if (param.channelUID != null) {
      list.add(new BasicNameValuePair("channel_user_id", param.channelUID));
    }
    if (param.channelToken != null) {
      list.add(new BasicNameValuePair("channel_token", param.channelToken));
    }
    if (param.channelUName != null) {
      list.add(new BasicNameValuePair("channel_username", param.channelUName));
    }

    if (param.extra != null) {
      list.add(new BasicNameValuePair("extra", param.extra));
    }
    // age is always sent, formatted with String.valueOf whatever its value.
    list.add(new BasicNameValuePair("age", String.valueOf(param.age)));

    if (param.tencentLoginType != null) {
      String tencentLoginType = param.tencentLoginType;
      list.add(new BasicNameValuePair("tencent_type", tencentLoginType));
    }

    if (param.ip != null) {
      list.add(new BasicNameValuePair("ip", param.ip));
    }

    if (param.machine_id != null) {
      list.add(new BasicNameValuePair("machineid", param.machine_id));
    }

    if (param.pps_sign != null) {
      list.add(new BasicNameValuePair("pps_sign", param.pps_sign));
    }

    if (param.pps_sign != null) {
      list.add(new BasicNameValuePair("pps_timestamp", param.pps_timestamp));
    }

    if (param.kugou_timestamp != null) {
      list.add(new BasicNameValuePair("kugou_timestamp", param.kugou_timestamp));
    }

    if (param.nubia_game_id != null) {
      list.add(new BasicNameValuePair("nubia_game_id", param.nubia_game_id));
    }

    // subPatformId rides on the platformId check, so it is sent whenever platformId is non-null,
    // even when subPatformId itself is null.
    if (param.platformId != null) {
      list.add(new BasicNameValuePair("platformId", param.platformId));
      list.add(new BasicNameValuePair("subPatformId", param.subPatformId));
    }

    if (param.ouwan_timestamp != null) {
      list.add(new BasicNameValuePair("ouwan_timestamp", param.ouwan_timestamp));
    }

    // When kaopu_info is present, all ten of its fields are sent together, whether or not each one
    // is set.
    if (param.kaopu_info != null) {
      UserParam.KaopuInfo kaopuInfo = param.kaopu_info;
      list.add(new BasicNameValuePair("kaopu_openid", kaopuInfo.openid));
      list.add(new BasicNameValuePair("kaopu_tag", kaopuInfo.tag));
      list.add(new BasicNameValuePair("kaopu_tagid", kaopuInfo.tagid));
      list.add(new BasicNameValuePair("kaopu_appid", kaopuInfo.appid));
      list.add(new BasicNameValuePair("kaopu_channelkey", kaopuInfo.channelKey));
      list.add(new BasicNameValuePair("kaopu_r", kaopuInfo.r));
      list.add(new BasicNameValuePair("kaopu_devicetype", kaopuInfo.devicetype));
      list.add(new BasicNameValuePair("kaopu_imei", kaopuInfo.imei));
      list.add(new BasicNameValuePair("kaopu_sign", kaopuInfo.sign));
      list.add(new BasicNameValuePair("kaopu_auth_url", kaopuInfo.url));
    }

    if (param.huawei_timestamp != null) {
      list.add(new BasicNameValuePair("huawei_timestamp", param.huawei_timestamp));
    }

    if (param.oppo_ssoid != null) {
      list.add(new BasicNameValuePair("oppo_ssoid", param.oppo_ssoid));
    }

    if (param.quickSDK_channel_id != null) {
      list.add(new BasicNameValuePair("quickSDK_channel_id", param.quickSDK_channel_id));
    }

    //快看
    if (param.kuaikan_deviceLogin != null) {
      list.add(new BasicNameValuePair("kuaikan_deviceLogin", param.kuaikan_deviceLogin));
    }

    //三星
    if (param.samsungSignValue != null) {
      list.add(new BasicNameValuePair("samsung_signValue", param.samsungSignValue));
    }

    if (param.lyg_agentgame != null) {
      list.add(new BasicNameValuePair("lyg_agentgame", param.lyg_agentgame));
    }
    if (param.lyg_url != null) {
      list.add(new BasicNameValuePair("lyg_url", param.lyg_url));
    }

    //今日头条
    if (param.jrtt_user_type != null) {
      list.add(new BasicNameValuePair("jrtt_user_type", param.jrtt_user_type));
    }
    if (param.toutiao_open_id != null) {
      list.add(new BasicNameValuePair("toutiao_open_id", param.toutiao_open_id));
    }

    if (param.level != null) {
      list.add(new BasicNameValuePair("level", param.level));
    }

    if (param.hf_channel != null) {
      list.add(new BasicNameValuePair("hf_channel", param.hf_channel));
    }
    if (param.hf_sid != null) {
      list.add(new BasicNameValuePair("hf_sid", param.hf_sid));
    }
    if (param.hf_sdk_version != null) {
      // The list may end up with channel_sdk_version more than once: defaultQueryParams adds one
      // when BSGameInfo has a version, this adds hf_sdk_version, and channel id "28" adds another
      // below. The form entity encodes every pair as given.
      list.add(new BasicNameValuePair("channel_sdk_version", param.hf_sdk_version));
    }

    if ("28".equals(BSGameInfo.getInstance().channelId)) {
      LogUtils.d("KP::");
      list.add(new BasicNameValuePair("channel_sdk_version", BSGameInfo.getInstance().channelSdkVersion));
    }

    //wegame
    if (param.wegame_open_id != null) {
      list.add(new BasicNameValuePair("wegame_open_id", param.wegame_open_id));
    }

    // Both syncs happen while the list is built, before the request is sent, so they reflect the
    // parameters and not the server's answer.
    CloudStorageUtil.getInstance().syncUserParam(param);
    BSWebContainer.getInstance().syncUserParam(param);
    return list;
  }

  /**
   * Returns "1" only when channelCpId is exactly "sandbox"; any other value, or null, gives "0".
   */
  private static String getSandBoxValue() {
    if (TextUtils.equals(BSGameInfo.getInstance().channelCpId, "sandbox")) {
      return "1";
    } else {
      return "0";
    }
  }

  /**
   * Posts the order fields to /api/client/query.pay.order and returns the raw reply string without
   * parsing it, so checking the code is left to the caller. The parameter set mirrors doBuildOrder
   * plus order_no, and age comes from mUser, which doGetBSOpenId must have set first.
   */
  public static String doQueryOrder(Context context, OrderModel order) throws ObraTixProxyApiException {
    return new BSGameAuthOperation<String>() {

      @Override
      public String doRequest(String baseUrl)
              throws ObraTixProxyApiException, HttpException, IOException {
        String url = baseUrl + "/api/client/query.pay.order";
        List<BasicNameValuePair> list = defaultQueryParams(context);
        list.add(new BasicNameValuePair("order_sign", order.channel_sign));
        list.add(new BasicNameValuePair("notify_cp_url", order.notify_url));// 通知cp的地址
        list.add(new BasicNameValuePair("user_id", order.uid));
        list.add(new BasicNameValuePair("server_id", order.zoneId));// 区服id
        list.add(new BasicNameValuePair("amount", String.valueOf(order.total_fee)));// 充值的总金额
        list.add(new BasicNameValuePair("productName", order.productName));// 道具名称
        list.add(new BasicNameValuePair("subject", order.subject));// 描述信息
        list.add(new BasicNameValuePair("game_money", String.valueOf(order.game_money)));// 充值游戏币的金额
        list.add(new BasicNameValuePair("out_trade_no", order.cp_out_trade_no));// 游戏厂商生成的支付订单号
        list.add(new BasicNameValuePair("remark", order.extension_info));
        list.add(new BasicNameValuePair("order_no", order.bs_trade_no));

        // mUser is read when doRequest runs, not when doQueryOrder is called, so a later
        // successful bind changes the age sent.
        list.add(new BasicNameValuePair("age", String.valueOf(mUser.age)));// 年龄

        if (!TextUtils.isEmpty(order.uo_product_id)) {
          list.add(new BasicNameValuePair("uo_product_id", order.uo_product_id));
        }

        if (order.roleId != null) {
          list.add(new BasicNameValuePair("role_id", order.roleId));
        }
        list.add(new BasicNameValuePair("channel_cp_id", order.channel_cp_id));
        list.add(new BasicNameValuePair("ali_creator", order.ali_creator));

        if (order.product_id != null) {
          list.add(new BasicNameValuePair("product_id", order.product_id));
        }

        if (order.channel_token != null) {
          list.add(new BasicNameValuePair("channel_token", order.channel_token));
        }

        //三星
        if (order.samsung_appid != null) {
          list.add(new BasicNameValuePair("samsung_appid", order.samsung_appid));
        }

        //网易
        if (order.netease_pay_sdk_version != null) {
          list.add(new BasicNameValuePair("netease_pay_sdk_version", order.netease_pay_sdk_version));
        }

        if (order.platformId != null) {
          list.add(new BasicNameValuePair("platformId", order.platformId));
          list.add(new BasicNameValuePair("subPatformId", order.subPatformId));
        }

        if (order.direct_mode != null) {
          list.add(new BasicNameValuePair("direct_mode", order.direct_mode));
        }

        //传递金立用户id
        if (!TextUtils.isEmpty(order.jinli_user_id)) {
          list.add(new BasicNameValuePair("jinli_user_id", order.jinli_user_id));
        }

        //快手
        if (!TextUtils.isEmpty(order.kuaishou_channelid)) {
          list.add(new BasicNameValuePair("kuaishou_channelid", order.kuaishou_channelid));
        }

        //腾讯
        if (!TextUtils.isEmpty(order.openid)) {
          list.add(new BasicNameValuePair("openid", order.openid));
        }
        if (!TextUtils.isEmpty(order.openkey)) {
          list.add(new BasicNameValuePair("openkey", order.openkey));
        }
        if (!TextUtils.isEmpty(order.pf)) {
          list.add(new BasicNameValuePair("pf", order.pf));
        }
        if (!TextUtils.isEmpty(order.pfkey)) {
          list.add(new BasicNameValuePair("pfkey", order.pfkey));
        }
        if (!TextUtils.isEmpty(order.channel_uid)) {
          list.add(new BasicNameValuePair("channel_uid", order.channel_uid));
        }
        // is_sandbox is sent only together with a non-empty tencent_type, so orders without that
        // field never carry the sandbox flag.
        if (!TextUtils.isEmpty(order.tencent_type)) {
          list.add(new BasicNameValuePair("is_sandbox", getSandBoxValue()));
          list.add(new BasicNameValuePair("tencent_type", order.tencent_type));
        }
        if (!TextUtils.isEmpty(order.payToken)) {
          list.add(new BasicNameValuePair("pay_token", order.payToken));
        }

        HttpPost post = new HttpPost(url);
        UONetUtil.addCommonHeaders(post);
        LogUtils.d(post.getURI().toString());
        post.setEntity(createEntity(list));
        String responseString = HttpManager.executeForString(context, post);
        // The reply goes back through Execute unchanged.
        return responseString;
      }
    }
            .Execute(0, Constants.httpList, "doQueryOrder");
  }

  /**
   * Creates a payment order at /api/client/add.pay.order. parseOrderRsp then writes the server's
   * order number, sign values and per-channel payment fields back into the same OrderModel, which
   * is how the caller gets the result. A non-zero code throws ObraTixProxyApiException. Age again
   * comes from mUser, so a successful doGetBSOpenId must come first.
   */
  public static void doBuildOrder(Context context, OrderModel order) throws ObraTixProxyApiException {
    new BSGameAuthOperation() {

      @Override
      public String doRequest(String baseUrl)
              throws ObraTixProxyApiException, HttpException, IOException {
        String url = baseUrl + "/api/client/add.pay.order";
        List<BasicNameValuePair> list = defaultQueryParams(context);
        list.add(new BasicNameValuePair("order_sign", order.channel_sign));
        list.add(new BasicNameValuePair("notify_cp_url", order.notify_url));// 通知cp的地址
        list.add(new BasicNameValuePair("user_id", order.uid));
        list.add(new BasicNameValuePair("server_id", order.zoneId));// 区服id
        list.add(new BasicNameValuePair("amount", String.valueOf(order.total_fee)));// 充值的总金额
        list.add(new BasicNameValuePair("productName", order.productName));// 道具名称
        list.add(new BasicNameValuePair("subject", order.subject));// 描述信息
        list.add(new BasicNameValuePair("game_money", String.valueOf(order.game_money)));// 充值游戏币的金额
        list.add(new BasicNameValuePair("out_trade_no", order.cp_out_trade_no));// 游戏厂商生成的支付订单号
        list.add(new BasicNameValuePair("remark", order.extension_info));

        // The same mUser dependency as doQueryOrder applies here.
        list.add(new BasicNameValuePair("age", String.valueOf(mUser.age)));// 年龄

        if (!TextUtils.isEmpty(order.uo_product_id)) {
          list.add(new BasicNameValuePair("uo_product_id", order.uo_product_id));
        }

        if (order.roleId != null) {
          list.add(new BasicNameValuePair("role_id", order.roleId));
        }
        list.add(new BasicNameValuePair("channel_cp_id", order.channel_cp_id));
        list.add(new BasicNameValuePair("ali_creator", order.ali_creator));

        if (order.product_id != null) {
          list.add(new BasicNameValuePair("product_id", order.product_id));
        }

        if (order.channel_token != null) {
          list.add(new BasicNameValuePair("channel_token", order.channel_token));
        }

        //三星
        if (order.samsung_appid != null) {
          list.add(new BasicNameValuePair("samsung_appid", order.samsung_appid));
        }

        //网易
        if (order.netease_pay_sdk_version != null) {
          list.add(new BasicNameValuePair("netease_pay_sdk_version", order.netease_pay_sdk_version));
        }

        if (order.platformId != null) {
          list.add(new BasicNameValuePair("platformId", order.platformId));
          list.add(new BasicNameValuePair("subPatformId", order.subPatformId));
        }

        if (order.direct_mode != null) {
          list.add(new BasicNameValuePair("direct_mode", order.direct_mode));
        }

        //传递金立用户id
        if (!TextUtils.isEmpty(order.jinli_user_id)) {
          list.add(new BasicNameValuePair("jinli_user_id", order.jinli_user_id));
        }

        //快手
        if (!TextUtils.isEmpty(order.kuaishou_channelid)) {
          list.add(new BasicNameValuePair("kuaishou_channelid", order.kuaishou_channelid));
        }

        //腾讯
        if (!TextUtils.isEmpty(order.openid)) {
          list.add(new BasicNameValuePair("openid", order.openid));
        }
        if (!TextUtils.isEmpty(order.openkey)) {
          list.add(new BasicNameValuePair("openkey", order.openkey));
        }
        if (!TextUtils.isEmpty(order.pf)) {
          list.add(new BasicNameValuePair("pf", order.pf));
        }
        if (!TextUtils.isEmpty(order.pfkey)) {
          list.add(new BasicNameValuePair("pfkey", order.pfkey));
        }
        if (!TextUtils.isEmpty(order.channel_uid)) {
          list.add(new BasicNameValuePair("channel_uid", order.channel_uid));
        }
        if (!TextUtils.isEmpty(order.tencent_type)) {
          list.add(new BasicNameValuePair("is_sandbox", getSandBoxValue()));
          list.add(new BasicNameValuePair("tencent_type", order.tencent_type));
        }
        if (!TextUtils.isEmpty(order.payToken)) {
          list.add(new BasicNameValuePair("pay_token", order.payToken));
        }

        HttpPost post = new HttpPost(url);
        UONetUtil.addCommonHeaders(post);
        LogUtils.d(post.getURI().toString());
        post.setEntity(createEntity(list));
        String responseString = HttpManager.executeForString(context, post);
        // The reply is parsed into order in place; doRequest's null return carries nothing.
        parseOrderRsp(responseString, order);
        return null;
      }
    }
            .Execute(0, Constants.httpList, "doBuildOrder");
  }

  /**
   * Reports the player's current role and server for the given user to /api/client/notify.zone.
   * The reply is only logged, never parsed.
   */
  public static void doNotifyZone(final Context context, final UserExtData userData, final User user) {
    BSGameAuthOperation<String> operation = new BSGameAuthOperation<String>() {

      @Override
      public String doRequest(String baseUrl)
              throws ObraTixProxyApiException, HttpException, IOException {
        String url = baseUrl + "/api/client/notify.zone";
        List<BasicNameValuePair> list = defaultQueryParams(context);
        list.add(new BasicNameValuePair("user_id", user.userID));
        // Role and server ids are formatted with String.valueOf, so numeric ids become their
        // decimal text.
        list.add(new BasicNameValuePair("role_id", String.valueOf(userData.roleInfo.id)));// 游戏里的角色id
        list.add(new BasicNameValuePair("role_name", userData.roleInfo.name));// 游戏里角色名称
        list.add(new BasicNameValuePair("server_id", String.valueOf(userData.serverInfo.id)));// 当前服务器id
        list.add(new BasicNameValuePair("server_name", userData.serverInfo.name));// 当前服务器名称

        HttpPost post = new HttpPost(url);
        UONetUtil.addCommonHeaders(post);
        LogUtils.d(post.getURI().toString());
        post.setEntity(createEntity(list));
        String responseString = HttpManager.executeForString(context, post);
        LogUtils.d(responseString);
        return null;
      }
    };

    // Only ObraTixProxyApiException from Execute is dropped, so a failed zone report never
    // reaches the game.
    try {
      operation.Execute(0, Constants.httpList, "doNotifyZone");
    } catch (ObraTixProxyApiException e) {
      // SKIP
    }
  }

  /**
   * Reports a newly created role to /api/client/createrole. Like doNotifyZone, it never returns a
   * result and the reply is not read.
   */
  public static void doCreteRole(final Context context, final UserExtData userData, final User user) {
    BSGameAuthOperation<String> operation = new BSGameAuthOperation<String>() {

      @Override
      public String doRequest(String baseUrl)
              throws ObraTixProxyApiException, HttpException, IOException {
        String url = baseUrl + "/api/client/createrole";
        List<BasicNameValuePair> list = defaultQueryParams(context);
        list.add(new BasicNameValuePair("user_id", user.userID));
        list.add(new BasicNameValuePair("role_id", String.valueOf(userData.roleInfo.id)));// 游戏里的角色id
        // The role name is sent under the key "role", unlike "role_name" in doNotifyZone.
        list.add(new BasicNameValuePair("role", userData.roleInfo.name));// 游戏里角色名称
        list.add(new BasicNameValuePair("server_id", String.valueOf(userData.serverInfo.id)));// 当前服务器id
        list.add(new BasicNameValuePair("server_name", userData.serverInfo.name));// 当前服务器名称

        HttpPost post = new HttpPost(url);
        UONetUtil.addCommonHeaders(post);
        LogUtils.d(post.getURI().toString());
        post.setEntity(createEntity(list));
        HttpManager.executeForString(context, post);
        return null;
      }
    };

    // As in doNotifyZone, only ObraTixProxyApiException from Execute is swallowed; other runtime
    // exceptions still reach the caller.
    try {
      operation.Execute(0, Constants.httpList, "doCreteRole");
    } catch (ObraTixProxyApiException e) {
      // SKIP
    }
  }

  /**
   * Creates an order at /api/client/add.tencent.order from the order fields plus the login
   * credentials passed in. Unlike doBuildOrder, every credential parameter is always added,
   * whatever its value. parseTencentOrderRsp fills the order in place and sets tencent_success
   * from the result field.
   */
  public static void doBuildTencentOrder(final Context context, final OrderModel order,
                                         final String openid, final String openKey, final String payToken, final String pf,
                                         final String pfkey, final String tencentLoginType)
          throws ObraTixProxyApiException {
    new BSGameAuthOperation() {

      @Override
      public String doRequest(String baseUrl)
              throws ObraTixProxyApiException, HttpException, IOException {
        String url = baseUrl + "/api/client/add.tencent.order";
        List<BasicNameValuePair> list = defaultQueryParams(context);
        list.add(new BasicNameValuePair("order_sign", order.channel_sign));
        list.add(new BasicNameValuePair("notify_cp_url", order.notify_url));// 通知cp的地址
        list.add(new BasicNameValuePair("user_id", order.uid));
        list.add(new BasicNameValuePair("server_id", order.zoneId));// 区服id
        list.add(new BasicNameValuePair("amount", String.valueOf(order.total_fee)));// 充值的总金额
        list.add(new BasicNameValuePair("subject", order.subject));// 描述信息
        list.add(new BasicNameValuePair("out_trade_no", order.cp_out_trade_no));// 游戏厂商生成的支付订单号
        list.add(new BasicNameValuePair("remark", order.extension_info));

        //腾讯
        list.add(new BasicNameValuePair("openid", openid));
        list.add(new BasicNameValuePair("openkey", openKey));
        list.add(new BasicNameValuePair("pay_token", payToken));
        list.add(new BasicNameValuePair("pf", pf));
        list.add(new BasicNameValuePair("pfkey", pfkey));
        list.add(new BasicNameValuePair("tencent_type", tencentLoginType));
        // The sandbox flag is always sent here, derived from channelCpId through getSandBoxValue.
        list.add(new BasicNameValuePair("is_sandbox", getSandBoxValue()));

        if (order.product_id != null) {
          list.add(new BasicNameValuePair("product_id", order.product_id));
        }

        if (!TextUtils.isEmpty(order.uo_product_id)) {
          list.add(new BasicNameValuePair("uo_product_id", order.uo_product_id));
        }

        HttpPost post = new HttpPost(url);
        UONetUtil.addCommonHeaders(post);
        LogUtils.d(post.getURI().toString());
        post.setEntity(createEntity(list));
        String responseString = HttpManager.executeForString(context, post);
        LogUtils.d(responseString);
        // A non-zero code throws from parseRsp before tencent_success is set.
        parseTencentOrderRsp(responseString, order);
        return null;
      }
    }
            .Execute(0, Constants.httpList, "doBuildTencentOrder");
  }

  /**
   * 上报统计
   */
  public static void doReport(final Context context, final String actionName,
      final CallbackListener listener) throws ObraTixProxyApiException, HttpException, IOException {
    // Sends a GET to Constants.GAME_INFO_URL plus "/" plus actionName and ignores the reply.
    // doRequest is called directly, so there is no host list, and network exceptions reach the
    // caller.
    new BSGameAuthOperation() {
      @Override
      public String doRequest(String baseUrl)
          throws ObraTixProxyApiException, HttpException, IOException {
        // actionName is joined into the path as given, so it must already be a valid path segment.
        String url = baseUrl + "/" + actionName;
        HttpGet get = new HttpGet(url);
        UONetUtil.addCommonHeaders(get);
        HttpManager.executeForString(context, get);
        return null;
      }
    }.doRequest(Constants.GAME_INFO_URL);
  }

  /**
   * 查积分接口
   *
   * @return 余额，失败 -1
   */
  public static int requestBalance(final Context c, final String openid, final String openKey,
                                   final String payToken, final String pf, final String pfkey, final String tencentLoginType)
          throws ObraTixProxyApiException {
    // Queries the balance at /api/client/tencent.balance.m with the given credentials and returns
    // the parsed balance field. The raw BSGameAuthOperation returns Object, hence the Integer cast
    // on Execute's result.
    return (Integer) new BSGameAuthOperation() {

      @Override
      public Integer doRequest(String baseUrl)
              throws ObraTixProxyApiException, HttpException, IOException {
        String url = baseUrl + "/api/client/tencent.balance.m";
        List<BasicNameValuePair> list = defaultQueryParams(c);
        list.add(new BasicNameValuePair("openid", openid));
        list.add(new BasicNameValuePair("openkey", openKey));
        list.add(new BasicNameValuePair("pay_token", payToken));
        list.add(new BasicNameValuePair("pf", pf));
        list.add(new BasicNameValuePair("pfkey", pfkey));
        list.add(new BasicNameValuePair("tencent_type", tencentLoginType));
        list.add(new BasicNameValuePair("is_sandbox", getSandBoxValue()));

        HttpPost post = new HttpPost(url);
        UONetUtil.addCommonHeaders(post);
        LogUtils.d(post.getURI().toString());
        // Any exception from encoding, sending or parsing is caught and turned into -1, so this
        // call never passes a network or parse error to Execute.
        try {
          post.setEntity(createEntity(list));
          String responseString = HttpManager.executeForString(c, post);
          LogUtils.d(responseString);
          int result = parseBalance(responseString);
          return result;
        } catch (Exception e) {
          // -1 is the failure signal; a reply with no balance field gives 0 from parseBalance
          // instead.
          return -1;
        }

      }
    }
            .Execute(0, Constants.httpList, "requestBalance");
  }


  /**
   * 扣积分接口
   *
   * @param amount  耗用积分
   */
  public static int consume(final Context c, final String openid, final String openKey,
                            final String payToken, final String pf, final String pfkey,
                            final String amount, final String tencentLoginType)
          throws ObraTixProxyApiException {
    // Deducts amount through /api/client/tencent.pay.m and returns the reply's result field as
    // parsed by parseConsume. A reply that fails JSON parsing, or has no result, gives -1; an
    // empty or non-object reply throws.
    return (Integer) new BSGameAuthOperation() {

      @Override
      public Integer doRequest(String baseUrl)
              throws ObraTixProxyApiException, HttpException, IOException {
        String url = baseUrl + "/api/client/tencent.pay.m";
        List<BasicNameValuePair> list = defaultQueryParams(c);
        list.add(new BasicNameValuePair("openid", openid));
        list.add(new BasicNameValuePair("openkey", openKey));
        list.add(new BasicNameValuePair("pay_token", payToken));
        list.add(new BasicNameValuePair("pf", pf));
        list.add(new BasicNameValuePair("pfkey", pfkey));
        list.add(new BasicNameValuePair("amt", amount));
        list.add(new BasicNameValuePair("tencent_type", tencentLoginType));
        list.add(new BasicNameValuePair("is_sandbox", getSandBoxValue()));

        HttpPost post = new HttpPost(url);
        UONetUtil.addCommonHeaders(post);
        LogUtils.d(post.getURI().toString());
        post.setEntity(createEntity(list));
        String responseString = HttpManager.executeForString(c, post);
        LogUtils.d(responseString);
        int result = parseConsume(responseString);

        return result;
      }
    }
            .Execute(0, Constants.httpList, "consume");
  }

  /**
   * This overload posts to the same path as the other consume but also sends the order number
   * under order_no, and it reads the reply through parseBalance.
   */
  public static int consume(final Context c, final String bs_order, final String openid, final String openKey,
                            final String payToken, final String pf, final String pfkey,
                            final String amount, final String tencentLoginType)
          throws ObraTixProxyApiException {
    return (Integer) new BSGameAuthOperation() {

      @Override
      public Integer doRequest(String baseUrl)
              throws ObraTixProxyApiException, HttpException, IOException {
        String url = baseUrl + "/api/client/tencent.pay.m";
        List<BasicNameValuePair> list = defaultQueryParams(c);
        list.add(new BasicNameValuePair("openid", openid));
        list.add(new BasicNameValuePair("openkey", openKey));
        list.add(new BasicNameValuePair("pay_token", payToken));
        list.add(new BasicNameValuePair("pf", pf));
        list.add(new BasicNameValuePair("pfkey", pfkey));
        list.add(new BasicNameValuePair("amt", amount));
        list.add(new BasicNameValuePair("tencent_type", tencentLoginType));
        list.add(new BasicNameValuePair("is_sandbox", getSandBoxValue()));

        // order_no is added last, after the sandbox flag, and before createEntity so it is
        // included in the signed list.
        list.add(new BasicNameValuePair("order_no", bs_order));

        HttpPost post = new HttpPost(url);
        UONetUtil.addCommonHeaders(post);
        LogUtils.d(post.getURI().toString());
        post.setEntity(createEntity(list));
        String responseString = HttpManager.executeForString(c, post);
        LogUtils.d(responseString);
        int result = parseBalance(responseString);

        return result;
      }
    }
            .Execute(0, Constants.httpList, "consume2");
  }

  /**
   * 赠送积分接口
   */
  public static int present(final Context c, final String openid, final String openKey,
                            final String payToken, final String pf, final String pfkey,
                            final String presentTimes, final String tencentLoginType)
          throws ObraTixProxyApiException {
    // Grants points through /api/client/tencent.present.m and returns the balance field of the
    // reply through parseBalance.
    return (Integer) new BSGameAuthOperation() {

      @Override
      public Integer doRequest(String baseUrl)
              throws ObraTixProxyApiException, HttpException, IOException {
        String url = baseUrl + "/api/client/tencent.present.m";
        List<BasicNameValuePair> list = defaultQueryParams(c);
        list.add(new BasicNameValuePair("openid", openid));
        list.add(new BasicNameValuePair("openkey", openKey));
        list.add(new BasicNameValuePair("pay_token", payToken));
        list.add(new BasicNameValuePair("pf", pf));
        list.add(new BasicNameValuePair("pfkey", pfkey));
        // presentTimes is sent as the string it was given; no numeric check happens here.
        list.add(new BasicNameValuePair("presenttimes", presentTimes));
        list.add(new BasicNameValuePair("tencent_type", tencentLoginType));
        list.add(new BasicNameValuePair("is_sandbox", getSandBoxValue()));

        HttpPost post = new HttpPost(url);
        UONetUtil.addCommonHeaders(post);
        LogUtils.d(post.getURI().toString());
        post.setEntity(createEntity(list));
        String responseString = HttpManager.executeForString(c, post);
        LogUtils.d(responseString);
        int result = parseBalance(responseString);
        return result;
      }
    }
            .Execute(0, Constants.httpList, "present");
  }

  /**
   * Posts the order number, channel order number and the given sign and sign content to
   * /api/client/pay/hms/callback. The int result comes from parseCode, and a non-zero code throws
   * ObraTixProxyApiException.
   */
  public static int huaweiCashier(final Context c, final String biliOrderNo, final String channelOrderNo, final String sign,
                                  final String signContent)
          throws ObraTixProxyApiException {
    return (Integer) new BSGameAuthOperation() {

      @Override
      public Integer doRequest(String baseUrl)
              throws ObraTixProxyApiException, HttpException, IOException {
        String url = baseUrl + "/api/client/pay/hms/callback";
        LogUtils.i("huaweiCashier bili_order_no = " + biliOrderNo);
        List<BasicNameValuePair> list = defaultQueryParams(c);
        list.add(new BasicNameValuePair("bili_order_no", biliOrderNo));
        list.add(new BasicNameValuePair("channel_order_no", channelOrderNo));
        list.add(new BasicNameValuePair("huawei_sign", sign));
        list.add(new BasicNameValuePair("sign_content", signContent));

        HttpPost post = new HttpPost(url);
        UONetUtil.addCommonHeaders(post);
        LogUtils.d(post.getURI().toString());
        post.setEntity(createEntity(list));
        String responseString = HttpManager.executeForString(c, post);
        LogUtils.d(responseString);
        int result = parseCode(responseString);
        return result;
      }
    }
            .Execute(0, Constants.httpList, "consume");
  }

  /**
   * 获取隐私协议，用户协议
   */
  public static ProtocolModel getUserPrivacyProtocol(final Context c) throws ObraTixProxyApiException {
    // Fetches the privacy and user-agreement settings from /api/client/privacy.url. The parameters
    // come from defaultQueryParamsForPrivacyProtocol, which leaves out every device identifier. It
    // returns a ProtocolModel, or null when the reply has a JSON syntax error.
    return (ProtocolModel) new BSGameAuthOperation() {

      @Override
      public ProtocolModel doRequest(String baseUrl)
              throws ObraTixProxyApiException, HttpException, IOException {
        String url = baseUrl + "/api/client/privacy.url";
        // version is fixed at "1" and added before createEntity so it is part of the signed list.
        List<BasicNameValuePair> basicNameValuePairs = defaultQueryParamsForPrivacyProtocol(c);
        basicNameValuePairs.add(new BasicNameValuePair("version", "1"));
        HttpPost post = new HttpPost(url);
        UONetUtil.addCommonHeaders(post);
        post.setEntity(createEntity(basicNameValuePairs));
        String responseString = HttpManager.executeForString(c, post);
        return parsePrivacyProtocol(responseString);
      }
    }
            .Execute(0, Constants.httpList, "userPrivacyProtocol");
  }

  /**
   * Uploads the device info string to /api/device/update using Constants.deviceUpdateList instead
   * of httpList. When DeviceUtil returns null or "", nothing is sent and the call just logs.
   */
  public static void updateDeviceInfo(final Context context)
      throws ObraTixProxyApiException, HttpException, IOException {
    final String bd_info = DeviceUtil.getInstance(context).getDeviceInfo();
    // The info is read once before the request, so the value checked here is the same one sent as
    // bd_info.
    if (!TextUtils.isEmpty(bd_info)) {
      LogUtils.i("-oo1");
      new BSGameAuthOperation() {
        @Override
        public String doRequest(String baseUrl)
            throws ObraTixProxyApiException, HttpException, IOException {
          LogUtils.i("-oo6");
          String url = baseUrl + "/api/device/update";
          HttpPost post = new HttpPost(url);
          List<BasicNameValuePair> list = defaultQueryParams(context, bd_info);
          UONetUtil.addCommonHeaders(post);
          // The entity is built directly rather than through createEntity, so SignUtils.addSign is
          // not applied to this request.
          post.setEntity(new UrlEncodedFormEntity(list, "utf-8"));
          HttpManager.executeForString(context, post);
          return "";
        }
      }
              .Execute(0, Constants.deviceUpdateList, "updateDeviceInfo");
    } else {
      LogUtils.i("-oo2");
    }
  }

  /**
   * 解析申请注销账号的结果
   */
  private static Bundle parseApplyUnregisterAccount(String le) throws ObraTixProxyApiException {
    // A code of 0 yields a Bundle with closeTime as a long; a missing close_time reads as 0. A
    // non-zero or missing code, which defaults to -1, and any JSONException both return null,
    // while an empty or non-object reply throws.
    if (TextUtils.isEmpty(le)) {
      throw new ObraTixProxyApiException("empty response");
    }

    try {
      // JSONTokener.nextValue accepts any JSON value, so a reply such as "[]" or "42" passes the
      // tokenizer and is rejected by the instanceof check.
      Object obj = new JSONTokener(le).nextValue();
      if (obj == null || !(obj instanceof JSONObject)) {
        throw new ObraTixProxyApiException("invalid json");
      }
      JSONObject json = (JSONObject) obj;
      int code = json.optInt("code", -1);
      if (code == 0) {
        JSONObject data = json.optJSONObject("data");
        long close_time = data.optLong("close_time");
        String voucher_no = data.optString("voucher_no");
        String tips = data.optString("tips");
        Bundle bundle = new Bundle();
        bundle.putString("voucher_no", voucher_no);
        bundle.putString("tips", tips);
        bundle.putLong("closeTime", close_time);
        return bundle;
      }
    } catch (JSONException e) {
    }
    // Reached for every non-zero code and for a swallowed JSONException.
    return null;
  }

  /**
   * Returns data.tips, or "" when data or tips is missing or a JSONException occurs. The code
   * field is never read, so error replies are not told apart from success.
   */
  private static String parseInitUnregisterAccount(String le) throws ObraTixProxyApiException {
    if (TextUtils.isEmpty(le)) {
      throw new ObraTixProxyApiException("empty response");
    }

    try {
      Object obj = new JSONTokener(le).nextValue();
      if (obj == null || !(obj instanceof JSONObject)) {
        throw new ObraTixProxyApiException("invalid json");
      }
      JSONObject json = (JSONObject) obj;
      JSONObject data = json.optJSONObject("data");
      // optString with a default of "" means a missing tips key gives "".
      return data != null ? data.optString("tips", "") : "";
    } catch (JSONException e) {
    }
    return "";
  }

  /**
   * Returns data.success, with false for a missing data object, a missing key or a JSONException;
   * only an empty or non-object reply throws.
   */
  private static boolean parseCancelUnregisterAccount(String le) throws ObraTixProxyApiException {
    if (TextUtils.isEmpty(le)) {
      throw new ObraTixProxyApiException("empty response");
    }

    try {
      Object obj = new JSONTokener(le).nextValue();
      if (obj == null || !(obj instanceof JSONObject)) {
        throw new ObraTixProxyApiException("invalid json");
      }
      JSONObject json = (JSONObject) obj;
      JSONObject data = json.optJSONObject("data");
      return data != null ? data.optBoolean("success", false) : false;
    } catch (JSONException e) {
    }
    return false;
  }

  /**
   * On code 0, returns login_params and c_time as strings; a missing c_time becomes "0" through
   * optLong. A missing code counts as 1 and throws. Any other exception, such as a JSONException,
   * is wrapped, so callers see only ObraTixProxyApiException.
   */
  private static String[] parseSamsungLoginParams(String le) throws ObraTixProxyApiException {
    if (TextUtils.isEmpty(le)) {
      throw new ObraTixProxyApiException("empty response");
    }

    try {
      Object obj = new JSONTokener(le).nextValue();
      if (obj == null || !(obj instanceof JSONObject)) {
        throw new ObraTixProxyApiException("invalid json");
      }
      JSONObject json = (JSONObject) obj;
      int code = json.optInt("code", 1);
      if (code == 0) {
        // Example: {"code":0,"login_params":"p","c_time":1700} returns {"p","1700"}.
        String cTime = String.valueOf(json.optLong("c_time"));
        return new String[]{json.optString("login_params"), cTime};
      } else {
        String message = json.optString("message", "invalid response");
        throw new ObraTixProxyApiException(code, message);
      }
    } catch (ObraTixProxyApiException e) {
      // This clause comes before the generic catch, so the code and message thrown above are not
      // wrapped a second time.
      throw e;
    } catch (Exception e) {
      throw new ObraTixProxyApiException(e);
    }
  }

  /**
   * Applies a bind.session reply to user. A missing code counts as 1 and ends in an exception.
   * Code 500101 copies the account-close details and token onto user and still throws, so the
   * caller gets both the exception and the filled fields. Code 0 copies ids, session and tokens
   * and sets mUser. JSONException from getInt is wrapped.
   */
  private static void parseOpenId(String le, User user) throws ObraTixProxyApiException {
    if (TextUtils.isEmpty(le)) {
      throw new ObraTixProxyApiException("empty response");
    }

    try {
      Object obj = new JSONTokener(le).nextValue();
      if (obj == null || !(obj instanceof JSONObject)) {
        throw new ObraTixProxyApiException("invalid json");
      }
      JSONObject json = (JSONObject) obj;
      // Example: {"code":500100,"message":"m"} throws with code 500100 and "m";
      // {"code":0,"user_id":"u"} sets userID to "u" and returns.
      int code = json.optInt("code", 1);
      // 注销账号返回的信息
      if (code == 500101) {
        // Missing apply_time, close_time or server_time read as 0 through optLong.
        JSONObject accountCloseInfo = json.optJSONObject("account_close_info");
        if (accountCloseInfo != null) {
          long applyTime = accountCloseInfo.optLong("apply_time"); //注销申请时间
          long closeTime = accountCloseInfo.optLong("close_time"); //注销成功时间
          long serverTime = accountCloseInfo.optLong("server_time"); //服务器时间
          String tips = accountCloseInfo.optString("tips"); //提示
          user.apply_time = applyTime;
          user.close_time = closeTime;
          user.server_time = serverTime;
          user.tips = tips;
        }
        String user_token = json.optString("user_token");
        if (!TextUtils.isEmpty(user_token)) {
          user.user_token = user_token;
        }
        String message = json.optString("message", "账号注销申请中");
        // The user object has already been updated when this is thrown, so a caller catching it
        // can read apply_time, close_time and tips.
        throw new ObraTixProxyApiException(code, message);
      } else if (code == 500100) {
        String message = json.optString("message", "invalid response");
        throw new ObraTixProxyApiException(code, message);
      } else if (code == 0) {
        // When age is present, auth_stats must be too; getInt throws for a missing key, and the
        // JSONException becomes an ObraTixProxyApiException after age has already been set.
        if (json.has("age")) {
          user.age = json.getInt("age");
          user.auth_stats = json.getInt("auth_stats");
        }
        String user_id = json.optString("user_id");
        String channel_user_id = json.optString("channel_user_id");
        user.userID = user_id;
        // 渠道未返回时才使用服务端返回的
        if (TextUtils.isEmpty(user.channelUID)) {
          // Example: a channel that already set channelUID to "c1" keeps "c1" even when the reply
          // says "c2".
          user.channelUID = channel_user_id;
        }

        // hf_verified_uid and toutiao_channel_uid are both overwritten with the server's
        // channel_user_id when it is non-empty, whatever the channel.
        if (!TextUtils.isEmpty(channel_user_id)) {
          user.hf_verified_uid = channel_user_id;
        }

        //头条
        if (!TextUtils.isEmpty(channel_user_id)) {
          user.toutiao_channel_uid = channel_user_id;
        }

        user.sessionid = json.optString("session_id");

        user.channelID = json.optString("channel_id");

        String kupai_access_token = json.optString("kupai_access_token");
        if (!TextUtils.isEmpty(kupai_access_token)) {
          user.channelToken = kupai_access_token;
        }

        String kupai_expires_in = json.optString("kupai_expires_in");
        if (!TextUtils.isEmpty(kupai_expires_in)) {
          user.coolpadExpiresIn = kupai_expires_in;
        }

        String kupai_open_id = json.optString("kupai_open_id");
        if (!TextUtils.isEmpty(kupai_open_id)) {
          user.coolpadOpenId = kupai_open_id;
        }

        String kupai_refresh_token = json.optString("kupai_refresh_token");
        if (!TextUtils.isEmpty(kupai_refresh_token)) {
          user.coolpadRefrestoken = kupai_refresh_token;
        }

        String ali_creator = json.optString("ali_creator");
        if (!TextUtils.isEmpty(ali_creator)) {
          user.creator = ali_creator;
        }

        String user_token = json.optString("user_token");
        if (!TextUtils.isEmpty(user_token)) {
          user.user_token = user_token;
        }

        // mUser is set only here, at the end of a code 0 reply, so a failed bind leaves the
        // previous mUser in place.
        mUser = user;
      } else {
        String message = json.optString("message", "invalid response");
        throw new ObraTixProxyApiException(code, message);
      }
    } catch (JSONException e) {
      throw new ObraTixProxyApiException(e);
    }
  }

  /**
   * Stores the data field of a history reply in model.purchaseHistories and returns it. A missing
   * data key makes getString throw, which is wrapped. A non-zero code throws after the model has
   * been updated.
   */
  private static String parseHistoryOrder(String le, HistoryModel model)
          throws ObraTixProxyApiException {
    if (TextUtils.isEmpty(le)) {
      throw new ObraTixProxyApiException("empty response");
    }

    try {
      Object obj = new JSONTokener(le).nextValue();
      if (obj == null || !(obj instanceof JSONObject)) {
        throw new ObraTixProxyApiException("invalid json");
      }
      JSONObject json = (JSONObject) obj;
      // data is read with getString, so a JSON object value in data comes back as its JSON text.
      String result = json.getString("data");
      LogUtils.i("parseHistoryOrder-1");
      model.purchaseHistories = result;
      LogUtils.i("parseHistoryOrder-2");
      int code = json.optInt("code", 1);
      // The code check comes after the assignment, so on an error reply the model still holds that
      // reply's data.
      if (code != 0) {
        String message = json.optString("message", "invalid response");
        throw new ObraTixProxyApiException(code, message);
      }
      LogUtils.i("parseHistoryOrder-3");
      return result;
    } catch (JSONException e) {
      throw new ObraTixProxyApiException(e);
    }
  }

  /**
   * 解析 OrderRsp
   */
  private static void parseOrderRsp(String le, OrderModel model) throws ObraTixProxyApiException {
    // Parses an add.pay.order reply into model. parseRsp checks the code first and throws on
    // non-zero, so the per-channel fields below are only read from successful replies. Those
    // fields use optString, so each missing key sets its field to "".
    if (TextUtils.isEmpty(le)) {
      throw new ObraTixProxyApiException("empty response");
    }

    try {
      Object obj = new JSONTokener(le).nextValue();
      if (obj == null || !(obj instanceof JSONObject)) {
        throw new ObraTixProxyApiException("invalid json");
      }
      JSONObject json = (JSONObject) obj;

      // parseRsp also sets channel_sign, which the url_params branch below then overwrites.
      parseRsp(model, json);

      //vivo
      model.vivo_accesskey = json.optString("vivo_accessKey");
      model.vivo_trans_no = json.optString("vivo_orderNumber");

      //金立
      model.jinli_submit_time = json.optString("jinli_submit_time");
      model.jinli_order_info = json.optString("jinli_order_info");

      //魅族
      model.meizu_createTime = json.optString("meizu_create_time");
      model.meizu_sign = json.optString("meizu_sign");

      //安智
      model.anzhi_orderJsonData = json.optString("anzhi_orderJsonData");

      //uc
      model.uc_sign = json.optString("uc_sign");

      model.fan_sign = json.optString("fan_sign");

      //快看
      model.kuaikan_trans_data = json.optString("kuaikan_trans_data");
      model.kuaikan_sign = json.optString("kuaikan_sign");

      //三星
      model.samsung_order_params = json.optString("samsung_order_params");

      //网易
      model.netease_pay_url = json.optString("netease_pay_url");

      //美图
      model.meitu_pay_info = json.optString("meitu_pay_info");

      // 支付参数有可能在 url_params 中
      if (!TextUtils.isEmpty(json.optString("url_params", ""))) {
        // Example: {"url_params":"a=1","channel_sign":"s"} sets channel_sign to "a=1"; with
        // url_params empty or absent, it is set to "s".
        model.channel_sign = json.optString("url_params");
      } else {
        model.channel_sign = json.optString("channel_sign");
      }

      // 腾讯
      if (!TextUtils.isEmpty(json.optString("ysdk_type", ""))) {
        // tencent_success is written only when ysdk_type is non-empty, so for other replies it
        // keeps its earlier value.
        model.ysdk_type = json.optString("ysdk_type");
        model.tencent_success = json.optInt("result", -1) == 0;
      }
      model.sign = json.optString("sign");

    } catch (JSONException e) {
      throw new ObraTixProxyApiException(e);
    }
  }


  /**
   * Copies the common order fields into model on code 0, and throws with the server message
   * otherwise; a missing code counts as 1. Fields read with optString become "" when absent. The
   * has checks leave subject, productName and total_fee untouched when their keys are missing.
   */
  private static void parseRsp(OrderModel model, JSONObject json)
          throws ObraTixProxyApiException {
    int code = json.optInt("code", 1);
    if (code == 0) {
      model.bs_trade_no = json.optString("order_no");
      model.return_url = json.optString("return_url");
      model.notify_url = json.optString("notify_url");
      model.extension_info = json.optString("remark");
      model.product_id = json.optString("product_id");
      model.extral_info = json.optString("extral_info");
      model.channel_product_id = json.optString("channel_product_id");
      model.channel_money = json.optString("channel_money");
      // This channel_sign value is the one parseOrderRsp later replaces.
      model.channel_sign = json.optString("channel_sign");
      model.create_timeStamp = json.optString("create_timestamp");

      if (json.has("amount")) {
        String amount = json.optString("amount");
        // optString turns a numeric amount such as 600 into "600", which parses back to 600; a
        // non-numeric value throws NumberFormatException, which the JSONException catches in the
        // callers do not handle.
        model.total_fee = Integer.parseInt(amount);
      }

      if (json.has("subject")) {
        model.subject = json.optString("subject");
      }

      if (json.has("product_name")) {
        model.productName = json.optString("product_name");
      }

      if (json.has("channel_product_id")) {
        // Example: with product_id "p" and channel_product_id "c", model.product_id ends as "c",
        // because this check runs after the plain copy above.
        model.product_id = json.optString("channel_product_id");
      }
    } else {
      String message = json.optString("message", "invalid response");
      throw new ObraTixProxyApiException(code, message);
    }
  }

  /**
   * 解析 TencentOrderRsp
   */
  private static void parseTencentOrderRsp(String le, OrderModel model)
      throws ObraTixProxyApiException {
    // Runs the common parseRsp on a Tencent order reply, then sets tencent_success. An empty
    // reply, a non-object reply or a non-zero code throws.
    if (TextUtils.isEmpty(le)) {
      throw new ObraTixProxyApiException("empty response");
    }

    try {
      Object obj = new JSONTokener(le).nextValue();
      if (obj == null || !(obj instanceof JSONObject)) {
        throw new ObraTixProxyApiException("invalid json");
      }
      JSONObject json = (JSONObject) obj;

      parseRsp(model, json);

      // A missing result defaults to -1, so tencent_success is true only when result is exactly 0.
      model.tencent_success = json.optInt("result", -1) == 0;

    } catch (JSONException e) {
      throw new ObraTixProxyApiException(e);
    }
  }

  private static int parseOrderRsp(String le) throws ObraTixProxyApiException {
    if (TextUtils.isEmpty(le)) {
      throw new ObraTixProxyApiException("empty response");
    }

    int code = 0;
    try {
      Object obj = new JSONTokener(le).nextValue();
      if (obj == null || !(obj instanceof JSONObject)) {
        throw new ObraTixProxyApiException("invalid json");
      }
      JSONObject json = (JSONObject) obj;
    } catch (JSONException e) {
    }
    return code;
  }

  /**
   * 解析 Consume 返回的结果
   */
  private static int parseConsume(String le) throws ObraTixProxyApiException {
    // Returns the result field, or -1 when it is missing or the reply has a JSON syntax error; an
    // empty or non-object reply throws.
    if (TextUtils.isEmpty(le)) {
      throw new ObraTixProxyApiException("empty response");
    }

    try {
      Object obj = new JSONTokener(le).nextValue();
      if (obj == null || !(obj instanceof JSONObject)) {
        throw new ObraTixProxyApiException("invalid json");
      }
      JSONObject json = (JSONObject) obj;
      // Example: {"result":0} returns 0, {"result":1004} returns 1004, and {} returns -1.
      return json.optInt("result", -1);
    } catch (JSONException e) {
    }
    return -1;
  }

  /**
   * 解析 Balance 返回的结果
   */
  private static int parseBalance(String le) throws ObraTixProxyApiException {
    // Returns the balance field, used by requestBalance, the order_no overload of consume, and
    // present. An empty or non-object reply throws, and a JSON syntax error returns -1.
    if (TextUtils.isEmpty(le)) {
      throw new ObraTixProxyApiException("empty response");
    }

    try {
      Object obj = new JSONTokener(le).nextValue();
      if (obj == null || !(obj instanceof JSONObject)) {
        throw new ObraTixProxyApiException("invalid json");
      }
      JSONObject json = (JSONObject) obj;
      // optInt without a default returns 0 for a missing balance, so {} gives 0 here, not -1.
      return json.optInt("balance");
    } catch (JSONException e) {
    }
    return -1;
  }

  private static int parseCode(String le) throws ObraTixProxyApiException {
    if (TextUtils.isEmpty(le)) {
      throw new ObraTixProxyApiException("empty response");
    }

    try {
      Object obj = new JSONTokener(le).nextValue();
      if (obj == null || !(obj instanceof JSONObject)) {
        throw new ObraTixProxyApiException("invalid json");
      }
      JSONObject json = (JSONObject) obj;
      int code = json.optInt("code", 1);
      if (code != 0) {
        String message = json.optString("message", "invalid response");
        throw new ObraTixProxyApiException(code, message);
      }
    } catch (JSONException e) {
    }
    return -1;
  }

  /**
   * 解析隐私协议
   */
  private static ProtocolModel parsePrivacyProtocol(String le) throws ObraTixProxyApiException {
    // Builds a ProtocolModel from the privacy reply. Every switch and the version read as 0 when
    // absent, through optInt, and code also defaults to 0. A JSON syntax error is printed and
    // gives null; an empty or non-object reply throws.
    if (TextUtils.isEmpty(le)) {
      throw new ObraTixProxyApiException("empty response");
    }
    ProtocolModel protocolModel = null;

    try {
      Object object = new JSONTokener(le).nextValue();
      if (object == null || !(object instanceof JSONObject)) {
        throw new ObraTixProxyApiException("invalid json");
      }
      JSONObject jsonObject = (JSONObject) object;
      String privacyUrl = jsonObject.optString("privacy_url");
      int protocol_version = jsonObject.optInt("agreement_version");

      int privacy_url_switch = jsonObject.optInt("privacy_url_switch");
      int user_url_switch = jsonObject.optInt("user_url_switch");
      int privacy_pop_switch = jsonObject.optInt("privacy_pop_switch");
      int user_pop_switch = jsonObject.optInt("user_pop_switch");
      int reminder_pop_switch = jsonObject.optInt("reminder_pop_switch");
      int uo_push_setting = jsonObject.optInt("uo_push_setting");
      // The code is stored on the model rather than checked, so error replies still produce a
      // model and callers must inspect getCode.
      int code = jsonObject.optInt("code", 0);
      protocolModel = new ProtocolModel();
      protocolModel.setPrivacyUrl(privacyUrl);
      protocolModel.setProtocolVersion(protocol_version);
      protocolModel.setPrivacySwitch(privacy_url_switch);
      protocolModel.setUserAgreementSwitch(user_url_switch);
      protocolModel.setPrivacyPopSwitch(privacy_pop_switch);
      protocolModel.setUserPopSwitch(user_pop_switch);
      protocolModel.setReminderPopSwitch(reminder_pop_switch);
      protocolModel.setUoPushSetting(uo_push_setting);
      protocolModel.setCode(code);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // Null here means only that the tokenizer failed; missing fields never make this null.
    return protocolModel;
  }

  /**
   * 解析隐私协议
   */
  private static ProtocolModel parse(String le) throws ObraTixProxyApiException {
    // Extracts the same fields as parsePrivacyProtocol except uo_push_setting and code, which it
    // leaves unset on the model.
    if (TextUtils.isEmpty(le)) {
      throw new ObraTixProxyApiException("empty response");
    }
    ProtocolModel pm = null;
    try {
      Object obj = new JSONTokener(le).nextValue();
      if (obj == null || !(obj instanceof JSONObject)) {
        throw new ObraTixProxyApiException("invalid json");
      }
      JSONObject json = (JSONObject) obj;
      String privacy_url = json.optString("privacy_url");
      int protocol_version = json.optInt("agreement_version");

      int privacy_url_switch = json.optInt("privacy_url_switch");
      int user_url_switch = json.optInt("user_url_switch");
      int privacy_pop_switch = json.optInt("privacy_pop_switch");
      int user_pop_switch = json.optInt("user_pop_switch");
      int reminder_pop_switch = json.optInt("reminder_pop_switch");
      pm = new ProtocolModel();
      pm.setPrivacyUrl(privacy_url);
      pm.setProtocolVersion(protocol_version);
      pm.setPrivacySwitch(privacy_url_switch);
      pm.setUserAgreementSwitch(user_url_switch);
      pm.setPrivacyPopSwitch(privacy_pop_switch);
      pm.setUserPopSwitch(user_pop_switch);
      pm.setReminderPopSwitch(reminder_pop_switch);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return pm;
  }

  /**
   * @Description 构建默认请求参数
   */
  private static List<BasicNameValuePair> defaultQueryParams(Context c) {
    // Same list without bd_info, which is how most requests avoid sending device info.
    return defaultQueryParams(c, null);
  }

  /**
   * @Description 构建默认请求参数
   */
  private static List<BasicNameValuePair> defaultQueryParams(Context c, String bd_info) {
    // Builds the common parameter list in a fixed order: ids, udid, SDK fields, optional bd_info,
    // cached device ids, channel_sdk_version when known, and a fresh millisecond timestamp. It
    // returns a new mutable LinkedList on every call, so callers append their own pairs. Because
    // doRequest calls it, every invocation of doRequest gets a new timestamp.
    List<BasicNameValuePair> result = new LinkedList<BasicNameValuePair>();
    result.add(new BasicNameValuePair("cp_id", BSGameInfo.getInstance().cpId));
    result.add(new BasicNameValuePair("app_id", BSGameInfo.getInstance().appId));
    result.add(new BasicNameValuePair("channel_id", BSGameInfo.getInstance().channelId));
    String origin = DeviceUtil.getInstance(c).getUdid();
    String udid = TextUtils.isEmpty(origin) ? "" : origin;
    // DeviceUtil may yield the literal text "null"; it and an empty or null udid are all sent as
    // "".
    if ("null".equals(udid)) {
      udid = "";
    }
    result.add(new BasicNameValuePair("udid", udid));
    result.add(new BasicNameValuePair("channel_sdk_type", Constants.CHANNEL_SDK_TYPE));
    result.add(new BasicNameValuePair("sdk_version", "3.3.9"));
    // bd_info is added only when non-empty, so passing "" behaves like the one-argument overload.
    if (!TextUtils.isEmpty(bd_info)) {
      LogUtils.i("-oo5");
      LogUtils.i("3.3.7:bd===>" + bd_info);
      result.add(new BasicNameValuePair("bd_info", bd_info));
    } else {
      LogUtils.i("3.3.7:bd===>empty");
    }
    // The device ids are read from the cache value type and sent as returned, without the "null"
    // cleanup applied to udid.
    String cachedbdid = DeviceUtil.getInstance(c).getBdid(ValueType.CACHE);
    result.add(new BasicNameValuePair("bd_id", cachedbdid));
    //添加buvid参数
    String cachedOldBuvid = DeviceUtil.getInstance(c).getBuvidV1(ValueType.CACHE);
    result.add(new BasicNameValuePair("oldBuvid", cachedOldBuvid));
    String cachedNewBuvid = DeviceUtil.getInstance(c).getBuvidV2(ValueType.CACHE);
    result.add(new BasicNameValuePair("curBuvid", cachedNewBuvid));
    //渠道SDK版本号
    if (BSGameInfo.getInstance().channelSdkVersion != null) {
      result.add(new BasicNameValuePair("channel_sdk_version",BSGameInfo.getInstance().channelSdkVersion));
    }
    // The timestamp is the last default pair; pairs added by callers follow it, and the sign is
    // added after those.
    result.add(new BasicNameValuePair("timestamp", "" + System.currentTimeMillis()));
    return result;
  }

  /**
   * Adds the sign to the list and encodes it as a UTF-8 form body. The list is changed in place,
   * and the entity is encoded when built, so every parameter must be in the list before this call
   * and anything added later is not sent.
   */
  private static UrlEncodedFormEntity createEntity(List<BasicNameValuePair> list)
      throws UnsupportedEncodingException {
    // 添加sign参数
    SignUtils.addSign(list);
    // UnsupportedEncodingException can only come from the charset name, which is fixed here.
    return new UrlEncodedFormEntity(list, "utf-8");
  }


  /**
   * @Description 构建默认请求参数
   */
  private static List<BasicNameValuePair> defaultQueryParamsForPrivacyProtocol(Context c) {

    // Builds the common parameters for the privacy call: the ids, SDK fields, channel_sdk_version
    // when known and a timestamp, but no udid, bd_id or buvid values.
    List<BasicNameValuePair> result = new LinkedList<BasicNameValuePair>();
    result.add(new BasicNameValuePair("cp_id", BSGameInfo.getInstance().cpId));
    result.add(new BasicNameValuePair("app_id", BSGameInfo.getInstance().appId));
    result.add(new BasicNameValuePair("channel_id", BSGameInfo.getInstance().channelId));
    result.add(new BasicNameValuePair("channel_sdk_type", Constants.CHANNEL_SDK_TYPE));
    result.add(new BasicNameValuePair("sdk_version", "3.3.9"));
    //渠道SDK版本号
    if (BSGameInfo.getInstance().channelSdkVersion != null) {
      result.add(new BasicNameValuePair("channel_sdk_version",BSGameInfo.getInstance().channelSdkVersion));
    }
    result.add(new BasicNameValuePair("timestamp", "" + System.currentTimeMillis()));
    return result;
  }

  /**
   * Returns the reply as a JSONObject. An empty reply, or one whose first JSON value is not an
   * object, throws ObraTixProxyApiException, while malformed JSON throws JSONException, so callers
   * must handle both.
   */
  public static JSONObject checkIsJSONObject(String le) throws JSONException, ObraTixProxyApiException {
    if (TextUtils.isEmpty(le)) {
      throw new ObraTixProxyApiException("Response is empty");
    }

    // Only the first value is read, so text after a complete object is not checked.
    Object obj = new JSONTokener(le).nextValue();
    if (obj == null || !(obj instanceof JSONObject)) {
      throw new ObraTixProxyApiException("Json resolve error");
    }
    return (JSONObject) obj;
  }
}
