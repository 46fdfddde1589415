/*
 * Bottom-sheet share dialog whose two image buttons send app-wide broadcasts instead of sharing
 * themselves. The actual share is left to whatever receiver listens for those actions. Every click
 * on a registered view, cancel included, dismisses the dialog.
 */
package com.i3q.i3qbike.myview;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.i3q.i3qbike.R;
import com.i3q.i3qbike.base.BottomDialog;

public class DialogShareView implements View.OnClickListener{
    private   Dialog dialog;
    private  Context context;
    public DialogShareView(Context context){
        this.context = context;
        View mDialogShareView = LayoutInflater.from(context).inflate(R.layout.activity_dialog_share,null);
        TextView viewDialogCancel = (TextView) mDialogShareView.findViewById(R.id.view_dialog_cancel);
        ImageView shareWxSessionImg = (ImageView) mDialogShareView.findViewById(R.id.share_wx_session_img);
        ImageView shareWxLineImg = (ImageView) mDialogShareView.findViewById(R.id.share_wx_line_img);

        viewDialogCancel.setOnClickListener(this);
        shareWxSessionImg.setOnClickListener(this);
        shareWxLineImg.setOnClickListener(this);
        dialog = new BottomDialog(context);
        dialog.setContentView(mDialogShareView);
    }

    public void show(){
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.share_wx_session_img:
                //微信会话
                Intent intent_session = new Intent("com.i3q.i3qbike.share.wx.session");
                // The broadcast carries no extras, so receivers learn the chosen target only from
                // the action string.
                context.sendBroadcast(intent_session);
                break;
            case R.id.share_wx_line_img:
                //微信朋友圈
                Intent intent_line = new Intent("com.i3q.i3qbike.share.wx.line");
                context.sendBroadcast(intent_line);
                break;
        }
        // Runs after the switch for every click, so cancel needs no case of its own.
        dialog.dismiss();
    }
}
