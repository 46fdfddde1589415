/*
 * Opens the plate keypad popup as soon as the window can host it and acts on its buttons: confirm
 * asks the presenter to look up the bike, the light button toggles the phone torch, and scan swaps
 * this screen for the scanner. The popup and the activity share one lifetime. Dismissing the popup
 * finishes the activity. onDestroy detaches that listener before dismissing, so teardown does not
 * loop back into finish. The presenter's answer arrives in returnBikeByCode, which either toasts
 * the message and keeps the keypad up or stores the bike and closes.
 */
package com.i3q.i3qbike.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.i3q.i3qbike.R;
import com.i3q.i3qbike.base.BaseApplication;
import com.i3q.i3qbike.base.BaseMvpActivity;
import com.i3q.i3qbike.bean.BikeBean;
import com.i3q.i3qbike.di.component.DaggerActivityComponent;
import com.i3q.i3qbike.di.module.ActivityModule;
import com.i3q.i3qbike.myview.InputPlatePopWindow;
import com.i3q.i3qbike.presenter.InputBikePresenter;
import com.i3q.i3qbike.utils.ToastUtil;
import com.i3q.i3qbike.view.InputBikeView;

/**
 * Lets the user type the bike number on the keypad popup. A bike the server knows is left in
 * BaseApplication.paramBundle under "bike" for the screen below, which starts the unlock.
 */
public class InputBikeActivity extends BaseMvpActivity<InputBikeView, InputBikePresenter> implements InputBikeView,
        InputPlatePopWindow.OnItemClickListener {
    private static final String TAG = "InputBikeActivity";

    private InputPlatePopWindow popWindow;
    /**
     * Flipped on every openLight call, including on API levels below 23 where no torch call is
     * made.
     */
    private boolean lightOn = false;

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
        return R.layout.activity_inputbike;
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        setMyTittle("输入车辆编号");
        popWindow = new InputPlatePopWindow(this);
        popWindow.setOnItemClickListener(this);
        // Closing the keypad leaves this screen as well.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                finish();
            }
        });
        // The popup needs the window token, which exists once the content view is attached.
        final View root = findViewById(R.id.input_root);
        root.post(new Runnable() {
            @Override
            public void run() {
                // The posted runnable can run after finishing has begun, for example after scan()
                // or a quick back press. Showing a popup then would target a window that is going
                // away.
                if (!isFinishing()) {
                    popWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
                }
            }
        });
    }

    @Override
    public InputBikePresenter initPresenter() {
        return new InputBikePresenter(this);
    }

    @Override
    public void onClickSure(String plate) {
        presenter.getBikeByCode(plate, false);
    }

    @Override
    public void openLight() {
        lightOn = !lightOn;
        // CameraManager.setTorchMode exists only from API 23 (M). Below that, a press only flips
        // lightOn.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        try {
            CameraManager cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
            String[] ids = cameraManager.getCameraIdList();
            if (ids.length > 0) {
                // Uses the first camera id listed. If that camera has no flash unit, setTorchMode
                // throws, and the catch below only logs it.
                cameraManager.setTorchMode(ids[0], lightOn);
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    @Override
    public void scan() {
        // The caller's request is handed on to the scan screen, so its scan result reaches the
        // screen that asked for it.
        Intent intent = new Intent(this, MyScanActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
    }

    @Override
    public void returnBikeByCode(BikeBean.DataBean dataBean, String msg) {
        // A null bean is handled as a failed lookup. msg is toasted and the keypad stays open for
        // another code.
        if (dataBean == null) {
            ToastUtil.showShort(this, msg);
            return;
        }
        // putSerializable replaces any bike left under the same key by an earlier lookup.
        BaseApplication.getInstance().paramBundle.putSerializable("bike", dataBean);
        finish();
    }

    @Override
    protected void onDestroy() {
        // The listener is removed first. Otherwise dismiss() would call finish() on an activity
        // already being destroyed.
        popWindow.setOnDismissListener(null);
        popWindow.dismiss();
        super.onDestroy();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
