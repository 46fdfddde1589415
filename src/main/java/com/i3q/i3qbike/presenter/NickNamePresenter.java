/*
 * Sends a nickname change for the phone stored in User and reports the result to NickNameView. The
 * request runs on the IO scheduler, and the result is handled on the main thread.
 */
package com.i3q.i3qbike.presenter;

import android.content.Context;
import android.util.Log;

import com.i3q.i3qbike.base.BasePresenter;
import com.i3q.i3qbike.bean.NickNameBean;
import com.i3q.i3qbike.bean.User;
import com.i3q.i3qbike.view.NickNameView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class NickNamePresenter extends BasePresenter<NickNameView> {
    public NickNamePresenter(Context context) {
        super(context);
    }
    /**
     * 修改昵称
     * @param nickName
     */
    public void changeNickname(String nickName){
        mSubscription = i3QApi.changeNikeName(User.getPhone(),nickName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<NickNameBean>() {
                    @Override
                    public void call(NickNameBean nickNameBean) {
                        Log.i("NICKNAMEPRESENTER",nickNameBean.getCode()+"");
                        // On code 0 the view gets the name as returned in the response data, not
                        // the argument that was sent. Other codes and transport errors both call
                        // ChangeFail, so an attached view hears back either way.
                        if(nickNameBean.getCode() == 0){
                            if(mView != null){
                                mView.ChangeSuccsee(nickNameBean.getData().getName());
                            }
                        }else {
                            if(mView != null){
                                mView.ChangeFail();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.i("NICKNAMEPRESENTER",throwable.toString());
                        if(mView != null){
                            mView.ChangeFail();
                        }
                    }
                });
    }
}
