/*
 * Opens each SDK screen on its own, hosted by a bare Activity built fresh before every test, and
 * works one control on each. Covered are the protocol pages, the account-closing dialogs, a custom
 * dialog, the push prompt, the error view, the web container and the network probe. show() commits
 * a dialog fragment, runs pending transactions and idles the main looper, so the dialog is up
 * before its views are read. SDK state the dialogs read, such as the user, is set straight into a
 * new SDK object through reflection, with no login.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.commonwidget.CommonWidget;
import com.calvalio.networkprobe.view.NetworkProbeActivity;
import com.calvalio.webcontainer.outer.WebContainerActivity;
import com.obratix.android.proxy.R;
import com.obratix.android.uo.ProtocolType;
import com.obratix.android.uo.imp.YofunGameSdkImp;
import com.obratix.android.uo.model.User;
import com.obratix.android.uo.push.UOPushAuthFragment;
import com.obratix.android.uo.view.BSGameProtocolActivity;
import com.obratix.android.uo.view.BSGameProtocolH5Activity;
import com.obratix.android.uo.view.CustomDialog;
import com.obratix.android.uo.widget.CloseAccounConfirmDialogFragment;
import com.obratix.android.uo.widget.CloseAccountDescDialogFragment;
import com.obratix.android.uo.widget.CloseAccountEndingDialogFragment;
import com.obratix.android.uo.widget.CloseAccountRecordDialogFragment;
import com.obratix.android.uo.widget.CloseAccountWaitingDialogFragment;
import com.obratix.android.uo.widget.GSImageView;
import com.obratix.android.uo.widget.UOTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Each of the SDK's screens opens with the resources it looks up and works its controls. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private Activity activity;

    @Before
    public void setUp() {
        // A plain Activity, so the screens are tested without the demo around them.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void protocolPagesOpenAndClose() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // startActivity only queues an intent on the host; the page is built from that intent by
        // hand.
        BSGameProtocolH5Activity.startActivity(activity, BSGameProtocolH5Activity.PROTOCOL_FOR_DEV, ProtocolType.USER_PROTOCOL);
        Activity page = Robolectric.buildActivity(BSGameProtocolH5Activity.class, shadowOf(activity).getNextStartedActivity())
                .setup().get();
        WebView web = page.findViewById(R.id.bsgame_privacy_web);
        String url = shadowOf(web).getLastLoadedUrl();
        // The app id and the user protocol flag end the query.
        assertTrue(url, url.endsWith("game_id=1001&userProtocol=1"));
        // the page loads, then answers through the bridge: type 3 closes it
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        Object bridge = shadowOf(web).getJavascriptInterface("BiliJsObject");
        // setAccessible is still needed when the bridge's class is not public.
        Method finish = bridge.getClass().getMethod("finishWithJson", String.class);
        finish.setAccessible(true);
        finish.invoke(bridge, "{\"type\":3}");
        assertTrue(page.isFinishing());

        Activity text = Robolectric.buildActivity(BSGameProtocolActivity.class,
                new Intent(app, BSGameProtocolActivity.class).putExtra("privacy_protocol", "<b>条款</b>")).setup().get();
        assertEquals("条款", ((TextView) text.findViewById(R.id.bsgame_privacy_protocol)).getText().toString());
        text.findViewById(R.id.bsgame_icon_close).performClick();
        assertTrue(text.isFinishing());
    }

    @Test
    public void accountClosingDialogsOpen() throws Exception {
        User user = new User("200001", "100001", "token", "player");
        user.user_token = "token";
        user.server_time = 1000;
        user.apply_time = 1000;
        // close_time is one day (86 400 s) after apply_time, which the waiting dialog shows as
        // 1天0时0分0秒.
        user.close_time = 1000 + 86400;
        user.gameRoleJSONString = "[{\"role_name\":\"r1\",\"level\":\"3\",\"server_name\":\"s1\",\"time\":\"t\"}]";
        YofunGameSdkImp sdk = new YofunGameSdkImp();
        // mUser is declared on the SDK's superclass, so it is looked up there.
        Field mUser = sdk.getClass().getSuperclass().getDeclaredField("mUser");
        mUser.setAccessible(true);
        mUser.set(sdk, user);

        Dialog desc = show(new CloseAccountDescDialogFragment(sdk));
        String descText = ((TextView) desc.findViewById(R.id.bsgame_account_unregister_desc)).getText().toString();
        // The description names the game between 《 and 》.
        assertTrue(descText, descText.contains("《SDK Demo》"));
        assertTrue(desc.findViewById(R.id.iv_bsgame_title_close) instanceof GSImageView);

        Dialog record = show(new CloseAccountRecordDialogFragment(sdk));
        ListView roles = record.findViewById(R.id.lv_bsgame_account_unregister_game_record);
        // The first row is built from the adapter directly, because a ListView that has not been
        // laid out has no child rows to search.
        TextView row = roles.getAdapter().getView(0, null, roles).findViewById(R.id.bsgame_account_unregister_game_role_name);
        assertEquals("r1", row.getText().toString());

        Dialog confirm = show(new CloseAccounConfirmDialogFragment(sdk));
        UOTextView apply = confirm.findViewById(R.id.tv_bsgame_account_unregister_record_abandon);
        // its styleable gives the corner (index 0) and the pressed colour (index 1) of its states
        apply.layout(0, 0, 200, 40);
        apply.setPressed(true);
        GradientDrawable pressed = (GradientDrawable) apply.getBackground().getCurrent();
        assertEquals(activity.getColor(R.color.uo_accent_pressed), pressed.getColor().getDefaultColor());
        // A corner of 20 dp is 20 × density pixels, compared within 0.5 to allow for rounding.
        assertEquals(20 * activity.getResources().getDisplayMetrics().density, pressed.getCornerRadius(), 0.5f);

        Dialog ending = show(new CloseAccountEndingDialogFragment(new Bundle(), sdk));
        assertEquals(activity.getString(R.string.bsgame_account_unregister_ending_warning),
                ((TextView) ending.findViewById(R.id.bsgame_account_unregister_ending_warning)).getText().toString());

        // No listener is given; the user alone supplies the times the text is built from.
        Dialog waiting = show(new CloseAccountWaitingDialogFragment(null, user));
        String waitText = ((TextView) waiting.findViewById(R.id.bsgame_account_unregister_waiting_content)).getText().toString();
        // The apply-time placeholder must have been replaced in the template.
        assertTrue(waitText, waitText.contains("1天0时0分0秒") && !waitText.contains("{APPLY_TIME}"));
    }

    @Test
    public void aReCreatedEndingDialogKeepsItsBundleAndClosesTheApp() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Bundle bundle = new Bundle();
        bundle.putString("tips", "已注销");
        controller.get().getFragmentManager().beginTransaction()
                .add(new CloseAccountEndingDialogFragment(bundle, new YofunGameSdkImp()), "ending").commitNow();
        // recreate() destroys the activity and builds it again, and the fragment is restored into
        // the new one under its tag.
        Activity again = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog ending = ((DialogFragment) again.getFragmentManager().findFragmentByTag("ending")).getDialog();
        // The tips text still shows after the rebuild, so the bundle given to the constructor
        // survives it.
        assertEquals("已注销", ((TextView) ending.findViewById(R.id.bsgame_account_unregister_ending_warning)).getText().toString());
        // no SDK in a re-created dialog: the app closes, as without a listener
        ending.findViewById(R.id.bsgame_account_unregister_ending_continue).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void customDialogPushPromptAndErrorViewOpen() {
        final boolean[] confirmed = {false};
        // The confirm callback runs on the click, and the dialog then dismisses itself.
        CustomDialog custom = new CustomDialog(activity).setContent("提示").setConfirmButton("好的", () -> confirmed[0] = true);
        custom.show();
        assertEquals("提示", ((TextView) custom.findViewById(R.id.bsgame_tv_dialog_content)).getText().toString());
        custom.findViewById(R.id.bsgame_btn_dialog_conform).performClick();
        assertTrue(confirmed[0]);
        assertFalse(custom.isShowing());

        Dialog push = show(new UOPushAuthFragment());
        push.findViewById(R.id.img_close).performClick();
        // The close runs through posted work, so the looper is idled before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(push.isShowing());

        final boolean[] retried = {false};
        // The error view comes up as a dialog, and its refresh text calls back with the fragment.
        CommonWidget.showErrorView(activity, fragment -> retried[0] = true);
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog shown is the error view here.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_common_refresh).performClick();
        assertTrue(retried[0]);
    }

    @Test
    public void webContainerAndNetworkProbeOpen() {
        Activity page = Robolectric.buildActivity(WebContainerActivity.class,
                new Intent(activity, WebContainerActivity.class).putExtra("url", "https://game.example/page")).setup().get();
        WebView web = page.findViewById(R.id.web_gsc_web_view);
        // startsWith because the container may append parameters to the URL it is given.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("https://game.example/page"));

        Activity probe = Robolectric.buildActivity(NetworkProbeActivity.class,
                NetworkProbeActivity.getIntent(activity, "#FF20AAE2", "200001")).setup().get();
        // The probe's close button finishes it.
        probe.findViewById(R.id.gsc_network_probe_btn_close).performClick();
        assertTrue(probe.isFinishing());
    }

    private Dialog show(DialogFragment fragment) {
        activity.getFragmentManager().beginTransaction().add(fragment, fragment.getClass().getSimpleName()).commit();
        // Runs the commit now, so the fragment has made its dialog before the checks.
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        // Every caller relies on the dialog being shown, so a screen that fails to open stops the
        // test here.
        assertTrue(fragment.getDialog().isShowing());
        return fragment.getDialog();
    }
}
