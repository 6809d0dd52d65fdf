/*
 * Copies string extras from a WebContainerActivity's launching Intent into twelve of its fields.
 * When the Intent has no extras bundle, or a key is missing, the field keeps the value it already
 * had. inject first asks PatchProxy with changeQuickRedirect and returns at once when the result
 * reports isSupported, so nothing is copied. Otherwise it fetches a SerializationService from
 * Router and fills the fields one by one. WebContainerActivity.onCreate calls
 * Router.getInstance().inject(this) before it reads any of these fields.
 */
package com.calvalio.webcontainer.outer;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.facade.service.SerializationService;
import com.base.router.facade.template.ISyringe;
import com.base.router.launcher.Router;
import com.calvalio.cobbler.patch.PatchProxy;

public class WebContainerActivity$$Router$$Autowired implements ISyringe {
  /**
   * Handed to PatchProxy.proxy on every inject call; this class never assigns it.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Fetched from Router again on each inject call that is not short-circuited by PatchProxy.
   */
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // When the proxy result reports isSupported, the method returns before target is cast or
    // touched, so all twelve fields keep their prior values.
    if (PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 4719, new Class[]{Object.class}, Void.TYPE).isSupported) {
      return;
    }
    serializationService = Router.getInstance().navigation(SerializationService.class);
    // target must be a WebContainerActivity, otherwise this cast throws ClassCastException.
    WebContainerActivity substitute = (WebContainerActivity)target;
    // Each line keeps the current field value when getExtras() is null, and Bundle.getString(key,
    // default) also returns it when the key is absent; for example, a missing "url" leaves url
    // null.
    substitute.url = substitute.getIntent().getExtras() == null ? substitute.url : substitute.getIntent().getExtras().getString("url", substitute.url);
    substitute.route = substitute.getIntent().getExtras() == null ? substitute.route : substitute.getIntent().getExtras().getString("route", substitute.route);
    // Extra keys differ from field names, so "enable_close" fills showCloseBtn and "web_size"
    // fills windowSize, which stays "3" when absent.
    substitute.showCloseBtn = substitute.getIntent().getExtras() == null ? substitute.showCloseBtn : substitute.getIntent().getExtras().getString("enable_close", substitute.showCloseBtn);
    substitute.windowSize = substitute.getIntent().getExtras() == null ? substitute.windowSize : substitute.getIntent().getExtras().getString("web_size", substitute.windowSize);
    substitute.auto_params = substitute.getIntent().getExtras() == null ? substitute.auto_params : substitute.getIntent().getExtras().getString("auto_params", substitute.auto_params);
    substitute.container_width = substitute.getIntent().getExtras() == null ? substitute.container_width : substitute.getIntent().getExtras().getString("container_width", substitute.container_width);
    substitute.container_height = substitute.getIntent().getExtras() == null ? substitute.container_height : substitute.getIntent().getExtras().getString("container_height", substitute.container_height);
    // "container_matching_url" and "container_url_extra_object" feed matchingWhiteUrl and
    // urlWithExtraParams.
    substitute.matchingWhiteUrl = substitute.getIntent().getExtras() == null ? substitute.matchingWhiteUrl : substitute.getIntent().getExtras().getString("container_matching_url", substitute.matchingWhiteUrl);
    substitute.urlWithExtraParams = substitute.getIntent().getExtras() == null ? substitute.urlWithExtraParams : substitute.getIntent().getExtras().getString("container_url_extra_object", substitute.urlWithExtraParams);
    // The three "web_business_*" keys feed the strings that onCreate passes to
    // BridgeHandlerController.registerBusinessHandler.
    substitute.deviceInfo = substitute.getIntent().getExtras() == null ? substitute.deviceInfo : substitute.getIntent().getExtras().getString("web_business_device_info", substitute.deviceInfo);
    substitute.gameInfo = substitute.getIntent().getExtras() == null ? substitute.gameInfo : substitute.getIntent().getExtras().getString("web_business_game_info", substitute.gameInfo);
    substitute.userInfo = substitute.getIntent().getExtras() == null ? substitute.userInfo : substitute.getIntent().getExtras().getString("web_business_user_info", substitute.userInfo);
  }
}
