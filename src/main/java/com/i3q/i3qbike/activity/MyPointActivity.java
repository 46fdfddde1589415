/*
 * Shows the logged-in user's points. onCreate inflates the layout, sets the title and requests the
 * wallet for User.getPhone(). The reply is delivered on the main thread, where it either fills
 * tv_points or toasts the server message. The subscription is kept only so onDestroy can cancel a
 * reply still pending. onClick dispatches by view id to the detail list or closes the screen.
 */
package com.i3q.i3qbike.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.i3q.i3qbike.R;
import com.i3q.i3qbike.bean.User;
import com.i3q.i3qbike.bean.WalletResponse;
import com.i3q.i3qbike.network.I3QApi;
import com.i3q.i3qbike.utils.IntentUtil;
import com.i3q.i3qbike.utils.ToastUtil;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Shows the user's points from the wallet data and leads to the points detail list.
 */
public class MyPointActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "MyPointActivity";

    private TextView tv_points;
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mypoint);
        ((TextView) findViewById(R.id.tv_tittle)).setText("我的积分");
        tv_points = (TextView) findViewById(R.id.tv_points);

        // observeOn only moves delivery of the reply and of errors to the main thread, where views
        // may be touched. It does not choose where the request itself runs.
        subscription = I3QApi.instance().getWallet(User.getPhone())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<WalletResponse>() {
                    @Override
                    public void call(WalletResponse response) {
                        // A non-zero code or missing data counts as failure. The server message is
                        // toasted and tv_points keeps its layout text.
                        if (response.getCode() != 0 || response.getData() == null) {
                            ToastUtil.showShort(MyPointActivity.this, response.getMsg());
                            return;
                        }
                        // Concatenating with "" yields a String, so setText shows text rather than
                        // looking up a resource id when the value is numeric.
                        tv_points.setText(response.getData().getPoints() + "");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are only logged; the user sees no message and the points stay
                        // unset.
                        Log.e(TAG, throwable.toString());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_point_detail:
                IntentUtil.startActivity(MyPointActivity.this, MyPointDetailActivity.class);
                break;
            case R.id.im_cancel:
                finish();
                break;
            default:
                break;
        }
    }
}
