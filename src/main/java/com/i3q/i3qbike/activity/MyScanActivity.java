package com.i3q.i3qbike.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.i3q.i3qbike.R;
import com.i3q.i3qbike.base.BaseMvpActivity;
import com.i3q.i3qbike.di.component.DaggerActivityComponent;
import com.i3q.i3qbike.di.module.ActivityModule;
import com.i3q.i3qbike.presenter.MyScanPresenter;
import com.i3q.i3qbike.utils.MyUtils;
import com.i3q.i3qbike.view.MyScanView;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.List;

/**
 * Scans one QR code and hands it back to the caller: a code whose query parameter "b" holds the
 * bike code comes back as result = that code and key = "b"; any other code comes back as result
 * only. The input button switches to typing the bike number.
 */
public class MyScanActivity extends BaseMvpActivity<MyScanView, MyScanPresenter> implements MyScanView {
    private static final String TAG = "MyScanActivity";

    private DecoratedBarcodeView barcodeView;

    /**
     * Called once with the first decoded code.
     */
    private BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            returnResult(result.getText());
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }
    };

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
        return R.layout.activity_myscan;
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        setMyTittle("扫码用车");
        barcodeView = (DecoratedBarcodeView) findViewById(R.id.barcode_scanner);
        barcodeView.setStatusText("将二维码放入框内，即可自动扫描");
        barcodeView.decodeSingle(callback);
    }

    @Override
    public MyScanPresenter initPresenter() {
        return new MyScanPresenter(this);
    }

    private void returnResult(String text) {
        Log.i(TAG, "result:" + text);
        Intent intent = new Intent();
        String code = null;
        try {
            code = Uri.parse(text).getQueryParameter("b");
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        if (!MyUtils.isBlank(code)) {
            intent.putExtra("result", code);
            intent.putExtra("key", "b");
        } else {
            intent.putExtra("result", text);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_input:
                // The caller's request is handed on, so a later scan from the input screen still
                // answers it.
                Intent intent = new Intent(this, InputBikeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        barcodeView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeView.pause();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
