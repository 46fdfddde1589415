package com.i3q.i3qbike.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over a collection, one itemLayoutId row per item. A List handed in is used
 * as it is, so changes to it show after notifyDataSetChanged; other collections are copied.
 * Subclasses fill a row in convert.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerHolder> {

    protected List<T> realDatas;
    protected final int mItemLayoutId;
    protected boolean isScrolling;
    private OnItemClickListener listener;

    public BaseRecyclerAdapter(RecyclerView v, Collection<T> datas, int itemLayoutId) {
        realDatas = toList(datas);
        mItemLayoutId = itemLayoutId;
        v.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
            }
        });
    }

    /**
     * Fills holder's row with item.
     *
     * @param isScrolling whether the list is scrolling now
     */
    public abstract void convert(RecyclerHolder holder, T item, int position, boolean isScrolling);

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mItemLayoutId, parent, false);
        return new RecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerHolder holder, int position) {
        convert(holder, realDatas.get(position), position, isScrolling);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (listener != null && pos != RecyclerView.NO_POSITION) {
                    listener.onItemClick(v, realDatas.get(pos), pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return realDatas.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows datas instead of the rows shown so far.
     */
    public void refresh(Collection<T> datas) {
        realDatas = toList(datas);
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    private List<T> toList(Collection<T> datas) {
        if (datas == null) {
            return new ArrayList<>();
        } else if (datas instanceof List) {
            return (List<T>) datas;
        }
        return new ArrayList<>(datas);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Object data, int position);
    }
}
