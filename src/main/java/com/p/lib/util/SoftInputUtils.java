/*
 * Hides the soft keyboard for an activity or a view through the input method manager.
 */
package com.p.lib.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SoftInputUtils {

    public static void closedSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused the decor view is used, so a window token is still available.
        closedSoftInput(view != null ? view : activity.getWindow().getDecorView());
    }

    public static void closedSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
