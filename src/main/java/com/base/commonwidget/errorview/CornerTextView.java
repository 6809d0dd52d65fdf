package com.base.commonwidget.errorview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The retry text of the error layouts. Its rounded shape comes from its background drawable,
 * to which its content is clipped.
 */
public class CornerTextView extends TextView {

    public CornerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipToOutline(true);
    }
}
