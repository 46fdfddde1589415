/*
 * Fetches an article list for an id and gives the whole response to the view. When the code is
 * nonzero, it toasts the server's message instead. Network errors are only logged, so the view
 * gets no call in that case.
 */
package com.i3q.i3qbike.presenter;

import android.content.Context;
import android.util.Log;

import com.i3q.i3qbike.base.BasePresenter;
import com.i3q.i3qbike.bean.ArticleBean;
import com.i3q.i3qbike.utils.ToastUtil;
import com.i3q.i3qbike.view.WebViewView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class WebViewPresenter extends BasePresenter<WebViewView> {
    public WebViewPresenter(Context context) {
        super(context);
    }

    public void articleList(Integer id) {
        // Only id varies between calls. The other two arguments are the same on every request.
        mSubscription = i3QApi.articleList(id, true, 2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<ArticleBean>() {
                    @Override
                    public void call(ArticleBean articleBean) {
                        // Logs the message for every delivered response, whether it is a success
                        // or a refusal.
                        Log.e("articleList", "chenggong" + articleBean.getMsg());
                        // Any nonzero code is a refusal: the toast shows getMsg() and the view is
                        // not called. For example, code 1 toasts, while code 0 reaches
                        // returnArticleList.
                        if (articleBean.getCode() != 0) {
                            ToastUtil.showShort(context, articleBean.getMsg());
                        } else if (mView != null) {
                            mView.returnArticleList(articleBean);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e("articleList", "shibai" + throwable.toString());
                    }
                });
    }
}
