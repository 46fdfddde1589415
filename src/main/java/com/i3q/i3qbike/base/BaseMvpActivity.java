/*
 * Base activity for the MVP screens. onCreate sets the subclass layout, binds views, creates the
 * presenter, lets the subclass set up its component, attaches the activity to the presenter as its
 * view, and then hands over to initUiAndListener. Because of that order, initUiAndListener can use
 * both the presenter and the component set up before it, while the presenter is built before
 * setupActivityComponent runs. It also manages a tagged loading-dialog fragment and helpers for
 * the title bar views tv_tittle, tv_right and im_cancel.
 */
package com.i3q.i3qbike.base;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.i3q.i3qbike.R;
import com.i3q.i3qbike.di.component.I3QComponent;
import com.i3q.i3qbike.myview.LoadDialog;
import com.i3q.i3qbike.network.I3QApi;
import com.i3q.i3qbike.utils.MyUtils;

public abstract class BaseMvpActivity<V, T extends BasePresenter<V>> extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "BaseMvpActivity";

    public static I3QApi i3QApi = I3QApi.instance();
    /**
     * 实例对象
     */
    public T presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        ButterKnife.bind(this);
        //初始化presenter
        presenter = initPresenter();
        setupActivityComponent();
        // This is an unchecked cast, so the subclass must implement the view type V that the
        // presenter expects.
        presenter.attach((V) this);
        initUiAndListener(savedInstanceState);
    }

    /**
     * 子Activity 获取布局文件
     */
    public abstract int getLayout();

    /**
     * 处理相关逻辑
     */
    public abstract void initUiAndListener(Bundle savedInstanceState);

    public abstract T initPresenter();

    public abstract void setupActivityComponent();

    /**
     * Dismisses the dialog only when a fragment tagged "LoadingDialog" is present, added and
     * visible. In any other case the method does nothing.
     */
    public void hideLoadingDialog() {
        Fragment prev = getSupportFragmentManager().findFragmentByTag("LoadingDialog");
        if (prev == null) {
            return;
        }
        if (!prev.isAdded())
            return;
        if (prev.isHidden()) {
            return;
        }
        LoadDialog.getInstance().dismissAllowingStateLoss();
    }

    public void showLoadingDialog() {
        showLoadingDialog("");
    }

    /**
     * Does nothing if a fragment with the tag already exists, so repeated calls do not stack
     * dialogs. A blank msg leaves the dialog's current text as it is.
     */
    public void showLoadingDialog(String msg) {
        Fragment prev = getSupportFragmentManager().findFragmentByTag("LoadingDialog");
        if (prev != null) {
            return;
        }
        LoadDialog loadDialog = LoadDialog.getInstance();
        if (!MyUtils.isBlank(msg)) {
            loadDialog.setLoadingText(msg);
        }
        loadDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.load_dialog);
        LoadDialog.getInstance().show(getSupportFragmentManager(), "LoadingDialog");
        // Runs the show transaction now, so the tag lookup finds the fragment at once and a second
        // quick call is ignored.
        getSupportFragmentManager().executePendingTransactions();
    }


    /**
     * These title bar helpers need the layout to contain the ids they look up, otherwise
     * findViewById returns null and the call fails.
     */
    public void setMyTittle(String tittle) {
        ((TextView) findViewById(R.id.tv_tittle)).setText(tittle);
    }

    public void setMyRightText(int res) {
        setMyRightText(getString(res));
    }

    public void setMyRightText(String text) {
        TextView textView = ((TextView) findViewById(R.id.tv_right));
        textView.setText(text);
        textView.setVisibility(View.VISIBLE);
    }

    public void setMyRightTag(String tag) {
        findViewById(R.id.tv_right).setTag(tag);
    }

    public void hideBackButton() {
        findViewById(R.id.im_cancel).setVisibility(View.GONE);
    }

    protected I3QComponent getApplicationComponent() {
        return (((BaseApplication) getApplication()).getApplicationComponent());

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The presenter's subscription is released before the activity is torn down.
        presenter.dettach();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Subclasses that register this activity as a click listener get back-button handling for
        // im_cancel. Other ids do nothing unless the subclass overrides this method.
        switch (v.getId()) {
            case R.id.im_cancel:
                finish();
                break;
            default:
        }
    }

    protected View inflate(int resource) {
        // With a null parent, the root element's layout_* attributes are not applied.
        return LayoutInflater.from(this).inflate(resource, null);
    }

}
