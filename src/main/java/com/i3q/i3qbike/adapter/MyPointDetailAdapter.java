/*
 * Fills one points-detail row from a travel record with the rent time, the return time and the
 * cost, which is shown as a points deduction.
 */
package com.i3q.i3qbike.adapter;

import android.support.v7.widget.RecyclerView;

import com.i3q.i3qbike.R;
import com.i3q.i3qbike.base.BaseRecyclerAdapter;
import com.i3q.i3qbike.base.RecyclerHolder;
import com.i3q.i3qbike.bean.TravelHistoryResponse;

import java.util.Collection;

public class MyPointDetailAdapter extends BaseRecyclerAdapter<TravelHistoryResponse.RecordHistoryBean> {

    public MyPointDetailAdapter(RecyclerView recyclerView, Collection<TravelHistoryResponse.RecordHistoryBean> list, int itemResId) {
        super(recyclerView, list, itemResId);
    }

    @Override
    public void convert(RecyclerHolder holder, TravelHistoryResponse.RecordHistoryBean item, int position, boolean isScrolling) {
        holder.setText(R.id.tv_btime, "租车时间：" + item.getbTime());
        holder.setText(R.id.tv_cost, "积分-" + item.getCostMoney());
        holder.setText(R.id.tv_rtime, "还车时间：" + item.getrTime());

    }
}
