/*
 * Checks that CommonWebView, once given rounded corners, clips to a rectangle that moves with its
 * scroll position. The web view from the container layout is measured at 300 by 200 and scrolled
 * by 40,30. It is then drawn on a canvas that records the bounds of the path passed to clipPath.
 */
package com.calvalio.webcontainer;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;

import com.calvalio.webcontainer.util.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonWebViewTest {

    @Test
    public void roundedClipFollowsTheScrolledContent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View root = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, "gsc_activity_web_container"), null);
        CommonWebView web = root.findViewById(ResourceUtil.getId(activity, "gsc_announcement_web"));
        web.setWebViewCornerRadius();
        web.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        web.scrollTo(40, 30);
        final RectF clip = new RectF();
        // The subclass keeps the bounds of the last path clipped, and the call to super still
        // applies the clip.
        web.draw(new Canvas(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public boolean clipPath(Path path) {
                path.computeBounds(clip, true);
                return super.clipPath(path);
            }
        });
        // This is the 300 by 200 rectangle shifted by the scroll: 40 + 300 = 340 and 30 + 200 =
        // 230. An unshifted clip would be 0,0 to 300,200.
        assertEquals(new RectF(40, 30, 340, 230), clip);
    }
}
