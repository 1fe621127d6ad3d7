/*
 * Builds a bottom sheet dialog in steps: builder() inflates the layout and creates the dialog,
 * addSheetItem appends rows, and show displays it. builder() must run before the other two, since
 * it sets the content container and the dialog they use. Any row tap or the cancel row dismisses
 * the dialog.
 */
package com.p.lib.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.heartware.sh.commonlib.R;

/**
 * A sheet of choices at the bottom of the screen with a cancel row; items are numbered from 1.
 */
public class ActionSheetDialog {
    private final Context context;
    private Dialog dialog;
    private LinearLayout ll_content;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.lib_action_sheet, null);
        ll_content = view.findViewById(R.id.ll_sheet_content);
        // Cancel only dismisses; no listener hears it.
        view.findViewById(R.id.tv_sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // A transparent window background lets the layout's own background show, and bottom
        // gravity with full width makes it a sheet.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog addSheetItem(String text, SheetItemColor color,
                                          final OnSheetItemClickListener listener) {
        // Fixed when the row is added, from the container's current child count: if it starts
        // empty, the first row is 1 and the third is 3.
        final int which = ll_content.getChildCount() + 1;
        TextView item = (TextView) LayoutInflater.from(context)
                .inflate(R.layout.lib_action_sheet_item, ll_content, false);
        item.setText(text);
        // The enum's hex text, e.g. #333333 for Black, is parsed into a color int.
        item.setTextColor(Color.parseColor(color.getColor()));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first lets the listener open another dialog without this one still
                // showing.
                dialog.dismiss();
                listener.onClick(which);
            }
        });
        ll_content.addView(item);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    public enum SheetItemColor {
        Black("#333333");

        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }

        public String getColor() {
            return color;
        }
    }
}
