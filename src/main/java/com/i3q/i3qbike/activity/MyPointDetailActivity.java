/*
 * Shows the points spending history as a growing list. onCreate wires the pull-to-refresh widget
 * and the RecyclerView, then loads page 0. Pulling down resets page to 0. Reaching the last row
 * while idle raises page and asks for the next one. Every load goes through getPointDetails, which
 * keeps at most one request alive. Its reply ends in getDetails (rows found), noMoreList (empty
 * page) or the error handler. Each of these stops the spinner and shows the list again. On an
 * empty or failed load-more, page is stepped back. The field datas is the list the adapter draws,
 * so results are written into it in place.
 */
package com.i3q.i3qbike.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.i3q.i3qbike.R;
import com.i3q.i3qbike.adapter.MyPointDetailAdapter;
import com.i3q.i3qbike.bean.TravelHistoryResponse;
import com.i3q.i3qbike.network.I3QApi;
import com.i3q.i3qbike.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Lists the rides paid with points as a paged list; pull-to-refresh reloads page 0 and scrolling
 * to the last row asks for the next page.
 */
public class MyPointDetailActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener {

    private static final String TAG = "MyPointDetailActivity";

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshWidget;
    private MyPointDetailAdapter adapter;
    /**
     * Backing list handed to the adapter; only cleared and appended to.
     */
    private List<TravelHistoryResponse.RecordHistoryBean> datas;
    /**
     * Index of the last page requested. It is raised before a load-more and lowered again on an
     * empty or failed page, and it never drops below 0.
     */
    private int page = 0;
    /**
     * Held so a new load or onDestroy can cancel the reply still pending.
     */
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mypointdetail);
        ((TextView) findViewById(R.id.tv_tittle)).setText("积分明细");
        mRecyclerView = (RecyclerView) findViewById(R.id.rv);
        mSwipeRefreshWidget = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);

        mSwipeRefreshWidget.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary,
                R.color.colorPrimary, R.color.colorPrimary);
        mSwipeRefreshWidget.setOnRefreshListener(this);
        // Puts the spinner's resting position 24dp from the top, converted to pixels for this
        // screen; at density 3.0 that is 72px.
        mSwipeRefreshWidget.setProgressViewOffset(false, 0,
                (int) TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                                .getDisplayMetrics()));

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        datas = new ArrayList<>();
        adapter = new MyPointDetailAdapter(mRecyclerView, datas, R.layout.item_pointdetail);
        mRecyclerView.setAdapter(adapter);
        final LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Pull-to-refresh stays enabled only while the first visible row's top is at or
                // below the list's top edge. An empty list counts as being at the top.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0)
                        ? 0 : recyclerView.getChildAt(0).getTop();
                mSwipeRefreshWidget.setEnabled(topRowVerticalPosition >= 0);
                // 判断是否滚动到底部
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // lastVisibleItem is the adapter position set in onScrolled. With 10 rows, it
                    // is 9 when the last row shows, and 9 + 1 == 10 starts loading page + 1.
                    if (lastVisibleItem + 1 == adapter.getItemCount()) {
                        // 加载更多
                        page++;
                        mSwipeRefreshWidget.setRefreshing(true);
                        getPointDetails(page);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });
        // setRefreshing(true) only shows the spinner; it does not call onRefresh, so the first
        // load is started directly.
        getPointDetails(0);
        mSwipeRefreshWidget.setRefreshing(true);
    }

    private void getPointDetails(int currentPage) {
        // Cancelling the older request drops its reply, so a slow earlier page cannot arrive after
        // a newer one.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = I3QApi.instance().pointCostPage(currentPage)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TravelHistoryResponse>() {
                    @Override
                    public void call(TravelHistoryResponse response) {
                        // An empty records list is taken as the end of the data.
                        List<TravelHistoryResponse.RecordHistoryBean> records = response.getData().getRecords();
                        if (records.size() == 0) {
                            noMoreList("没有更多积分记录");
                        } else {
                            getDetails(records);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(TAG, throwable.toString());
                        // A failed load-more undoes its increment, so the next scroll to the
                        // bottom asks for the same page again.
                        if (page != 0) {
                            page--;
                        }
                        mSwipeRefreshWidget.setRefreshing(false);
                        // Shows the list again in case onRefresh hid it.
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public void onRefresh() {
        // The list is hidden while page 0 reloads. All three reply paths make it visible again.
        mRecyclerView.setVisibility(View.INVISIBLE);
        page = 0;
        getPointDetails(page);
    }

    private void getDetails(List<TravelHistoryResponse.RecordHistoryBean> records) {
        mSwipeRefreshWidget.setRefreshing(false);
        mRecyclerView.setVisibility(View.VISIBLE);
        // 第一页结果替换旧数据
        if (page == 0) {
            // Page 0 replaces the rows and later pages append. After pages 0 and 1 of 10 rows
            // each, the list holds 20 rows.
            datas.clear();
        }
        datas.addAll(records);
        // The adapter was given this same list object, so it only needs to be told that the
        // contents changed.
        adapter.notifyDataSetChanged();
    }

    private void noMoreList(String msg) {
        // Undoes the load-more increment so the same page is asked for again next time.
        if (page != 0) {
            page--;
        }
        mSwipeRefreshWidget.setRefreshing(false);
        mRecyclerView.setVisibility(View.VISIBLE);
        ToastUtil.showLong(MyPointDetailActivity.this, msg);
    }

    @Override
    protected void onDestroy() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            // Stops a pending reply from touching views of a destroyed screen.
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_cancel:
                finish();
                break;
            default:
                break;
        }
    }
}
