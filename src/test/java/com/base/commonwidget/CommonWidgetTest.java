/*
 * Checks CommonWidget.showErrorView, which shows a DialogFragment tagged COMMON_ERROR_FRAGMENT
 * whose retry view hands that fragment to the listener. A repeat call while the dialog is visible
 * keeps the same fragment but routes later clicks to the newer listener only.
 */
package com.base.commonwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;

import com.base.commonwidget.errorview.CornerTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonWidgetTest {

    @Test
    public void errorViewShowsOnceAndItsRetryReachesTheLatestListener() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<String> clicks = new ArrayList<>();
        List<DialogFragment> dialogs = new ArrayList<>();
        CommonWidget.showErrorView(activity, dialog -> {
            clicks.add("first");
            dialogs.add(dialog);
        });
        // The fragment transaction runs on the main looper; idling it attaches the dialog before
        // the tag lookup.
        shadowOf(Looper.getMainLooper()).idle();

        DialogFragment shown = (DialogFragment) activity.getFragmentManager().findFragmentByTag("COMMON_ERROR_FRAGMENT");
        assertTrue(shown.isVisible());
        // The retry view is found by resource name, so renaming tv_common_refresh in the layout
        // breaks this lookup.
        View retry = shown.getDialog().findViewById(
                activity.getResources().getIdentifier("tv_common_refresh", "id", activity.getPackageName()));
        assertTrue(retry instanceof CornerTextView);
        retry.performClick();
        assertEquals(List.of("first"), clicks);
        // The listener receives the very fragment that is showing.
        assertSame(shown, dialogs.get(0));

        // a second call while the first is visible shows nothing new, but takes the clicks over
        CommonWidget.showErrorView(activity, dialog -> clicks.add("second"));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(shown, activity.getFragmentManager().findFragmentByTag("COMMON_ERROR_FRAGMENT"));
        // The same view is clicked again, and "first" is not added twice, so the old listener was
        // replaced rather than joined.
        retry.performClick();
        assertEquals(List.of("first", "second"), clicks);
    }
}
