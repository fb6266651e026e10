/*
 * Builds a two-button confirmation dialog whose message text, button labels and click handlers are
 * supplied through setters before it is shown. The layout is inflated in onCreate, which reads the
 * stored fields, and each button runs its caller-supplied listener and then closes the dialog.
 */
package com.elronix.humang;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class BtnPopActivity extends Dialog {
    private TextView dialog_txt;
    private TextView cancel;
    private TextView sure;
    private String title;
    private String cancelTitle;
    private String sureTitle;
    private View.OnClickListener onCancelListener;
    private View.OnClickListener onClickListener;
    public BtnPopActivity(Context context) {
        super(context);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored values are read only here, so setters called after the dialog was first
        // created do not change the visible text.
        setContentView(R.layout.activity_pop);
        dialog_txt = findViewById(R.id.dialog_txt);
        dialog_txt.setText(title);
        cancel = findViewById(R.id.cancel);
        cancel.setText(cancelTitle);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cancel listener runs before dismiss, so it still sees the dialog showing.
                onCancelListener.onClick(view);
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
     * Because it takes a String, this overload is the one chosen for String arguments; it only
     * stores the text for dialog_txt and does not set the window title as Dialog's CharSequence
     * setTitle would.
     */
    public void setTitle( String title) {
        this.title = title;
    }
    public void setCancelTitle(String cancelTitle) {
        this.cancelTitle = cancelTitle;
    }
    public void setSureTitle(String sureTitle) {
        this.sureTitle = sureTitle;
    }
    public void setCancelOnClickListener(View.OnClickListener onClickListener) {
        this.onCancelListener = onClickListener;
    }
    public void setSureOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
