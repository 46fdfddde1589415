/*
 * Lets a logged-in user report a faulty bike: they pick fault types from six checkboxes, add
 * optional text, and get a bike number from the launching intent, the shared paramBundle or a
 * scan. Checkbox changes keep checkedlist in sync through one shared listener. Submit checks
 * login, bike number, fault types and a ten-character code in that order, then builds a
 * comma-joined fault id string for presenter.faultReport. Success and failure callbacks from the
 * presenter both close the loading dialog, show the message and finish the screen.
 */
package com.i3q.i3qbike.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.i3q.i3qbike.R;
import com.i3q.i3qbike.base.BaseApplication;
import com.i3q.i3qbike.base.BaseMvpActivity;
import com.i3q.i3qbike.bean.BikeBean;
import com.i3q.i3qbike.bean.RequestCode;
import com.i3q.i3qbike.bean.User;
import com.i3q.i3qbike.di.component.DaggerActivityComponent;
import com.i3q.i3qbike.di.module.ActivityModule;
import com.i3q.i3qbike.presenter.FaultReportingPresenter;
import com.i3q.i3qbike.utils.HPButtonUtil;
import com.i3q.i3qbike.utils.IntentUtil;
import com.i3q.i3qbike.utils.MyUtils;
import com.i3q.i3qbike.utils.PermissionUtils;
import com.i3q.i3qbike.utils.ToastUtil;
import com.i3q.i3qbike.view.FaultReportingView;

import java.util.ArrayList;

public class FaultReportingActivity extends BaseMvpActivity<FaultReportingView,FaultReportingPresenter> implements FaultReportingView {

    private static final String TAG="FaultReportingActivity";
    @Bind(R.id.cb_fault1)
    CheckBox cb_fault1;
    @Bind(R.id.cb_fault2)
    CheckBox cb_fault2;
    @Bind(R.id.cb_fault3)
    CheckBox cb_fault3;
    @Bind(R.id.cb_fault4)
    CheckBox cb_fault4;
    @Bind(R.id.cb_fault5)
    CheckBox cb_fault5;
    @Bind(R.id.cb_fault6)
    CheckBox cb_fault6;
    @Bind(R.id.et_content)
    EditText et_content;
    @Bind(R.id.tv_bike_code)
    TextView tvBikeCode;

    /**
     * Holds the codes "0" to "5" of the currently checked fault boxes, in the order they were
     * checked, not in box order.
     */
    ArrayList<String> checkedlist=new ArrayList<>();

