/*
 * Shows the logged-in user's profile. Each onResume asks the presenter for the user by the stored
 * phone number, and returnUser fills the labels or, on a null user, sends the user to log in
 * again. onActivityResult closes the screen if that login does not end with RESULT_OK. The two
 * clickable rows open the nickname editor or the authentication flow.
 */
package com.i3q.i3qbike.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.i3q.i3qbike.R;
import com.i3q.i3qbike.base.BaseMvpActivity;
import com.i3q.i3qbike.bean.MobileUser;
import com.i3q.i3qbike.bean.RequestCode;
import com.i3q.i3qbike.bean.User;
import com.i3q.i3qbike.di.component.DaggerActivityComponent;
import com.i3q.i3qbike.di.module.ActivityModule;
import com.i3q.i3qbike.presenter.UserCenterPresenter;
import com.i3q.i3qbike.utils.IntentUtil;
import com.i3q.i3qbike.utils.MyUtils;
import com.i3q.i3qbike.utils.ToastUtil;
import com.i3q.i3qbike.view.UserCenterView;

public class UserCenterActivity extends BaseMvpActivity<UserCenterView, UserCenterPresenter> implements UserCenterView{
    @Bind(R.id.tv_nickname)
    TextView tv_nickname;
    @Bind(R.id.tv_phone)
    TextView tv_phone;
    @Bind(R.id.tv_ident)
    TextView tv_ident;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_points)
    TextView tv_points;
    @Bind(R.id.tv_kLost)
    TextView tv_kLost;
    @Bind(R.id.tv_carbon)
    TextView tv_carbon;

    @Override
    public int getLayout() {
        return R.layout.activity_usercenter;
    }

    @Override
    public void setupActivityComponent() {
        DaggerActivityComponent.builder()
                .i3QComponent(getApplicationComponent())
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        setMyTittle(getString(R.string.my));
    }

    /**
     * Fetching in onResume rather than once at setup refreshes the labels each time the screen
     * comes back, for example after the nickname has been edited.
     */
    @Override
    protected void onResume() {
        super.onResume();
        presenter.getUser(User.getPhone());
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public UserCenterPresenter initPresenter() {
        return new UserCenterPresenter(this);
    }
    
    @OnClick({R.id.rl_nick, R.id.user_auth})
    public void dClick(View view){
        switch (view.getId()){
            case R.id.rl_nick:
                IntentUtil.startActivity(UserCenterActivity.this, NickNameActivity.class);
                break;
            case R.id.user_auth:
                // This is the flag that returnUser stores, so an already authenticated user only
                // sees a toast and no new flow starts.
                if (User.isAuth()){
                    ToastUtil.showShort(UserCenterActivity.this, "您已实名认证");
                    return;
                }
                IntentUtil.startActivity(UserCenterActivity.this, ZimaAuthActivity.class);
                break;

        }
    }

    /**
     * A null user opens VFcodeActivity with RequestCode.RE_LOGIN instead of filling the fields.
     */
    @Override
    public void returnUser(MobileUser dataBean) {
        if (dataBean==null) {
            IntentUtil.startActivity(UserCenterActivity.this, VFcodeActivity.class, RequestCode.RE_LOGIN);
            return;
        }
        tv_nickname.setText(dataBean.getName());
        tv_ident.setText(dataBean.isAuth()?"已实名认证":"未实名认证");
        // The tag keeps the raw authentication flag on the view next to its text.
        tv_ident.setTag(dataBean.isAuth());
        tv_phone.setText(MyUtils.getEncryptedPhone(dataBean.getPhone()));
        // Only the last character of the real name is shown, after an asterisk; for "Abc" the
        // label reads "*c". An empty or null name leaves the label unchanged.
        if (!TextUtils.isEmpty(dataBean.getRealName())) {
            tv_name.setText("*"+dataBean.getRealName().substring(dataBean.getRealName().length()-1));
        }
        // Appending an empty string sends each number to setText as text.
        tv_points.setText(dataBean.getPoints()+"");
        tv_kLost.setText(dataBean.getkLost()+"");
        tv_carbon.setText(dataBean.getCarbon()+"");
        // Storing the flag here keeps User.isAuth, which dClick checks, in line with the latest
        // answer from the presenter.
        User.setAuth(dataBean.isAuth());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("UserCenter",requestCode +" "+resultCode+" ");
        super.onActivityResult(requestCode, resultCode, data);
        // Leaving the login without logging in leaves this screen too; onResume would ask again.
        if (requestCode == RequestCode.RE_LOGIN && resultCode != RESULT_OK) {
            finish();
        }
    }
}
