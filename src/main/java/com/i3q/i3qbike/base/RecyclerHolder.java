/*
 * ViewHolder that caches item views by id in a SparseArray. Only the first getView for an id calls
 * findViewById, and later calls return the cached view. The setters return the holder so calls can
 * be chained.
 */
package com.i3q.i3qbike.base;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class RecyclerHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews;// 存储 item 中的 View

    public RecyclerHolder(View itemView) {
        super(itemView);
        this.mViews = new SparseArray<View>(8);
    }

    public SparseArray<View> getAllView() {
        return mViews;
    }

    /**
     * 通过ViewId获取控件
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }


    public RecyclerHolder setText(int viewId, String Text) {
        TextView textView = getView(viewId);
        // Null or empty text is shown as "", so a recycled row never keeps the text of the item it
        // showed before.
        if (TextUtils.isEmpty(Text))
            textView.setText("");
        else textView.setText(Text);
        return this;
    }
    public RecyclerHolder setTag(int viewId, String Text) {
        TextView textView = getView(viewId);
        // Same rule for the tag: null or empty becomes "", which clears any tag left from a
        // previous item.
        if (TextUtils.isEmpty(Text))
            textView.setTag("");
        else textView.setTag(Text);
        return this;
    }
    public RecyclerHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView imageView = getView(viewId);
        imageView.setImageBitmap(bitmap);
        return this;
    }

}
