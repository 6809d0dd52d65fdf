/*
 * Draws a clickable TextView with a rounded GradientDrawable background and a text colour that can
 * change while pressed. The constructor takes colours from hex values of android:background and
 * android:textColor, and takes the corner and pressed background from the "UOTextView" styleable
 * array. The public setters only store into the shared fields txtC, pressTxtC, bgc, pressBgc,
 * corner and stroke. onSizeChanged turns those fields into the background and text colours, so a
 * setter shows only after the next size change. Every non-constructor method first calls
 * PatchProxy.proxy and returns without running its body when the result reports isSupported.
 */
package com.obratix.android.uo.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.base.autopathbase.ChangeQuickRedirect;
import com.obratix.android.uo.utils.DensityUtil;
import com.obratix.android.uo.utils.ResourceUtil;
import com.calvalio.cobbler.patch.PatchProxy;

public class UOTextView extends TextView {
    /**
     * Passed to every PatchProxy.proxy call in this class; nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private final int  DEFAULT_TEXT_COLOR     = 0xffffffff;
    private final int  DEFAULT_BG_COLOR       = 0xff4fbdea;
    private final int  DEFAULT_BG_PRESS_COLOR = 0xff20aae2;

    /**
     * Normal and pressed text colours start equal, so setTxtColor uses the plain-colour branch
     * until a setter makes them differ.
     */
    private int   txtC      = DEFAULT_TEXT_COLOR, pressTxtC = DEFAULT_TEXT_COLOR;
    private int   bgc       = DEFAULT_BG_COLOR, pressBgc    = DEFAULT_BG_PRESS_COLOR;
    private float corner;
    private int   stroke;

    /**
     * Skips init() and attribute parsing, so the view is not made clickable here and corner stays
     * 0 until setCorner is called.
     */
    public UOTextView(Context context) {
        super(context);
        setTextColor(DEFAULT_TEXT_COLOR);
    }

    public UOTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UOTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Clickable views enter the pressed state on touch, and that state selects the pressed
        // entries built in setTxtColor and setBgcDrawable.
        init();

        corner = DensityUtil.dip2px(context, 24.0F);

        //从 xml 属性读取背景色和文字颜色
        if (attrs != null) {
            // Reads the raw attribute string, so only literal hex such as "#ff0000" is parsed; a
            // reference like "@color/x" fails the "#" test and bgc keeps its default, and
            // Color.parseColor throws IllegalArgumentException on malformed hex.
            String temp = attrs.getAttributeValue("http://schemas.android.com/apk/res/android",
                                                  "background");
            if (TextUtils.isEmpty(temp)) {
                bgc = DEFAULT_BG_COLOR;
            } else if (temp.startsWith("#")) {
                bgc = Color.parseColor(temp);
            }

            temp = attrs.getAttributeValue("http://schemas.android.com/apk/res/android",
                                           "textColor");
            if (TextUtils.isEmpty(temp)) {
                txtC = DEFAULT_TEXT_COLOR;
            } else if (temp.startsWith("#")) {
                txtC = Color.parseColor(temp);
            }
        }

