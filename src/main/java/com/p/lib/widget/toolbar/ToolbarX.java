package com.p.lib.widget.toolbar;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows a screen's own title view as the whole content of the base layout's toolbar.
 */
public class ToolbarX {
    private final Toolbar toolbar;

    public ToolbarX(AppCompatActivity activity, Toolbar toolbar) {
        this.toolbar = toolbar;
        toolbar.setTitle("");
        toolbar.setContentInsetsAbsolute(0, 0);
    }

    public void setCustomView(View view) {
        toolbar.removeAllViews();
        toolbar.addView(view, new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        toolbar.setVisibility(View.VISIBLE);
    }
}
