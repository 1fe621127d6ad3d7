// Stand-in for Android-PickerView's OptionsPickerBuilder: collects the options picker's settings.
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {

    public final Context context;
    public final OnOptionsSelectListener listener;
    public int textColorCenter = 0xFF2A2A2A;
    public int contentTextSize = 18;
    public int cancelColor = 0xFF057DFF;
    public int submitColor = 0xFF057DFF;
    public int selectOption;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** NumberPicker offers no divider colour, so the picker keeps the theme's. */
    public OptionsPickerBuilder setDividerColor(int dividerColor) {
        return this;
    }

    public OptionsPickerBuilder setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        return this;
    }

    /** In sp. */
    public OptionsPickerBuilder setContentTextSize(int textSize) {
        this.contentTextSize = textSize;
        return this;
    }

    public OptionsPickerBuilder setCancelColor(int cancelColor) {
        this.cancelColor = cancelColor;
        return this;
    }

    public OptionsPickerBuilder setSubmitColor(int submitColor) {
        this.submitColor = submitColor;
        return this;
    }

    public OptionsPickerBuilder setSelectOptions(int option1) {
        this.selectOption = option1;
        return this;
    }

    /** The picker opens as its own dialog window above the given view's window. */
    public OptionsPickerBuilder setDecorView(ViewGroup decorView) {
        // The view group is ignored in this stub, while Android-PickerView adds the picker's own
        // views into that group.
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(this);
    }
}
