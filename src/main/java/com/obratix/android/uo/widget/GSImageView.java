/*
 * Provides an ImageView that darkens while it is pressed. Each constructor installs the same touch
 * listener, which sets a color filter on ACTION_DOWN and clears it on ACTION_UP or ACTION_CANCEL.
 */
package com.obratix.android.uo.widget;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class GSImageView extends ImageView {
    public GSImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public GSImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GSImageView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setOnTouchListener(onTouchListener);
    }

    private OnTouchListener onTouchListener=new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    changeLight();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    setColorFilter(null);
                    break;
            }
            // Returning false leaves the event unconsumed, so click handling and the view's other
            // touch processing still receive it.
            return false;
        }
    };

    private void changeLight() {
        ColorMatrix cMatrix = new ColorMatrix();
        // Red, green, blue and alpha keep a scale of 1, and the color channels get an offset of
        // -80, clamped at zero. For example, 200 becomes 120 and 50 becomes 0.
        cMatrix.set(new float[] { 1, 0, 0, 0, -80,  //改变亮度 红色比例 数值越大颜色越亮
                0, 1, 0, 0, -80,//绿色
                0, 0, 1, 0, -80,//蓝色
                0, 0, 0, 1, 0 });
        setColorFilter( new ColorMatrixColorFilter(cMatrix));
    }
}
