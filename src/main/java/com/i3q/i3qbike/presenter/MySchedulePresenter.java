/*
 * Loads one page of the user's ride history and hands it to MyScheduleView. getMySchedule runs the
 * paged request on the IO scheduler and handles the result on the main thread. An empty page is
 * reported as the end of the list, and a network failure as a fixed message after the shared error
 * action runs.
 */
package com.i3q.i3qbike.presenter;

import android.content.Context;
import android.util.Log;

import com.i3q.i3qbike.base.BasePresenter;
import com.i3q.i3qbike.base.CommonErrorAction;
import com.i3q.i3qbike.bean.TravelHistoryResponse;
import com.i3q.i3qbike.view.MyScheduleView;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MySchedulePresenter extends BasePresenter<MyScheduleView> {
    public MySchedulePresenter(Context context) {
        super(context);
    }
    public void getMySchedule(String phone,int currentPage){
        mSubscription = i3QApi.getBikeUsageRecordPage(phone,currentPage)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<TravelHistoryResponse>() {
                    @Override
                    public void call(TravelHistoryResponse travelHistoryBean) {
                        // An empty records list on any page is treated as the end of data. For
                        // example, page 3 with 0 records calls noMoreList instead of getSchedules,
                        // so the view gets no list update for that page.
                        int  size=travelHistoryBean.getData().getRecords().size();
                        Log.e("callcall",size+"条");
                        if (size==0){
                            if (mView != null) {
                                mView.noMoreList("没有更多行程记录");
                            }
                        }else {
                            List<TravelHistoryResponse.RecordHistoryBean> records=travelHistoryBean.getData().getRecords();
                            if (mView != null) {
                                mView.getSchedules(records);
                            }
                        }
                    }

                },new CommonErrorAction() {
                    @Override
                    public void call(Throwable throwable) {
                        // super.call runs the shared CommonErrorAction handling first, then the
                        // view gets its own fixed failure message.
                        super.call(throwable);
                        if (mView != null) {
                            mView.getFail("网络异常,请稍后重试");
                        }
                    }
                });
    }
}
