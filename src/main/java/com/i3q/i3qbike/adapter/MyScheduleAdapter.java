/*
 * Shows one trip per row, using the same travel record type as the points list but displaying the
 * bike code, the start time and the cost as money.
 */
package com.i3q.i3qbike.adapter;

import android.support.v7.widget.RecyclerView;

import com.i3q.i3qbike.R;
import com.i3q.i3qbike.base.BaseRecyclerAdapter;
import com.i3q.i3qbike.base.RecyclerHolder;
import com.i3q.i3qbike.bean.TravelHistoryResponse;

import java.util.Collection;

public class MyScheduleAdapter extends BaseRecyclerAdapter<TravelHistoryResponse.RecordHistoryBean> {

    public MyScheduleAdapter(RecyclerView recyclerView, Collection<TravelHistoryResponse.RecordHistoryBean> list, int itemResId) {
        super(recyclerView, list, itemResId);
    }

    @Override
    public void convert(RecyclerHolder holder, TravelHistoryResponse.RecordHistoryBean item, int position, boolean isScrolling) {
        holder.setText(R.id.tv_time, item.getbTime());
        holder.setText(R.id.tv_id, item.getBikeCode());
        holder.setText(R.id.tv_costmoney, "￥"+item.getCostMoney());
    }
}
