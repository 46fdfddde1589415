package com.i3q.i3qbike.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.i3q.i3qbike.R;
import com.i3q.i3qbike.bean.ReturnBikeBean;

/**
 * The settlement of a ride paid with points (costType 1): as SettlementActivity, with the points
 * cost in place of the money cost.
 */
public class SettlementPointActivity extends SettlementActivity {

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        super.initUiAndListener(savedInstanceState);
        setMyTittle("积分结算");
        ReturnBikeBean.DataBean bean = (ReturnBikeBean.DataBean) getIntent().getSerializableExtra("returnBikeBean");
        ((TextView) findViewById(R.id.tv_cost_label)).setText("本次骑行消耗积分");
        ((TextView) findViewById(R.id.tv_cost)).setText(bean.getPoints() + "积分");
    }
}
