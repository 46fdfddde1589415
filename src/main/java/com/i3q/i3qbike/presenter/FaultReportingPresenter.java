/*
 * Sends a fault report for a bike and tells the view whether it was accepted. The report carries
 * the description, bike name, report id, phone, coordinates and address. The reply is read as a
 * RefundBean whose code 0 means success. Any other code passes the server's message to reportFail,
 * and a request error passes the throwable's text. Results are handled on the main thread, and
 * nothing reaches the view while mView is null.
 */
package com.i3q.i3qbike.presenter;

import android.content.Context;

import com.i3q.i3qbike.base.BasePresenter;
import com.i3q.i3qbike.bean.RefundBean;
import com.i3q.i3qbike.view.FaultReportingView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 故障上报Presenter
 */
public class FaultReportingPresenter extends BasePresenter<FaultReportingView> {
    public FaultReportingPresenter(Context context) {
        super(context);
    }

    /**
     * 故障上报
     */
    public void faultReport(String faultDescription, String bikeName, String reportId,
                            String phone, String lat, String lng,
                            String address) {
        // Coordinates travel as strings and are passed unchanged, lat before lng.
        mSubscription = i3QApi.faultReporting(faultDescription, bikeName, reportId, phone, lat, lng, address)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<RefundBean>() {
                    @Override
                    public void call(RefundBean refundBean) {
                        if (refundBean.getCode() == 0) {
                            if (mView != null) {
                                // The success text is fixed here; nothing from the reply is shown.
                                mView.reportSuccess("上报成功");
                            }
                        }else{
                            if (mView != null) {
                                // Any nonzero code, positive or negative, is a failure, and the
                                // server's own message is shown as is.
                                mView.reportFail(refundBean.getMsg());
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (mView != null) {
                            // The raw exception text, not a prepared message, is what the view
                            // receives here.
                            mView.reportFail(throwable.toString());
                        }

                    }
                });
    }
}
