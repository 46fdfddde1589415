/*
 * Shows one shared loading dialog with an animated image and a line of tip text, and the user
 * cannot cancel it. Callers get the instance from getInstance, may call setLoadingText, and then
 * show it. onCreateView builds the view and keeps the TextView, and onActivityCreated, which runs
 * after it, writes the stored text or a default into that view. Back presses and outside touches
 * cannot close it, so the caller must dismiss it.
 */
package com.i3q.i3qbike.myview;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.i3q.i3qbike.R;
import com.i3q.i3qbike.utils.MyUtils;

public class LoadDialog extends DialogFragment {

    /**
     * The holder class is initialized on its first access, so every caller gets the same instance,
     * created once.
     */
    public static LoadDialog getInstance(){
        return LoadDialog.InstanceHolder.instance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        setCancelable(false);
        View view=inflater.inflate(R.layout.load,container);
        Animation shark = AnimationUtils.loadAnimation(view.getContext(), R.anim.tips);
        shark.setInterpolator(new LinearInterpolator());
        ImageView loadIv=(ImageView)view.findViewById(R.id.iv_load);
        loadIv.setAnimation(shark);
        tipTv=(TextView)view.findViewById(R.id.loading_tv);
        // Returning false for every key other than back leaves those keys to the dialog's default
        // handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode==KeyEvent.KEYCODE_BACK){//拦截返回键
                    return true;
                }else{
                    return false;
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The text is applied here rather than in setLoadingText, so text set after the view is
        // built shows only when the view is created again. Text that MyUtils.isBlank reports as
        // blank falls back to the default.
        if(tipTv!=null){
            tipTv.setText(MyUtils.isBlank(text)? "加载中..." :text);
        }
    }

    /**
     * This is the tip view kept from onCreateView. It is null until the view has been created.
     */
    private TextView tipTv;
    private String text;

    public void setLoadingText(String text) {
        Log.i("LoadDialog","loading text:"+text);
        this.text = text;
    }

    static class  InstanceHolder{
        private static LoadDialog instance=new LoadDialog();
    }
}
