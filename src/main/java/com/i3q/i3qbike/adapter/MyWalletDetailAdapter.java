/*
 * Renders wallet transaction records one per row, copying time, type, amount and channel straight
 * into four text views.
 */
package com.i3q.i3qbike.adapter;

import android.support.v7.widget.RecyclerView;

import com.i3q.i3qbike.R;
import com.i3q.i3qbike.base.BaseRecyclerAdapter;
import com.i3q.i3qbike.base.RecyclerHolder;
import com.i3q.i3qbike.bean.WalletDetailResponse;

import java.util.Collection;

public class MyWalletDetailAdapter extends BaseRecyclerAdapter<WalletDetailResponse.DataBean.RecordsBean> {

    public MyWalletDetailAdapter(RecyclerView recyclerView, Collection<WalletDetailResponse.DataBean.RecordsBean> list, int itemResId) {
        super(recyclerView, list, itemResId);
    }

    @Override
    public void convert(RecyclerHolder holder, WalletDetailResponse.DataBean.RecordsBean item, int position, boolean isScrolling) {
        holder.setText(R.id.tv_time,item.getTime());
        holder.setText(R.id.tv_type,item.getType());
        holder.setText(R.id.tv_money,item.getMoney());
        holder.setText(R.id.tv_way,item.getChannel());
    }
}
