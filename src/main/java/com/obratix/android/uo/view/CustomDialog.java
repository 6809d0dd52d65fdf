/*
 * Shows a dialog that cannot be cancelled, with a message and one confirm button whose label can
 * be set, both through chainable setters. The setters only store values; init runs from onCreate,
 * inflates the layout and applies them, so they must be called before the dialog is first shown.
 * Tapping the button dismisses the dialog and then calls the optional listener.
 */
package com.obratix.android.uo.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obratix.android.uo.utils.ResourceUtil;
import com.obratix.android.uo.utils.StringUtils;

public class CustomDialog extends Dialog {

    private String dialogContent = null;
    private String dialogConform = null;
    private Context context;
    private OnConfirmClickListener onConfirmClickListener;

    public CustomDialog(Context context) {
        super(context, ResourceUtil.getStyleId(context,"obratix_uo_tips_Dialog"));
        this.context = context;
    }

    public CustomDialog setContent(String content) {
        // The text is converted twice: StringUtils.str2Html here and Html.fromHtml when it is
        // displayed.
        this.dialogContent = StringUtils.str2Html(content);
        return this;
    }

    public CustomDialog setConfirmButton(String conform, OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
        // An empty label is ignored so the layout's default button text stays; the listener is
        // stored even when it is null.
        if (!TextUtils.isEmpty(conform)) {
            this.dialogConform = conform;
        }
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With both flags off, neither a back press nor an outside touch closes the dialog, so the
        // confirm button is the only way out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        init();
    }

    protected void init() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(ResourceUtil.getLayoutId(context, "bsgame_uo_anti_layout"), null);
        setContentView(dialogView);
        TextView content = dialogView.findViewById(ResourceUtil.getId(context, "bsgame_tv_dialog_content"));
        if (!TextUtils.isEmpty(dialogContent)) {
            content.setText(Html.fromHtml(dialogContent));
        }
        Button feedBtn = dialogView.findViewById(ResourceUtil.getId(context, "bsgame_btn_dialog_conform"));
        if (!TextUtils.isEmpty(dialogConform)) {
            feedBtn.setText(dialogConform);
        }
        feedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dismiss runs before the callback, so the listener runs after the dialog is
                // already closed.
                dismiss();
                if (onConfirmClickListener != null) {
                    onConfirmClickListener.doConfirm();
                }
            }
        });
    }

    public interface OnConfirmClickListener {
        void doConfirm();
    }
}
