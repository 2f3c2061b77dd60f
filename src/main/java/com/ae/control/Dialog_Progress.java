/*
 * Shows a dialog holding only the dialog_progress layout, with the caller's message in its text
 * view. Clicks are accepted but ignored, and dismiss just calls the base Dialog.
 */
package com.ae.control;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.melriza.fotosxor.R;

public class Dialog_Progress extends Dialog implements View.OnClickListener {
    TextView mTview;

    public Dialog_Progress(Context context, String strmess) {
        super(context);
        // Must run before setContentView, so the dialog shows no title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Only the inflated layout is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_progress);

        // Looked up after setContentView, because the text view only exists once the layout is
        // inflated.
        mTview = (TextView) findViewById(R.id.dialog_progress_tv);
        mTview.setText(strmess);
    }

    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
    }
}
