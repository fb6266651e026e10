/*
 * Shows a dialog with a message and two buttons. The texts and the confirm handler are set through
 * setters before the first show and applied when onCreate inflates the layout. The cancel button
 * only closes the dialog, while the confirm button runs the supplied listener and then closes it.
 */
package com.elronix.humang;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class PopActivity extends Dialog {
    private TextView dialog_txt;
    private TextView cancel;
    private TextView sure;
    private String title, cancelTitle, sureTitle;
    private View.OnClickListener onClickListener;
    public PopActivity(Context context) {
        super(context);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop);
        dialog_txt = findViewById(R.id.dialog_txt);
        dialog_txt.setText(title);
        cancel = findViewById(R.id.cancel);
        cancel.setText(cancelTitle);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is no cancel callback here, so the caller is not told when the user
                // cancels.
                dismiss();
            }
        });
        sure = findViewById(R.id.sure);
        sure.setText(sureTitle);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.onClick(view);
                dismiss();
            }
        });
    }
    @Override
    public void show() {
        super.show();
    }
    @Override
    public void dismiss() {
        super.dismiss();
    }
    /**
     * This String overload stores the message for dialog_txt; it does not set the window title as
     * Dialog's CharSequence setTitle would.
     */
    public void setTitle(String title) {
        this.title = title;
    }
    public void setCancelTitle(String cancelTitle) {
        this.cancelTitle = cancelTitle;
    }
    public void setSureTitle(String sureTitle) {
        this.sureTitle = sureTitle;
    }
    public void setSureOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
