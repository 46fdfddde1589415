/*
 * Shows each city entry's name in a list row and reports a tap on that name to the one listener
 * set through setOnCityChooseListenter. That listener must be set before any row is tapped,
 * because the click handler calls it with no check.
 */
package com.i3q.i3qbike.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.i3q.i3qbike.R;
import com.i3q.i3qbike.base.BaseRecyclerAdapter;
import com.i3q.i3qbike.base.RecyclerHolder;
import com.i3q.i3qbike.bean.CityChooseBean;

import java.util.Collection;

public class CityChooseAdapter extends BaseRecyclerAdapter<CityChooseBean.DataBean> {

    private CityChooseListenter listener;

    public void setOnCityChooseListenter(CityChooseListenter listener) {
        this.listener = listener;
    }

    public CityChooseAdapter(RecyclerView recyclerView, Collection<CityChooseBean.DataBean> list, int itemResId) {
        super(recyclerView, list, itemResId);
    }

    @Override
    public void convert(RecyclerHolder holder, final CityChooseBean.DataBean item, int position, boolean isScrolling) {
        holder.setText(R.id.tv_city, item.getCityName());
        holder.getView(R.id.tv_city).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCityChooseClick(item);
            }
        });

    }

    public interface CityChooseListenter {
        void onCityChooseClick(CityChooseBean.DataBean item);
    }
}
