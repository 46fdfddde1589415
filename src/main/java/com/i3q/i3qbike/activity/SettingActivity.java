/*
 * Builds the settings screen. It has a switch for the map's weather effect, an about link, and a
 * logout button that is hidden when no user is logged in. The switch reads and writes the
 * "weatherOverlay" preference directly, storing the inverse of its checked state on every toggle.
 * Clicks go to the base class first and are then dispatched by view id.
 */
package com.i3q.i3qbike.activity;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;

import com.i3q.i3qbike.R;
import com.i3q.i3qbike.base.BaseMvpActivity;
import com.i3q.i3qbike.bean.User;
import com.i3q.i3qbike.di.component.DaggerActivityComponent;
import com.i3q.i3qbike.di.module.ActivityModule;
import com.i3q.i3qbike.presenter.SettingPresenter;
import com.i3q.i3qbike.utils.IntentUtil;
import com.i3q.i3qbike.utils.SharedPreferencesHelper;
import com.i3q.i3qbike.view.SettingView;

/**
 * Settings: the weather effect on the map, about, and logging out.
 */
public class SettingActivity extends BaseMvpActivity<SettingView, SettingPresenter> implements SettingView {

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
        return R.layout.activity_setting;
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        setMyTittle("设置");
        SwitchCompat sw_weather = (SwitchCompat) findViewById(R.id.sw_weather);
        // "weatherOverlay" true turns the weather effect off (MainActivity.searchLiveWeather), so
        // the switch shows the opposite.
        sw_weather.setChecked(!(boolean) SharedPreferencesHelper.get("weatherOverlay", false));
        sw_weather.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle is saved immediately; nothing is written when the screen closes.
                SharedPreferencesHelper.put("weatherOverlay", !isChecked);
            }
        });
        // The logout button is looked up only for guests, so the layout must contain btn_logout.
        if (!User.isLogin()) {
            findViewById(R.id.btn_logout).setVisibility(View.GONE);
        }
    }

    @Override
    public SettingPresenter initPresenter() {
        return new SettingPresenter(this);
    }

    @Override
    public void onClick(View v) {
        // Lets the base activity handle the click before the ids below are checked.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_about:
                IntentUtil.startActivity(SettingActivity.this, AboutActivity.class);
                break;
            case R.id.btn_logout:
                // The screen closes right after User.LogoutNoUrl returns.
                User.LogoutNoUrl();
                finish();
                break;
        }
    }
}
