/*
 * Shows the trip history for the phone number held in User as a paged list with pull-to-refresh.
 * The presenter is asked for a page by phone and page index, and its callbacks getSchedules,
 * noMoreList and getFail update the shared datas list, the page counter and the refresh spinner.
 * Pulling down reloads page 0, and stopping the scroll on the last row asks for page + 1. The
 * spinner's refreshing flag acts as the in-flight guard, so no further page is requested while it
 * shows.
 */
package com.i3q.i3qbike.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.i3q.i3qbike.R;
import com.i3q.i3qbike.adapter.MyScheduleAdapter;
import com.i3q.i3qbike.base.BaseMvpActivity;
import com.i3q.i3qbike.base.BaseRecyclerAdapter;
import com.i3q.i3qbike.bean.TravelHistoryResponse;
import com.i3q.i3qbike.bean.User;
import com.i3q.i3qbike.di.component.DaggerActivityComponent;
import com.i3q.i3qbike.di.module.ActivityModule;
import com.i3q.i3qbike.presenter.MySchedulePresenter;
import com.i3q.i3qbike.utils.ToastUtil;
import com.i3q.i3qbike.view.MyScheduleView;

import java.util.ArrayList;
import java.util.List;

public class MyScheduleActivity extends BaseMvpActivity<MyScheduleView,MySchedulePresenter> implements MyScheduleView,SwipeRefreshLayout.OnRefreshListener {
    @Bind(R.id.rv)
    public RecyclerView mRecyclerView;
    @Bind(R.id.swipe_refresh_widget)
    public SwipeRefreshLayout mSwipeRefreshWidget;
    public MyScheduleAdapter adapter;
    /**
     * The same list instance is handed to MyScheduleAdapter, so rows change only by editing this
     * list and calling notifyDataSetChanged; the item click handler also indexes it by adapter
     * position.
     */
    private List<TravelHistoryResponse.RecordHistoryBean> datas;
    @Bind(R.id.tv_tittle)
    TextView tv_tittle;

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
        return R.layout.activity_myschedule;
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        tv_tittle.setText("我的行程");
        // The same color is passed four times, so the spinner keeps a single color throughout its
        // animation.
        mSwipeRefreshWidget.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary,
                R.color.colorPrimary, R.color.colorPrimary);
        mSwipeRefreshWidget.setOnRefreshListener(this);
        // Sets the spinner's end offset to 24dp, converted to pixels for this screen's density; at
        // a density of 3.0 that is 72px.
        mSwipeRefreshWidget.setProgressViewOffset(false, 0,
                (int) TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                                .getDisplayMetrics()));

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        datas = new ArrayList<>();

        adapter = new MyScheduleAdapter(mRecyclerView, datas, R.layout.item_trip);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                Log.e("MyScheduleActivity","MyScheduleActivity");
                Intent intent=new Intent(MyScheduleActivity.this, TrackPointsActivity.class);
                // position indexes datas, which mirrors the adapter's rows; putExtra needs the
                // record to be Serializable or Parcelable.
                intent.putExtra("bean", datas.get(position));
                startActivity(intent);

            }
        });
        mRecyclerView.setAdapter(adapter);
        // The manager set above is a LinearLayoutManager, which provides the
        // findLastVisibleItemPosition call used in onScrolled.
        final LinearLayoutManager layoutManager= (LinearLayoutManager) mRecyclerView.getLayoutManager();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Written on every scroll event and read once scrolling stops.
            private int lastVisibleItem;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Pull-to-refresh stays enabled only while the first visible child's top is at or
                // below the list's top edge; an empty list counts as being at the top.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0)
                        ? 0 : recyclerView.getChildAt(0).getTop();
                mSwipeRefreshWidget.setEnabled(topRowVerticalPosition >= 0);
                Log.e("mRecyclerView","1");
                // 判断是否滚动到底部
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // lastVisibleItem is zero-based, so with 10 items the last row shows when it
                    // equals 9 and 9 + 1 == 10 triggers the next page, unless a load is still
                    // pending.
                    if (lastVisibleItem + 1 == adapter.getItemCount() && !mSwipeRefreshWidget.isRefreshing()) {
                        // 加载更多
                        page++;
                        mSwipeRefreshWidget.setRefreshing(true);
                        // page was raised just above, so this asks for the next page; noMoreList
                        // and getFail lower it again if that page yields nothing.
                        presenter.getMySchedule(User.getPhone(),page);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.e("mRecyclerView","2");
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();

            }
        });
        // page is still 0 here, so getSchedules clears datas before adding the first results.
        presenter.getMySchedule(User.getPhone(), 0);
        mSwipeRefreshWidget.setRefreshing(true);

    }
    @Override
    public MySchedulePresenter initPresenter() {
        return new MySchedulePresenter(this);
    }
    @Override
    public void onRefresh() {
        Log.e("mRecyclerView","3");
        // Hidden until getSchedules, noMoreList or getFail makes it visible again.
        mRecyclerView.setVisibility(View.INVISIBLE);
        // With page back at 0, getSchedules clears the old rows before adding fresh ones, and the
        // next load-more asks for page 1.
        page = 0;
        presenter.getMySchedule(User.getPhone(), page);
    }

    @Override
    public void getSchedules(List<TravelHistoryResponse.RecordHistoryBean> schedules) {
        Log.e("mRecyclerView","4");
        mSwipeRefreshWidget.setRefreshing(false);
        mRecyclerView.setVisibility(View.VISIBLE);
        // 第一页结果替换旧数据
        if (page == 0) {
            datas.clear();
        }
        // Later pages are appended, so their rows follow those of earlier pages.
        datas.addAll(schedules);
        adapter.notifyDataSetChanged();

    }
    /**
     * Zero-based index of the last page requested: raised before each load-more request and
     * lowered when that request gives nothing or fails, never below 0.
     */
    int page = 0;
    @Override
    public void noMoreList(String msg) {
        Log.e("mRecyclerView","5");
        // Undoing the increment makes the next scroll to the bottom ask for the same page again;
        // if page 3 comes back empty, page returns to 2 and the next request is again for 3.
        if (page != 0) {
            page--;
        }
        mSwipeRefreshWidget.setRefreshing(false);
        mRecyclerView.setVisibility(View.VISIBLE);
        ToastUtil.showLong(MyScheduleActivity.this, msg);
    }

    @Override
    public void getFail(String msg) {
        // A failed load ends like an empty one, so the same page is asked for again next time.
        noMoreList(msg);
    }

    /**
     * Left empty; loading is shown only through the swipe spinner.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