    /**
     * Adds the code when a box becomes checked and removes it by string equality when unchecked,
     * so unchecking box 3 removes "2" wherever it sits in the list.
     */
    public void setChecked(Boolean checked,String faultType){
        if (checked){
            checkedlist.add(faultType);
        }else {
            checkedlist.remove(faultType);
        }
    }

    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener=new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Each box maps to its position minus one, for example cb_fault4 records "3"; a view
            // id not listed here is ignored.
            switch (buttonView.getId()){
                case R.id.cb_fault1:
                    setChecked(isChecked,"0");
                    break;
                case R.id.cb_fault2:
                    setChecked(isChecked,"1");
                    break;
                case R.id.cb_fault3:
                    setChecked(isChecked,"2");
                    break;
                case R.id.cb_fault4:
                    setChecked(isChecked,"3");
                    break;
                case R.id.cb_fault5:
                    setChecked(isChecked,"4");
                    break;
                case R.id.cb_fault6:
                    setChecked(isChecked,"5");
                    break;
            }
        }
    };

    /**
     * Without "lat"/"lng" extras both stay 0 and are later sent as "0.0"; address stays null when
     * the intent has no "address" extra.
     */
    double lat = 0;
    double lng = 0;
    String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void setupActivityComponent() {
        DaggerActivityComponent
                .builder()
                .i3QComponent(getApplicationComponent())
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        setMyTittle(getString(R.string.FaultReporting));
        cb_fault1.setOnCheckedChangeListener(onCheckedChangeListener);
        cb_fault2.setOnCheckedChangeListener(onCheckedChangeListener);
        cb_fault3.setOnCheckedChangeListener(onCheckedChangeListener);
        cb_fault4.setOnCheckedChangeListener(onCheckedChangeListener);
        cb_fault5.setOnCheckedChangeListener(onCheckedChangeListener);
        cb_fault6.setOnCheckedChangeListener(onCheckedChangeListener);
        Intent intent=getIntent();
        lat = intent.getDoubleExtra("lat", 0);
        lng = intent.getDoubleExtra("lng", 0);
        address = intent.getStringExtra("address");
        String bikeNumber = intent.getStringExtra("bikeNumber");
        // A blank bikeNumber leaves the label as the layout set it, so a later scan or paramBundle
        // entry can fill it.
        if (!MyUtils.isBlank(bikeNumber)) {
            tvBikeCode.setText(bikeNumber);
        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public FaultReportingPresenter initPresenter() {
        return new FaultReportingPresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_fault_reporting;
    }

    /**
     * Joins checkedlist with commas, for example checking box 1 then box 3 gives "0,2". It reads
     * index 0 with no guard, so an empty list throws; dClick calls it only after checking the list
     * is non-empty.
     */
    public String getReportId(){
        String reportId=checkedlist.get(0);
        if (checkedlist.size()>1){
            for (int i=1;i<=checkedlist.size()-1;i++){
                reportId+=","+checkedlist.get(i);

            }
        }
        return reportId;
    }
    @OnClick({R.id.tv_bike_code, R.id.bt_submit})
    public void dClick(View view) {
        // A click reported as a fast repeat for the same view id is dropped before either branch
        // runs.
        if (HPButtonUtil.isFastDoubleClick(view.getId()))return;
        switch (view.getId()) {
            case R.id.tv_bike_code:
                // The scanner opens only when this permission check returns true; its result comes
                // back through onActivityResult under SCAN_FaultReport.
                if (PermissionUtils.instance(this).unLockNeedScanGet()) {
                    // Skips opening the scanner when it is already the top activity.
                    if (!(BaseApplication.getInstance().getTopActivity() instanceof MyScanActivity)){
                        IntentUtil.startActivity(this,MyScanActivity.class, RequestCode.SCAN_FaultReport);
                    }
                }
                break;
            case R.id.bt_submit:
                // Without a login the user is sent to VFcodeActivity and nothing is submitted; the
                // checks after this stop at the first failure and show a toast.
                if (!User.isLogin()) {
                    IntentUtil.startActivity(this,VFcodeActivity.class);
                    return;
                }
                if(TextUtils.isEmpty(tvBikeCode.getText().toString())){
                    Log.i("FaultReportingActivity","222");
                    ToastUtil.showShort(this,"请输入车辆编号");
                    return;
                }
                if(checkedlist.size()<1){
                    Log.i("FaultReportingActivity","111");
                    ToastUtil.showShort(this,"请勾选故障类型");
                    return;
                }
                // Runs after the fault-type check, so with an empty code and no boxes checked the
                // user sees the empty-code message.
                if (tvBikeCode.getText().toString().length() != 10) {
                    ToastUtil.showShort(this,"请输入正确车辆编号");
                    return;
                }
                Log.i("FaultReportingActivity","latlngaddress"+lat+" "+lng+" "+address);
                // The dialog stays up until reportSuccess or reportFail hides it.
                showLoadingDialog("故障上传中...");
                presenter.faultReport(et_content.getText().toString(),tvBikeCode.getText().toString(),getReportId(), User.getPhone(), String.valueOf(lat), String.valueOf(lng), address);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
        // Picks up a bike left in the shared paramBundle by another screen. The entry is removed
        // only when its name is non-blank, so it is not applied again on the next resume, while a
        // blank-named entry stays in the bundle.
        BikeBean.DataBean bike = (BikeBean.DataBean) BaseApplication.getInstance().paramBundle.getSerializable("bike");
        if (bike == null) return;
        Log.i(TAG, "bike:" + bike.toString());
        if (!MyUtils.isBlank(bike.getName())) {
            tvBikeCode.setText(bike.getName());
            BaseApplication.getInstance().paramBundle.remove("bike");
        }
    }

    // 处理扫码返回的结果，填入车辆编号
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RequestCode.SCAN_FaultReport) {
            if (resultCode == RESULT_OK) {
                String result = data.getStringExtra("result");
                String key = data.getStringExtra("key");
                Log.i(TAG, result);
                // A scan with no "key" extra counts as the wrong kind of code.
                if (key == null) {
                    ToastUtil.showShort(this, "请扫描正确的二维码");
                } else {
                    // Only a 16-character result is used: dropping the first 6 characters leaves
                    // 10, which is the length the submit check requires; any other length is
                    // silently ignored.
                    if (result.length() == 16) {
                        tvBikeCode.setText(result.substring(6));
                    }
                }
            }
        }
    }

    /**
     * Closing the screen clears the form, so a second submit of the same report cannot follow from
     * here.
     */
    @Override
    public void reportSuccess(String info) {
        hideLoadingDialog();
        ToastUtil.showShort(FaultReportingActivity.this,info);
        finish();
    }

    @Override
    public void reportFail(String info) {
        hideLoadingDialog();
        ToastUtil.showShort(FaultReportingActivity.this,info);
        finish();
    }
}
