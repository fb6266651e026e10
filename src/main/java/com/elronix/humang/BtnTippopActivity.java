/*
 * Tip dialog whose confirm button first runs a listener supplied by the caller and then dismisses
 * the dialog.
 */
package com.elronix.humang;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * Tip dialog whose one button runs its listener and then dismisses the dialog.
 */
public class BtnTippopActivity extends TippopActivity {
    private View.OnClickListener onClickListener;
    public BtnTippopActivity(Context context) {
        super(context);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must follow super.onCreate, which inflates the layout and gives this same button a
        // plain dismiss listener; setting a new listener here replaces that one.
        findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.onClick(view);
                dismiss();
            }
        });
    }
    public void setSureOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
