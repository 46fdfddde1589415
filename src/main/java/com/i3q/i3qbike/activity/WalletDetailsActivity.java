/*
 * Shows the logged-in user's wallet records page by page, with pull-to-refresh and load-more at
 * the bottom of the list. The presenter is asked for a page of records for User.getPhone() and
 * answers through getWalletDetail, noMoreDetails or getDetailsFail. The page field and the refresh
 * spinner are shared state: page 0 replaces the list and later pages are appended. While the
 * spinner is showing, no further load-more starts until a callback turns it off.
 */
package com.i3q.i3qbike.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.widget.TextView;

import butterknife.Bind;

import com.i3q.i3qbike.R;
import com.i3q.i3qbike.adapter.MyWalletDetailAdapter;
import com.i3q.i3qbike.base.BaseMvpActivity;
import com.i3q.i3qbike.bean.User;
import com.i3q.i3qbike.bean.WalletDetailResponse;
import com.i3q.i3qbike.di.component.DaggerActivityComponent;
import com.i3q.i3qbike.di.module.ActivityModule;
import com.i3q.i3qbike.presenter.WalletDetailsPresenter;
import com.i3q.i3qbike.utils.ToastUtil;
import com.i3q.i3qbike.view.WalletDetailsView;

import java.util.ArrayList;

public class WalletDetailsActivity extends BaseMvpActivity<WalletDetailsView, WalletDetailsPresenter> implements WalletDetailsView, SwipeRefreshLayout.OnRefreshListener {
    @Bind(R.id.swipe_refresh_widget)
    public SwipeRefreshLayout mSwipeRefreshWidget;
    @Bind(R.id.rv)
    public RecyclerView mRecyclerView;
    /**
     * Backing list handed to the adapter; getWalletDetail clears it for page 0 and appends every
     * later page.
     */
    private ArrayList<WalletDetailResponse.DataBean.RecordsBean> datas;
    public MyWalletDetailAdapter adapter;
    @Bind(R.id.tv_tittle)
    TextView tv_tittle;
    /**
     * Zero-based page index. onRefresh resets it, load-more increments it, and noMoreDetails and
     * getDetailsFail roll it back.
     */
    int page = 0;

    @Override
    public int getLayout() {
        return R.layout.activity_walletdetail;
    }

    @Override
    public void setupActivityComponent() {
        DaggerActivityComponent.builder().i3QComponent(getApplicationComponent()).activityModule(new ActivityModule
                (this)).build().inject(this);
    }

    @Override
    public WalletDetailsPresenter initPresenter() {
        return new WalletDetailsPresenter(this);
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        tv_tittle.setText("钱包明细");
        mSwipeRefreshWidget.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary);
        mSwipeRefreshWidget.setOnRefreshListener(this);
        // The spinner starts at offset 0 and settles 24dp down, converted to pixels; at density 2
        // that is 48px.
        mSwipeRefreshWidget.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        mRecyclerView.setHasFixedSize(true);
        // 为RecyclerView设置LayoutManager
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // datas must exist before the adapter is built over it.
        datas = new ArrayList<>();
        adapter = new MyWalletDetailAdapter(mRecyclerView, datas, R.layout.item_walletdetail);
        mRecyclerView.setAdapter(adapter);
        final LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        // lastVisibleItem is a field of this listener: onScrolled updates it on every move, and
        // onScrollStateChanged reads it when scrolling stops.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when scrolling stops on the last row and no load is pending.
                // With 10 rows, lastVisibleItem 9 gives 9 + 1 == 10.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()
                        && !mSwipeRefreshWidget.isRefreshing()) {
                    //加载更多
                    page++;
                    // Showing the spinner signals the load and also blocks another load-more until
                    // a callback hides it.
                    mSwipeRefreshWidget.setRefreshing(true);
                    presenter.getAccountDetails(User.getPhone(), page);
                }
            }

            int lastVisibleItem;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });
        // The first load fetches page 0 with the spinner shown, which also keeps load-more from
        // firing before it returns.
        presenter.getAccountDetails(User.getPhone(), 0);
        mSwipeRefreshWidget.setRefreshing(true);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts at page 0 so that getWalletDetail replaces the list. The layout
        // already shows its own spinner for a user pull.
        page = 0;
        presenter.getAccountDetails(User.getPhone(), page);
    }

    @Override
    public void getWalletDetail(ArrayList<WalletDetailResponse.DataBean.RecordsBean> data) {
        // Hiding the spinner releases the load-more guard in the scroll listener.
        mSwipeRefreshWidget.setRefreshing(false);
        // the first page replaces the list instead of being appended again
        if (page == 0) {
            datas.clear();
        }
        datas.addAll(data);
        // Hands the updated list to the adapter, then redraws all rows.
        adapter.refresh(datas);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getDetailsFail(String msg) {
        // Undoes the increment, as noMoreDetails does, so the failed page is asked for again.
        page--;
        mSwipeRefreshWidget.setRefreshing(false);
        ToastUtil.showLong(this, msg);
    }

    @Override
    public void noMoreDetails(String msg) {
        // Stepping back means the next load-more asks for the same page again. For example, if
        // page 2 is empty, page goes back to 1, and the next scroll to the bottom asks for 2
        // again.
        page--;
        mSwipeRefreshWidget.setRefreshing(false);
        ToastUtil.showShort(this, msg);
    }


}
