/*
 * Runs WebContainer.openWebContainer under Robolectric and follows its effect through the whole
 * activity lifecycle. The Intent the call starts is taken from the shadow application, checked for
 * the user-info extra, and then used to build a real WebContainerActivity. That activity's WebView
 * and parent layout are inspected. Destroying the activity must fire the listener's close callback
 * exactly once.
 */
package com.calvalio.webcontainer.outer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.calvalio.webcontainer.BusinessInfo;
import com.calvalio.webcontainer.util.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebContainerTest {

    @Test
    public void opensThePageInAWindowedContainerAndReportsItsClose() throws Exception {
        // A one-element array lets the anonymous listener below increment a counter, since a
        // captured local int could not be changed from an inner class.
        final int[] closed = {0};
        // The URL already has a query ("x=1"), so the map entry role=7 is expected to be appended
        // with "&", as the WebView assertion below checks.
        WebContainer.openWebContainer("https://page.example/h5?x=1", false, Collections.singletonMap("role", "7"),
                new BusinessInfo() {
                    @Override
                    public String getUserInfo() {
                        return "{\"uid\":\"42\"}";
                    }
                }, new WebContainerListener() {
                    @Override
                    public void onWebContainerCloseCallback() {
                        closed[0]++;
                    }

                    @Override
                    public void onWebContainerAskOpenThirdApp(String url) {
                    }
                });
        Application app = RuntimeEnvironment.getApplication();
        // openWebContainer starts the activity rather than returning it, so the launched Intent is
        // read back from the shadow application's queue of started activities.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WebContainerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("{\"uid\":\"42\"}", intent.getStringExtra("web_business_user_info"));

        // setup() drives create, start and resume, so the layout is inflated and the page load has
        // been issued before the assertions run.
        ActivityController<WebContainerActivity> controller = Robolectric.buildActivity(WebContainerActivity.class, intent).setup();
        WebContainerActivity activity = controller.get();
        View inner = activity.findViewById(ResourceUtil.getId(activity, "web_gsc_web_view"));
        // The shadow WebView records the last loadUrl argument; the expected value shows the extra
        // params joined onto the existing query.
        assertEquals("https://page.example/h5?x=1&role=7", shadowOf((android.webkit.WebView) inner).getLastLoadedUrl());
        // size 5 is 540 x 320 dp, the long side along the screen's long side
        View parent = activity.findViewById(ResourceUtil.getId(activity, "gsc_activity_web_container_parent"));
        // 540 dp is converted to pixels with the current display metrics; taking the max of width
        // and height makes the check pass in either orientation.
        int longSide = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 540, activity.getResources().getDisplayMetrics());
        assertEquals(longSide, Math.max(parent.getLayoutParams().width, parent.getLayoutParams().height));

        // Tearing the activity down is what triggers the close callback, and the count of 1 shows
        // it fires once, not once per lifecycle step.
        controller.pause().stop().destroy();
        assertEquals(1, closed[0]);
    }
}
