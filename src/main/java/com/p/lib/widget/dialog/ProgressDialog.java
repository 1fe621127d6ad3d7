/*
 * A non-cancelable spinner dialog whose message is set by resource id each time it is shown.
 */
package com.p.lib.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.heartware.sh.commonlib.R;

/**
 * The loading dialog: a spinner with a message; not cancelable by the user.
 */
public class ProgressDialog extends Dialog {
    private final TextView tv_message;

    public ProgressDialog(Context context) {
        super(context);
        // Window features must be requested before content is set, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lib_progress_dialog);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        tv_message = findViewById(R.id.tv_progress_message);
    }

    public void show(int messageResId) {
        // Plain show() keeps whatever message was last set.
        tv_message.setText(messageResId);
        show();
    }
}
