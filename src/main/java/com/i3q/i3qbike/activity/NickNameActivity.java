/*
 * Edits the user's nickname. The field starts with the nickname stored in User, and dClick rejects
 * empty input and passes the text to the presenter. ChangeSuccsee stores the new name in User and
 * closes the screen.
 */
package com.i3q.i3qbike.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.i3q.i3qbike.R;
import com.i3q.i3qbike.base.AlertDialog;
import com.i3q.i3qbike.base.BaseMvpActivity;
import com.i3q.i3qbike.bean.User;
import com.i3q.i3qbike.di.component.DaggerActivityComponent;
import com.i3q.i3qbike.di.module.ActivityModule;
import com.i3q.i3qbike.presenter.NickNamePresenter;
import com.i3q.i3qbike.view.NickNameView;

public class NickNameActivity extends BaseMvpActivity<NickNameView,NickNamePresenter> implements NickNameView {

	@Bind(R.id.txt_nickname)
	EditText txt_nickname;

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
		return R.layout.activity_nickname;
	}

	@Override
	public void initUiAndListener(Bundle savedInstanceState) {
		setMyTittle(getString(R.string.title_nick));
		txt_nickname.setText(User.getNickName());
	}
	@Override
	public NickNamePresenter initPresenter() {
		return new NickNamePresenter(this);
	}

	@Override
	public void ChangeSuccsee(String nickname) {
		// Storing the name in User means initUiAndListener shows it the next time this screen
		// opens.
		User.setNickName(nickname);
		finish();
	}

	@Override
	public void ChangeFail() {
		// The screen closes on failure as well as on success, once the message is dismissed.
		AlertDialog.showDialog(this,"修改昵称失败").setOnDismissListener(dialog -> finish());
	}

	@Override
	public void showLoading() {

	}

	@Override
	public void hideLoading() {

	}

	@OnClick({R.id.btn_usebike})
	public void dClick(View view) {
		switch (view.getId()) {
			case R.id.btn_usebike:
				// TextUtils.isEmpty is true only for null or zero-length text, so a name made of
				// spaces is still sent.
				if (TextUtils.isEmpty(txt_nickname.getText())) {
					AlertDialog.showDialog(this, "您没有输入昵称");
					return;
				}
				presenter.changeNickname(txt_nickname.getText().toString());
				break;
		}
	}
}
