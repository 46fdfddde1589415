/*
 * Bottom-sheet dialog that offers to dial the customer-service number. The constructor inflates
 * the layout, writes MyConst.customerPhone onto the call button and wraps the view in a
 * BottomDialog. show displays it and lets a touch outside cancel it. The call button dials and
 * dismisses; cancel only dismisses.
 */
package com.i3q.i3qbike.myview;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.i3q.i3qbike.R;
import com.i3q.i3qbike.base.BottomDialog;
import com.i3q.i3qbike.bean.MyConst;

/**
* 拨打客服电话的dialog
*/
public class DialogCallPhoneView implements View.OnClickListener{
    private  Dialog dialog;
    private  Context context;
    private Button callNumber ;
    public DialogCallPhoneView(Context context){
        this.context = context;
        View mCallPhoneView = LayoutInflater.from(context).inflate(R.layout.activity_dialog_call_phone,null);
        Button cancel = (Button) mCallPhoneView.findViewById(R.id.btn_call_cancel);
        callNumber = (Button) mCallPhoneView.findViewById(R.id.btn_call_number);
        callNumber.setText(MyConst.customerPhone);
        cancel.setOnClickListener(this);
        callNumber.setOnClickListener(this);
        dialog = new BottomDialog(context, R.style.BottomDialog);
        dialog.setContentView(mCallPhoneView);
    }

    public void show(){
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_call_number:
                // The number is read back from the button text, so it is whatever the constructor
                // placed there.
                String number = callNumber.getText().toString();
                Intent intent = new Intent();
                // ACTION_CALL dials directly instead of opening the dialer; on Android this needs
                // the CALL_PHONE permission.
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + number));
                context.startActivity(intent);
                dialog.dismiss();
                break;
            case R.id.btn_call_cancel:
                dialog.dismiss();
                break;
        }
    }
}
