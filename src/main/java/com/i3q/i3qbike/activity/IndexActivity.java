/*
 * Supplies the index screen's Dagger injection, layout, title and presenter by overriding the MVP
 * base activity's hooks; the title is the app name.
 */
package com.i3q.i3qbike.activity;

import android.os.Bundle;

import com.i3q.i3qbike.R;
import com.i3q.i3qbike.base.BaseMvpActivity;
import com.i3q.i3qbike.di.component.DaggerActivityComponent;
import com.i3q.i3qbike.di.module.ActivityModule;
import com.i3q.i3qbike.presenter.IndexPresenter;
import com.i3q.i3qbike.view.IndexView;

/**
 * Index screen: only the title bar.
 */
public class IndexActivity extends BaseMvpActivity<IndexView, IndexPresenter> implements IndexView {

    @Override
    public void setupActivityComponent() {
        // Builds a Dagger component from the application-wide component plus a module wrapping
        // this activity, then injects this instance.
        DaggerActivityComponent.builder()
                .i3QComponent(getApplicationComponent())
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_index;
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        setMyTittle(getString(R.string.app_name));
    }

    @Override
    public IndexPresenter initPresenter() {
        return new IndexPresenter(this);
    }
}
