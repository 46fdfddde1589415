/*
 * Shows the wallet balance and deposit state, and lets the user recharge, view details, request a
 * deposit refund or cancel a pending one. Each onResume asks the presenter for wallet info.
 * getWalletInfo fills the texts and writes the deposit flags back into User, and the click
 * handlers then read those flags to choose an action. refundSuccess and returnCancelRefund fetch
 * wallet info again so the texts follow the new state.
 */
package com.i3q.i3qbike.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.i3q.i3qbike.R;
import com.i3q.i3qbike.base.AlertDialog;
import com.i3q.i3qbike.base.BaseMvpActivity;
import com.i3q.i3qbike.bean.MobileUser;
import com.i3q.i3qbike.bean.User;
import com.i3q.i3qbike.di.component.DaggerActivityComponent;
import com.i3q.i3qbike.di.module.ActivityModule;
import com.i3q.i3qbike.presenter.MyWalletPresenter;
import com.i3q.i3qbike.utils.IntentUtil;
import com.i3q.i3qbike.utils.ToastUtil;
import com.i3q.i3qbike.view.MyWalletView;

public class MyWalletActivity extends BaseMvpActivity<MyWalletView,MyWalletPresenter> implements MyWalletView, View.OnClickListener {
    @Bind(R.id.tv_money)
    TextView tv_money;
    @Bind(R.id.tv_yj)
    TextView tv_yj;
    @Bind(R.id.tv_yajin)
    TextView tv_yajin;
    /**
     * Never read.
     */
    boolean flag = false;
    /**
     * Holds the latest confirmation dialog so that its confirm handler can dismiss it; each new
     * dialog replaces it, and refundSuccess stores its message dialog here too.
     */
    private Dialog dialog=null;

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
        return R.layout.activity_mywallet;
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        setMyTittle(getString(R.string.MyWallet));
        setMyRightText(R.string.Detailed);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("qweqwe","onResume");
        // Fetching on each resume reloads the balance when the user comes back from the recharge
        // or detail screens started here.
        presenter.getWallet(User.getPhone());
    }

    public void showRefuseDialog() {
        dialog = AlertDialog.showDialog(MyWalletActivity.this, "您确定退款吗?", false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refund is requested only after confirmation; dialog then refers to the
                // dialog this same showDialog call returned, so that is the one dismissed.
                presenter.refund(User.getPhone());
                dialog.dismiss();
            }
        });
    }

    @Override
    public MyWalletPresenter initPresenter() {
        return new MyWalletPresenter(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first, and the switch below covers this screen's
        // ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_cz:
                // Recharge opens only when User.isBlocked() is true; otherwise a message dialog is
                // shown.
                if (User.isBlocked()) {
                    IntentUtil.startActivity(MyWalletActivity.this, RechargeActivity.class);
                } else {
                    AlertDialog.showDialog(MyWalletActivity.this, "您未缴纳押金");
                }
                break;
            case R.id.tv_right:
                IntentUtil.startActivity(MyWalletActivity.this, WalletDetailsActivity.class);
                break;
            case R.id.tv_yj:
                // While a refund is pending, this button asks whether to cancel it; otherwise it
                // offers a refund when isBlocked is true and shows a toast when it is false.
                if (User.isApplyRefund()) {
                    dialog = AlertDialog.showDialog(this, "是否确定取消退款?", false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.cancelRefund(User.getPhone());
                            dialog.dismiss();
                        }
                    });
                } else {
                    if (User.isBlocked()) {
                        showRefuseDialog();
                    } else {
                        ToastUtil.showShort(this, "当前城市未开通使用押金租车");
                    }
                }
                break;
        }
    }

    @Override
    public void refundSuccess(String msg) {
        dialog=AlertDialog.showDialog(MyWalletActivity.this, msg);
        // Fetching again refreshes the deposit flags, so tv_yj and tv_yajin switch to their
        // pending-refund texts.
        presenter.getWallet(User.getPhone());
    }

    @Override
    public void refundFail(String msg) {
        ToastUtil.showLong(MyWalletActivity.this, msg);
    }

    @Override
    public void getWalletInfo(MobileUser user) {
        // The balance is converted to its string form before it is shown.
        tv_money.setText(user.getBalance() + "");
        if (user.isApplyRefund()) {
            tv_yajin.setText("押金(退还中)");
            tv_yj.setText("取消退款");
        } else {
            tv_yajin.setText("押金");
            tv_yj.setText(getString(user.isBlocked() ? R.string.hasblocked : R.string.noblocked));
        }
        // These writes keep User's flags in step with the server's reply, since onClick decides
        // from User rather than from this response.
        User.setIsApplyRefund(user.isApplyRefund());
        User.setBlocked(user.isBlocked());
        User.setAuth(user.isAuth());
    }

    @Override
    public void returnCancelRefund() {
        presenter.getWallet(User.getPhone());
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
