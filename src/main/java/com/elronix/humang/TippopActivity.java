/*
 * Dialog with a title and one confirm button that dismisses it. The setters only store the two
 * strings, and onCreate copies them into the views. Because onCreate runs when the dialog is first
 * shown, the title and button text must be set before show.
 */
package com.elronix.humang;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Tip dialog with a title and one button, which dismisses it.
 */
public class TippopActivity extends Dialog {
    private String title;
    private String sureText;
    public TippopActivity(Context context) {
        super(context);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tippop);
        TextView dialog_txt = findViewById(R.id.dialog_txt);
        dialog_txt.setText(title);
        TextView sure = findViewById(R.id.sure);
        sure.setText(sureText);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setSureText(String sureText) {
        this.sureText = sureText;
    }
}
