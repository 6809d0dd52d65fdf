/*
 * Shows privacy-protocol text, passed as HTML in the launching Intent, inside a fixed-size panel
 * that closes when the close icon is tapped. onCreate reads the "privacy_protocol" and
 * "already_login" extras, sizes the root panel for the current orientation, then binds the views
 * and the text. onConfigurationChanged resizes the panel for the new orientation. When the
 * activity is destroyed it pushes an empty-string value to the ProtocolObserver singleton,
 * whichever way it was closed.
 */
package com.obratix.android.uo.view;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obratix.android.uo.ProtocolObserver;
import com.obratix.android.uo.utils.ResourceUtil;

public class BSGameProtocolActivity extends Activity {
    private static final String TAG = "BSGameProtocolActivity";

    private TextView privacyProtocol;
    private ImageView iconClose;
    private RelativeLayout protocolRoot;

    private String privacyProtocolText;
    private boolean alreadyLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "bsgame_uo_protocol_layout"));

        privacyProtocolText = getIntent().getStringExtra("privacy_protocol");
        alreadyLogin = getIntent().getBooleanExtra("already_login", false);
        // protocolRoot has to be looked up before setLayout runs, because setLayout reads its
        // layout params; a null here would only be swallowed by setLayout's catch, and the panel
        // would keep its inflated size.
        protocolRoot = findViewById(ResourceUtil.getId(this, "bsgame_protocol_root"));
        // The orientation is read from the current configuration when isAfter is false
        setLayout(-1, false);
        findViews();
        setData();
    }

    private void findViews() {
        privacyProtocol = findViewById(ResourceUtil.getId(this, "bsgame_privacy_protocol"));
        iconClose = findViewById(ResourceUtil.getId(this, "bsgame_icon_close"));
    }

    private void setData() {
        // A missing or empty extra leaves the text that the layout defines in place.
        if (!TextUtils.isEmpty(privacyProtocolText)) {
            privacyProtocol.setText(Html.fromHtml(privacyProtocolText));
        }

        iconClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setLayout(newConfig.orientation, true);
    }

    /**
     * Landscape sets the panel to 480x320 dp and portrait to 310x480 dp, converted with the
     * display density; at density 2.0, landscape becomes 960x640 px. Any other orientation value
     * leaves the params untouched. The cast needs the parent to be a FrameLayout, and any
     * Throwable, including a ClassCastException, is ignored so the panel keeps its XML size.
     */
    private void setLayout(int initOrientation, boolean isAfter) {
        try {
            int orientation = initOrientation;
            if (!isAfter) {
                orientation = getResources().getConfiguration().orientation;
            }
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) protocolRoot.getLayoutParams();
            if (orientation == Configuration.ORIENTATION_LANDSCAPE){
                params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 480, getResources().getDisplayMetrics());
                params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320,getResources().getDisplayMetrics());
                protocolRoot.setLayoutParams(params);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 480, getResources().getDisplayMetrics());
                params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 310,getResources().getDisplayMetrics());
                protocolRoot.setLayoutParams(params);
            }
        } catch (Throwable ignore) {

        }

    }

    @Override
    protected void onDestroy() {
        // Listeners on ProtocolObserver are notified before the base teardown runs.
        ProtocolObserver.getInstance().updateValue("");
        super.onDestroy();
    }
}
