/*
 * Lets the current user view and change their service price. onCreate inflates a custom title view
 * before the base setup and then installs it in the toolbar. initView wires the title and loads
 * the stored price through the presenter, which fills the input in showGetServicePriceSuccess. The
 * Done button validates the input and sends the trimmed text to updateServicePrice, and on success
 * the screen shows a toast, closes the keyboard and finishes.
 */
package com.solrazo.chhd.module.home.ui.activitys;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.p.lib.app.activitys.BaseToolbarActivity;
import com.p.lib.util.SoftInputUtils;
import com.p.lib.util.ToastUtil;
import com.solrazo.chhd.module.home.R;
import com.solrazo.chhd.module.home.entity.ServicePriceEntity;
import com.solrazo.chhd.module.home.mvp.model.ServicePriceModerl;
import com.solrazo.chhd.module.home.mvp.presenter.contract.ServicePriceContract;
import com.solrazo.chhd.module.home.mvp.presenter.impl.ServicePricePresenter;
import com.solrazo.chhd.module.home.ui.HomeApplication;

//服务报价
public class ServicePriceActivity extends BaseToolbarActivity<ServicePricePresenter> implements View.OnClickListener,ServicePriceContract.ServicePriceView{

    private View mTitleView;
    private LinearLayout rl_title_left;
    private RelativeLayout rl_title_right;
    private TextView tv_title;
    private TextView tv_info;//right title
    private EditText et_price;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Inflated before super.onCreate, so initView and setListener, which both read mTitleView,
        // find it set even if the base class calls them during its own onCreate.
        mTitleView = View.inflate(this, R.layout.view_title,null);
        super.onCreate(savedInstanceState);
        getToolBarX().setCustomView(mTitleView);
    }

    @Override
    protected ServicePricePresenter createPresenter() {
        return new ServicePricePresenter(new ServicePriceModerl(),this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_price;
    }

    @Override
    protected void initView() {
        super.initView();
        // The title widgets are looked up inside mTitleView, not the activity layout; only
        // et_price comes from the activity's own views.
        rl_title_left = mTitleView.findViewById(R.id.rl_title_left);
        rl_title_right = mTitleView.findViewById(R.id.rl_title_right);
        rl_title_right.setVisibility(View.VISIBLE);
        tv_info = mTitleView.findViewById(R.id.tv_info);
        tv_info.setText("完成");
        tv_info.setBackground(getResources().getDrawable(R.drawable.tv_finish_shape));
        tv_title = mTitleView.findViewById(R.id.tv_title);
        tv_title.setText("服务价格");
        et_price = findViewById(R.id.et_price);
        initData();
    }

    private void initData(){
        // Requests the price for the current user's id; the result comes back through
        // showGetServicePriceSuccess.
        presenter.getServicePrice(HomeApplication.getCurrentUser().getId());
    }

    @Override
    protected void setListener() {
        super.setListener();
        rl_title_left.setOnClickListener(this);
        tv_info.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_title_left) {
            finish();
        } else if (v.getId() == R.id.tv_info) {//完成
            // Empty or unparseable input falls back to 0, and anything under 0.01 is rejected. For
            // example, "" and "0.005" get the error toast, while "12.50" passes and is sent as the
            // trimmed text "12.50" rather than the parsed double.
            double price;
            try {
                price = Double.parseDouble(et_price.getText().toString().trim());
            } catch (NumberFormatException e) {
                // 空的或无法解析的输入视为无效价格
                price = 0;
            }
            if (price < 0.01) {
                ToastUtil.showShort(mContext,"价格输入有误");
            }else{
                presenter.updateServicePrice(HomeApplication.getCurrentUser().getId(),et_price.getText().toString().trim());
            }

        }
    }

    @Override
    public void showGetServicePriceSuccess(ServicePriceEntity data) {
        // Puts the stored price string into the field as it came from the server, so the user
        // edits the current value.
        et_price.setText(data.getServicePrice());
    }

    @Override
    public void showUpdateServicePriceSuccess() {
        // Runs only after the update succeeds; a failed update leaves the screen open with the
        // entered value.
        ToastUtil.showShort(mContext,"修改价格成功");
        SoftInputUtils.closedSoftInput(this);
        finish();
    }
}
