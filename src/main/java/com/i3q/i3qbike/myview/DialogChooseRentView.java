/*
 * Bottom-sheet dialog for choosing how to rent: through ZimaAuthActivity or by paying a deposit in
 * DepositActivity. The constructor inflates the layout and hooks clicks on the two row layouts,
 * not on the inner text views. It also renders the deposit option as a large heading over a
 * smaller grey memo and wraps everything in a BottomDialog. Each choice launches its activity from
 * the given MainActivity and then dismisses the dialog.
 */
package com.i3q.i3qbike.myview;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.i3q.i3qbike.R;
import com.i3q.i3qbike.activity.DepositActivity;
import com.i3q.i3qbike.activity.MainActivity;
import com.i3q.i3qbike.activity.ZimaAuthActivity;
import com.i3q.i3qbike.base.BottomDialog;
import com.i3q.i3qbike.bean.MyConst;
import com.i3q.i3qbike.utils.IntentUtil;

/**
 * 租车的时候的提示dialog，供选择租车方式
 */
public class DialogChooseRentView implements View.OnClickListener {
    private Dialog dialog;
    MainActivity activity;
    private TextView jyj, zimaAuth;
    /**
     * Second line of the deposit option, drawn smaller and in grey under the heading.
     */
    private String depositMemo = "押金可随时到您的账户,无需预约";

    public DialogChooseRentView(MainActivity act) {
        activity = act;
        View mChooseRentTypeView = LayoutInflater.from(act).inflate(R.layout.choose_rent_type, null);
        zimaAuth = (TextView) mChooseRentTypeView.findViewById(R.id.btn_zmxy);
        jyj = (TextView) mChooseRentTypeView.findViewById(R.id.btn_jyj);
        mChooseRentTypeView.findViewById(R.id.layout_zmxy).setOnClickListener(this);
        mChooseRentTypeView.findViewById(R.id.layout_jyj).setOnClickListener(this);

        // 同一个TextView里设置不同的字体颜色和字体大小
        String text = "押金" + MyConst.deposit + "元（可退）\n";
        String text_all = text + depositMemo;
        SpannableString spannableString = new SpannableString(text_all);
        // Span ranges split at the heading's length, newline included; with a deposit of 99 the
        // heading is 10 characters, so 16dp covers 0 to 10 and 14dp covers the rest. The true
        // argument makes the sizes density-independent pixels.
        spannableString.setSpan(new AbsoluteSizeSpan(16, true), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(14, true), text.length(), text_all.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The grey covers only the memo range, so the heading keeps the TextView's own colour.
        spannableString.setSpan(new ForegroundColorSpan(Color.rgb(177, 177, 177)), text.length(), text_all.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        jyj.setText(spannableString);
        dialog = new BottomDialog(act, R.style.BottomDialog);
        dialog.setContentView(mChooseRentTypeView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_zmxy:
                try {
                    IntentUtil.startActivity(activity, ZimaAuthActivity.class);
                    // Dismiss sits inside the try, so if starting the activity throws, the stack
                    // trace is printed and the dialog stays open.
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.layout_jyj:
                Intent intent = new Intent(activity, DepositActivity.class);
                // The intent already names its component, so the "borrow" action only carries
                // information to the started activity.
                intent.setAction("borrow");
                activity.startActivity(intent);
                dialog.dismiss();
                break;
        }
    }

    public void show() {
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);

    }
}
