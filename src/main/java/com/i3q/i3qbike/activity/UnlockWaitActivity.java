/*
 * Shows a screen whose two wheel images spin without end from the time the UI is set up. The
 * presenter is created through initPresenter, but nothing here calls it, and the loading hooks
 * have empty bodies.
 */
package com.i3q.i3qbike.activity;

import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import butterknife.Bind;

import com.i3q.i3qbike.R;
import com.i3q.i3qbike.base.BaseMvpActivity;
import com.i3q.i3qbike.di.component.DaggerActivityComponent;
import com.i3q.i3qbike.di.module.ActivityModule;
import com.i3q.i3qbike.presenter.UnlockWaitPresenter;
import com.i3q.i3qbike.view.UnlockWaitView;


public class UnlockWaitActivity extends BaseMvpActivity<UnlockWaitView, UnlockWaitPresenter> implements UnlockWaitView {


    @Bind(R.id.wheel1)
    ImageView wheel1;
    @Bind(R.id.wheel2)
    ImageView wheel2;

    @Override
    public int getLayout() {
        return R.layout.activity_unlockwait;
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
        // One animation instance drives both wheels, so they share the same timing. The repeat
        // count is set to INFINITE before either wheel starts, so neither stops after one turn.
        Animation mRotateAnim = AnimationUtils.loadAnimation(this, R.anim.refresh_roatate_fan);
        mRotateAnim.setRepeatCount(Animation.INFINITE);
        wheel1.startAnimation(mRotateAnim);
        wheel2.startAnimation(mRotateAnim);

    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public UnlockWaitPresenter initPresenter() {
        return new UnlockWaitPresenter(this);
    }

}
