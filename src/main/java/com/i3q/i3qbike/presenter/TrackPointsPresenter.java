/*
 * Loads the track points stored for one record id and system code and hands them to the view as a
 * list. Each call sends a single request. Failures are only logged, so the view receives nothing
 * on error.
 */
package com.i3q.i3qbike.presenter;

import android.content.Context;
import android.util.Log;

import com.i3q.i3qbike.base.BasePresenter;
import com.i3q.i3qbike.bean.LocusBean;
import com.i3q.i3qbike.view.TrackPointsView;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class TrackPointsPresenter extends BasePresenter<TrackPointsView> {

    public TrackPointsPresenter(Context context) {
        super(context);
    }

    public void getPoints(int subRecordId,String systemCode) {
        // Logs both request parameters separated by a space; for example, id 12 with code X prints
        // "12 X".
        Log.e("params",subRecordId+" "+systemCode);
        mSubscription = i3QApi.getLocusByRecordId(subRecordId,systemCode).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Action1<LocusBean>() {
                    @Override
                    public void call(LocusBean locusBean) {
                        Log.e("MyScheduleActivity","MyScheduleActivity3");
                        // No response code is checked here: any delivered response reaches the
                        // view.
                        if (mView != null) {
                            // The cast requires getData() to return an ArrayList instance, because
                            // the view's getPoints takes an ArrayList.
                            mView.getPoints((ArrayList)locusBean.getData());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e("error",throwable.toString());
                    }
                });
    }
}
