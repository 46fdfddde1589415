/*
 * About screen that shows the installed app's version. Dagger injection and presenter creation go
 * through the base activity's hooks. initUiAndListener sets the page title and fills the vcode
 * view with a "V" prefix plus the string built by getAppVersioncode, which reads the package
 * manager's entry for this app.
 */
package com.i3q.i3qbike.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;

import com.i3q.i3qbike.R;
import com.i3q.i3qbike.base.BaseMvpActivity;
import com.i3q.i3qbike.di.component.DaggerActivityComponent;
import com.i3q.i3qbike.di.module.ActivityModule;
import com.i3q.i3qbike.presenter.AboutPresenter;
import com.i3q.i3qbike.view.AboutView;

/**
 * AboutActivity to show the about page with the app version.
 *
 */
public class AboutActivity extends BaseMvpActivity<AboutView, AboutPresenter> implements
        AboutView {
    /** vcode TextView. */
    @Bind(R.id.vcode)
    TextView vcode;

    @Override
    public void setupActivityComponent() {
        DaggerActivityComponent.builder().i3QComponent(getApplicationComponent())
                .activityModule(new ActivityModule(this)).build().inject(this);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        setMyTittle("关于我们");
        // Example: versionName "1.2" and versionCode 5 give the text "V1.2.5".
        vcode.setText("V" + getAppVersioncode());
    }

    @Override
    public AboutPresenter initPresenter() {
        return new AboutPresenter(this);
    }

    /**
     * @description : 获取版本号
     * @return 版本名和版本号，形如 versionName.versionCode
     */
    public String getAppVersioncode() {
        int versionCode = 0;
        String versionName = "";
        try {

            PackageManager manager = this.getPackageManager();

            PackageInfo info = null;

            // Flag 0 asks for no extra package data; only the name and code fields are read from
            // the result.
            info = manager.getPackageInfo(this.getPackageName(), 0);

            versionName = info.versionName;

            versionCode = info.versionCode;

        } catch (Exception e) {
        }

        // Any exception from the lookup is swallowed, so the defaults "" and 0 give ".0" and the
        // view shows "V.0".
        return versionName + "." + versionCode;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_about;
    }
}
