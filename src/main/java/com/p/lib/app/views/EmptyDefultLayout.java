/*
 * Placeholder shown when a list or page has no data: an image over a line of text. Each
 * constructor inflates view_empty into this layout and caches the two children, after which
 * setFromType picks the image and message for one of eight numbered screen types.
 */
package com.p.lib.app.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.heartware.sh.commonlib.R;

public class EmptyDefultLayout extends LinearLayout {

    private ImageView iv_empty;
    private TextView tv_empty_content;

    public EmptyDefultLayout(Context context) {
        super(context);
        init(context);
    }

    public EmptyDefultLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EmptyDefultLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Passing this as root attaches the inflated children here, so findViewById below finds
        // them.
        View.inflate(context, R.layout.view_empty, this);
        tv_empty_content = findViewById(R.id.tv_empty_content);
        iv_empty = findViewById(R.id.iv_empty);
    }

    /**
     * Codes 1 to 8 each set a background image and a fixed message; for example, 3 sets
     * perch_visit with its follow-up record text. Any other code leaves the current image and text
     * unchanged. Codes 2 and 5 share the same icon with different messages.
     */
    public void setFromType(int type) {
        switch (type) {
            // 消息为空
            case 1:
                // The image is applied as the view's background, not as its image drawable, so it
                // fills the view's bounds.
                iv_empty.setBackgroundResource(R.mipmap.perch_message);
                tv_empty_content.setText("暂没有相关数据~");
                break;
            // 药品模板
            case 2:
                iv_empty.setBackgroundResource(R.mipmap.perch_order_icon);
                tv_empty_content.setText("暂时没有药品模板");
                break;
            // 随访记录
            case 3:
                iv_empty.setBackgroundResource(R.mipmap.perch_visit);
                tv_empty_content.setText("暂没有随访记录~");
                break;
            // 药品搜索
            case 4:
                iv_empty.setBackgroundResource(R.mipmap.perch_follow);
                tv_empty_content.setText("没有搜到相关药品~");
                break;
            // 订单
            case 5:
                iv_empty.setBackgroundResource(R.mipmap.perch_order_icon);
                tv_empty_content.setText("您还没有订单~");
                break;
            // 账单
            case 6:
                iv_empty.setBackgroundResource(R.mipmap.perch_bill);
                tv_empty_content.setText("暂没有订单~");
                break;
            // 开药方
            case 7:
                iv_empty.setBackgroundResource(R.mipmap.perch_recipe);
                tv_empty_content.setText("您还没有开具处方~");
                break;
            // 评价
            case 8:
                iv_empty.setBackgroundResource(R.mipmap.perch_evaluate);
                tv_empty_content.setText("暂没有任何评价~");
                break;
            default:
                break;
        }
    }
}