        // Index 0 must be the corner dimension and index 1 the pressed colour in this styleable
        // array. The 24dp default corner is kept when the attribute is absent.
        int[] ins = ResourceUtil.getResourceDeclareStyleableIntArray(context, "UOTextView");
        if (ins != null && ins.length > 0) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, ins);

            corner = typedArray.hasValue(0) ? typedArray.getDimensionPixelSize(0, 0) : corner;
            // When index 1 is absent the pressed colour falls back to bgc as just read from XML,
            // so n == bg_pre in setBgcDrawable and no pressed drawable is built.
            pressBgc = typedArray.getColor(1, bgc);

            // A TypedArray must be recycled after its values are copied out.
            typedArray.recycle();
        }
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4243,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setClickable(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 4244,
                new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        // Worked example: width 300, text 100px, left drawable 40px, padding 10px gives body 150,
        // so the canvas shifts (300 - 150) / 2 = 75px right before TextView draws; with no left
        // drawable nothing shifts.
        Drawable[] drawables = getCompoundDrawables();
        if (drawables.length > 0) {
            Drawable leftDrawable = drawables[0];
            if (leftDrawable != null) {
                //计算drawable和text的总长度
                float textWidth = getPaint().measureText(getText()
                        .toString());
                int drawablePadding = getCompoundDrawablePadding();
                float drawableWidth = leftDrawable.getIntrinsicWidth();
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                //文字水平居中
                canvas.translate((getWidth() - bodyWidth) / 2, 0);
            }
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.proxy(new Object[]{w, h, oldw, oldh}, this, changeQuickRedirect, false, 4245,
                new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);

        // Rebuilding here on every size change is the only point where stored colours, corner and
        // stroke reach the drawable and text.
        setBgcDrawable(bgc, pressBgc, corner, stroke);
        setTxtColor(txtC, pressTxtC);
    }

    private void setTxtColor(int norTxtC, int pTxtC) {
        if (PatchProxy.proxy(new Object[]{norTxtC, pTxtC}, this, changeQuickRedirect, false, 4246,
                new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Equal colours need no state list; otherwise a ColorStateList picks the first state set
        // matching the view's states.
        if (norTxtC == pTxtC) {
            setTextColor(norTxtC);
        } else {
            //创建一个颜色数组
            int[] colors = new int[]{pTxtC, norTxtC};

            //创建一个states的二维数组
            int[][] states = new int[2][];
            //对按钮状态描述
            states[0] = new int[]{android.R.attr.state_pressed};
            // An empty state set matches every state, so it must follow the pressed entry or the
            // pressed colour would never be chosen.
            states[1] = new int[]{};

            ColorStateList colorList = new ColorStateList(states, colors);
            setTextColor(colorList);
        }
    }

    /**
     * 设置样式
     */
    private void setBgcDrawable(int n, int bg_pre, float corner, int strokeWidth) {
        if (PatchProxy.proxy(new Object[]{n, bg_pre, corner, strokeWidth}, this, changeQuickRedirect, false, 4247,
                new Class[]{Integer.TYPE, Integer.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        GradientDrawable bg_normal = new GradientDrawable();
        GradientDrawable bg_press = new GradientDrawable();

        bg_normal.setCornerRadius(corner);
        // The normal stroke colour comes from the txtC field, not a parameter, and a txtC of 0 is
        // replaced by white; with the default stroke of 0 no outline is drawn.
        bg_normal.setStroke(strokeWidth, txtC == 0 ? Color.WHITE : txtC);   //描边颜色
        bg_normal.setColor(n);

        // With equal colours a single drawable is used, so pressing changes nothing visually.
        if (n == bg_pre) {
            setBackgroundDrawable(bg_normal);
        } else {
            bg_press.setCornerRadius(corner);
            // The pressed stroke uses the pressed fill colour, so the outline blends into the
            // fill.
            bg_press.setStroke(strokeWidth, bg_pre);  //描边颜色
            bg_press.setColor(bg_pre);

            StateListDrawable bg = new StateListDrawable();
            //注意该处的顺序，只要有一个状态与之相配，背景就会被换掉
            //所以不要把范围大的状态放在前面
            bg.addState(new int[]{android.R.attr.state_pressed}, bg_press); //可以通过调整顺序调整不同效果
            bg.addState(new int[]{}, bg_normal);

            setBackgroundDrawable(bg);
        }
    }

    /**
     * Only stores the colours; e.g. setBgcDrawable(red, darkRed) shows red with darkRed on press
     * after the next onSizeChanged.
     */
    public void setBgcDrawable(int n, int bg_pre) {
        if (PatchProxy.proxy(new Object[]{n, bg_pre}, this, changeQuickRedirect, false, 4248,
                new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        bgc = n;
        pressBgc = bg_pre;
    }

    /**
     * Unlike TextView.setTextColor(int), this overload only stores both colours for the next
     * onSizeChanged; setTxtC writes the same two fields.
     */
    public void setTextColor(int norTxtC, int pTxtC) {
        if (PatchProxy.proxy(new Object[]{norTxtC, pTxtC}, this, changeQuickRedirect, false, 4249,
                new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        txtC = norTxtC;
        pressTxtC = pTxtC;
    }

    /**
     * 设置圆角
     */
    public void setCorner(float corner) {
        if (PatchProxy.proxy(new Object[]{corner}, this, changeQuickRedirect, false, 4250,
                new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.corner = corner;
    }

    /**
     * 设置描边大小
     */
    public void setStroke(int stroke) {
        if (PatchProxy.proxy(new Object[]{stroke}, this, changeQuickRedirect, false, 4251,
                new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.stroke = stroke;
    }

    /**
     * 设置字色效果
     */
    public void setTxtC(int txtC, int pTxtC) {
        if (PatchProxy.proxy(new Object[]{txtC, pTxtC}, this, changeQuickRedirect, false, 4252,
                new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.txtC = txtC;
        this.pressTxtC = pTxtC;
    }

}
