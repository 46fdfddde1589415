/*
 * Plain Activity that sends taps on its navigation entries to other screens. The avatar, wallet,
 * points and trips entries go through startActivityLogined. Messages checks User.isLogin() itself
 * and sends a user who is not logged in to VFcodeActivity. Guide, news and settings open without a
 * login check, and im_cancel closes this screen.
 */
package com.i3q.i3qbike.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.i3q.i3qbike.R;
import com.i3q.i3qbike.bean.User;
import com.i3q.i3qbike.network.I3QApi;
import com.i3q.i3qbike.utils.IntentUtil;
import com.i3q.i3qbike.utils.ToastUtil;

public class PersonActivity extends Activity implements View.OnClickListener {

	private final static String TAG = "PersonActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person);
		
		Log.i(TAG, "oncreate");


	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "onDestroy");
	}
		
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_avatar:
			IntentUtil.startActivityLogined(PersonActivity.this, UserCenterActivity.class);
			break;
		case R.id.ll_nav_message:
			if (User.isLogin()) {
				// Messages and news both reuse BaseWebViewActivity and pass title and url extras
				// that choose the page shown.
				Intent intent = new Intent(PersonActivity.this, BaseWebViewActivity.class);
				intent.putExtra("title", "消息中心");
				intent.putExtra("url", I3QApi.USER_MESSAGE_CENTER);
				startActivity(intent);
			} else {
				IntentUtil.startActivity(PersonActivity.this, VFcodeActivity.class);
			}
			
			break;
		
		case R.id.ll_nav_wallet:
			IntentUtil.startActivityLogined(PersonActivity.this, MyWalletActivity.class);
			break;
		case R.id.ll_nav_point:
			IntentUtil.startActivityLogined(PersonActivity.this, MyPointActivity.class);
			break;
		case R.id.ll_nav_guide:
			IntentUtil.startActivity(PersonActivity.this, UserGuideActivity.class);
			break;
		case R.id.ll_nav_trip:
			IntentUtil.startActivityLogined(PersonActivity.this, MyScheduleActivity.class);
			break;
		case R.id.ll_nav_news:
			// Unlike the message center, news opens whether or not the user is logged in.
			Intent intent = new Intent(PersonActivity.this, BaseWebViewActivity.class);
			intent.putExtra("title", "新闻中心");
			intent.putExtra("url", I3QApi.USER_NEWS_CENTER);
			startActivity(intent);
			break;
		case R.id.ll_nav_setting:
			ToastUtil.showShortTest(this,"设置");
			IntentUtil.startActivity(PersonActivity.this, SettingActivity.class);
			break;
		case R.id.im_cancel:
			Log.i("im_cancel", "im_cancel");
			finish();
		default:
			break;
		}
	}
}
