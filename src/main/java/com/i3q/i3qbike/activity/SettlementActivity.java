/*
 * Fills the settlement screen once from the ReturnBikeBean.DataBean passed as the "returnBikeBean"
 * extra. The screen shows the cost in yuan, start and return times, the ride duration when both
 * times are present, the distance, and both station names. The only action is the button, which
 * finishes this screen. Subclasses can call this setup and then overwrite single fields, as the
 * points variant does.
 */
package com.i3q.i3qbike.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.i3q.i3qbike.R;
import com.i3q.i3qbike.base.BaseMvpActivity;
import com.i3q.i3qbike.bean.ReturnBikeBean;
import com.i3q.i3qbike.di.component.DaggerActivityComponent;
import com.i3q.i3qbike.di.module.ActivityModule;
import com.i3q.i3qbike.presenter.SettlementPresenter;
import com.i3q.i3qbike.utils.DateUtils;
import com.i3q.i3qbike.view.SettlementView;

/**
 * Shows the money cost of a returned ride from the "returnBikeBean" extra, with its times, distance
 * and stations; the button goes back to the map.
 */
public class SettlementActivity extends BaseMvpActivity<SettlementView, SettlementPresenter> implements SettlementView {

    @Override
    public void setupActivityComponent() {
        DaggerActivityComponent.builder()
                .i3QComponent(getApplicationComponent())
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_settlement;
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        setMyTittle("结算");
        // The extra is required. If it is absent, bean is null and the next line throws.
        ReturnBikeBean.DataBean bean = (ReturnBikeBean.DataBean) getIntent().getSerializableExtra("returnBikeBean");
        ((TextView) findViewById(R.id.tv_cost)).setText(bean.getCost() + "元");
        ((TextView) findViewById(R.id.tv_btime)).setText(bean.getbTime());
        ((TextView) findViewById(R.id.tv_rtime)).setText(bean.getrTime());
        // The duration is computed only when both times are non-null and non-empty. Otherwise
        // usetime keeps its layout text.
        if (bean.getbTime() != null && bean.getrTime() != null && !bean.getbTime().isEmpty() && !bean.getrTime().isEmpty()) {
            ((TextView) findViewById(R.id.usetime)).setText(DateUtils.getTimeDifferenceMin(bean.getbTime(), bean.getrTime()));
        }
        ((TextView) findViewById(R.id.tv_distance)).setText("" + bean.getUseDistance());
        ((TextView) findViewById(R.id.tv_bstation)).setText(bean.getbStationName());
        ((TextView) findViewById(R.id.tv_rstation)).setText(bean.getrStationName());
    }

    @Override
    public SettlementPresenter initPresenter() {
        return new SettlementPresenter(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Finishing returns to whichever screen started this one.
            case R.id.btn_back_map:
                finish();
                break;
        }
    }
}
