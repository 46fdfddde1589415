/*
 * Static shortcuts that build a BaseDialog with a message, show it at once and return it so the
 * caller can dismiss it later.
 */
package com.i3q.i3qbike.base;

import android.content.Context;
import android.view.View;

public class AlertDialog{
    /**
     * With only a message, the cancel button is hidden and no OK listener is set.
     */
    public static BaseDialog showDialog(Context mContext,String mString){
        return showDialog(mContext,mString,true,null);
    }

    /**
     * Passing a listener keeps the cancel button visible.
     */
    public static BaseDialog showDialog(Context mContext,String mString, View.OnClickListener listener){
        return showDialog(mContext,mString,false,listener);
    }

    public static BaseDialog showDialog(Context mContext, String mString, boolean hideCancel, View.OnClickListener listener){
        BaseDialog mdialog = new BaseDialog.Builder(mContext)
                .setMessage(mString)
                .btnCancelHidden(hideCancel)
                .setOnBtnOkListener(listener)
                .create();
        mdialog.show();
        return mdialog;
    }


    public static BaseDialog showDialog(Context mContext, String mString, View.OnClickListener listener,String btnOkText,String btnCancelText){
        // This overload sets custom button texts but does not set cancel visibility, so the
        // builder's default applies.
        BaseDialog mdialog = new BaseDialog.Builder(mContext)
                .setMessage(mString)
                .setOnBtnOkListener(listener)
                .setBtnOkText(btnOkText)
                .setBtnCancelText(btnCancelText)
                .create();
        mdialog.show();
        return mdialog;
    }

}
