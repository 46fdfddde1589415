/*
 * Popup numeric keypad for entering a bike number. Digit buttons append to the plate string and
 * the display field, and a delete button removes the last character. Two confirm buttons pass the
 * text to a registered OnItemClickListener only when it is exactly ten characters long. Two other
 * tap areas forward to the listener's openLight and scan callbacks. The constructor inflates the
 * layout and routes every button to this class's onClick before setPopupWindow configures the
 * window. setOnItemClickListener must be called before any confirm, light or scan tap, because
 * onClick calls the listener directly.
 */
package com.i3q.i3qbike.myview;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.i3q.i3qbike.R;
import com.i3q.i3qbike.utils.ToastUtil;

public class InputPlatePopWindow extends PopupWindow implements View.OnClickListener {

    private View mPopView;
    private Context context;
    private int mWidth, mHeight;
    EditText txt_pay_amount;
    RelativeLayout openlight,scan;
    Button btn_usebike;
    ImageButton btn_d;
    Button btn_0, btn_1, btn_2, btn_3, btn_4, btn_5, btn_6, btn_7, btn_8, btn_9,btn_t;

    /**
     * 存放最终输入结果
     */
    String plate = "";

    public InputPlatePopWindow(Context mContext) {
        super(mContext);
        context = mContext;
        init(context);
        setPopupWindow();

    }

    private void init(Context context) {
        mPopView = LayoutInflater.from(context).inflate(R.layout.activity_input, null);
       hideSystemKeyBoard( context,mPopView);
        btn_0 = mPopView.findViewById(R.id.btn_0);
        btn_1 = mPopView.findViewById(R.id.btn_1);
        btn_2 = mPopView.findViewById(R.id.btn_2);
        btn_3 = mPopView.findViewById(R.id.btn_3);
        btn_4 = mPopView.findViewById(R.id.btn_4);
        btn_5 = mPopView.findViewById(R.id.btn_5);
        btn_6 = mPopView.findViewById(R.id.btn_6);
        btn_7 = mPopView.findViewById(R.id.btn_7);
        btn_8 = mPopView.findViewById(R.id.btn_8);
        btn_9 = mPopView.findViewById(R.id.btn_9);
        btn_usebike = mPopView.findViewById(R.id.btn_usebike);
        btn_d = mPopView.findViewById(R.id.btn_d);
        btn_t = mPopView.findViewById(R.id.btn_t);
        txt_pay_amount = mPopView.findViewById(R.id.txt_pay_amount);
        openlight=mPopView.findViewById(R.id.openlight);
        scan=mPopView.findViewById(R.id.scan);

        btn_0.setOnClickListener(this);
        btn_1.setOnClickListener(this);
        btn_2.setOnClickListener(this);
        btn_3.setOnClickListener(this);
        btn_4.setOnClickListener(this);
        btn_5.setOnClickListener(this);
        btn_6.setOnClickListener(this);
        btn_7.setOnClickListener(this);
        btn_8.setOnClickListener(this);
        btn_9.setOnClickListener(this);
        btn_usebike.setOnClickListener(this);
        btn_d.setOnClickListener(this);
        btn_t.setOnClickListener(this);
        openlight.setOnClickListener(this);
        scan.setOnClickListener(this);

        // The field shows no cursor and cannot take focus, so the system keyboard is not raised
        // and text arrives only through the keypad buttons.
        txt_pay_amount.setCursorVisible(false);

        txt_pay_amount.setFocusable(false);
    }

    private void setPopupWindow() {
        setContentView(mPopView);// 设置View
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true); // 设置弹出窗体可点击
        // 设置弹出窗体动画效果
        setAnimationStyle(R.style.mypopwindow_anim_style);
        // Gives the popup a background drawable so that, together with setOutsideTouchable, a
        // touch outside the window can dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        this.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Outside touches are consumed only when the content view is not focusable.
                // Otherwise returning false lets normal handling, including dismissal on an
                // outside touch, go ahead.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    if (!mPopView.isFocusable()) {
                        return true;// 这里如果返回true的话，touch事件将被拦截
                    }
                }
                return false;
            }


        });
    }

    /**
     * Sizes the popup to the full display in pixels, replacing the MATCH_PARENT width and
     * WRAP_CONTENT height set in setPopupWindow.
     */
    private void calWidthAndHeight(Context mContext) {
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        mWidth = metrics.widthPixels;
        mHeight = metrics.heightPixels;
        // 设置弹出窗体的宽和高
        this.setWidth(mWidth);
        this.setHeight(mHeight);

    }

    /**
     * Deletes the last character from the field itself and then copies the field back into plate.
     * For example, "123" becomes "12". When plate is empty it returns at once, so an empty field
     * stays empty.
     */
    private void delete() {
        int editStart = txt_pay_amount.getText().length();
        if (plate.length() < 1) {
            return;
        } else {
            txt_pay_amount.getText().delete(editStart - 1, editStart);
            plate = txt_pay_amount.getText().toString();
            Log.i("POPWINDOW", plate);
        }
    }

    public void hideSystemKeyBoard(Context context,View view ){

        ((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(),0);
    }


    /**
     * A digit of -1 acts as backspace on plate, and any other value is appended as its decimal
     * text; the field is then reset to plate. Example: with plate "12", settext(3) gives "123" and
     * a following settext(-1) gives "12" again. A -1 on an empty plate returns before the field is
     * touched.
     */
    public void settext(int digit) {
        if (digit == -1)
            if (plate.length() < 1) {
                return;
            }
            else {
                plate = plate.substring(0, plate.length() - 1);
            }
        else
            plate = plate + String.valueOf(digit);
        txt_pay_amount.setText(plate);
    }

    // ===========================================外部调用的方法=====================================================

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Receives confirm, light and scan events; it is null until setOnItemClickListener is called.
     */
    private OnItemClickListener mListener;

    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id) {
            case R.id.btn_d:
                delete();
                break;
            case R.id.btn_t:
                // Both confirm buttons require exactly ten characters. Any other length only shows
                // a toast, and the listener is not called.
                if (txt_pay_amount.getText().toString().length() != 10) {
                    ToastUtil.showShort(context, "请输入正确车辆编号");
                    return;
                }
                mListener.onClickSure(txt_pay_amount.getText().toString());
                break;
            case R.id.btn_usebike:
                if (txt_pay_amount.getText().toString().length() != 10) {
                    ToastUtil.showShort(context, "请输入正确车辆编号");
                    return;
                }
                mListener.onClickSure(txt_pay_amount.getText().toString());
                break;
            case R.id.btn_0:
                settext(0);
                break;
            case R.id.btn_1:
                settext(1);
                break;
            case R.id.btn_2:
                settext(2);
                break;
            case R.id.btn_3:
                settext(3);
                break;
            case R.id.btn_4:
                settext(4);
                break;
            case R.id.btn_5:
                settext(5);
                break;
            case R.id.btn_6:
                settext(6);
                break;
            case R.id.btn_7:
                settext(7);
                break;
            case R.id.btn_8:
                settext(8);
                break;
            case R.id.btn_9:
                settext(9);
                break;
            case R.id.openlight:
                mListener.openLight();
                break;
            case R.id.scan:
                mListener.scan();
            default:
                break;
        }
    }

    /**
     * Callbacks from the keypad: onClickSure receives the ten-character number, while openLight
     * and scan are forwarded from their tap areas.
     */
    public interface OnItemClickListener {

        abstract void onClickSure(String plate);
        abstract void openLight();
        abstract void scan();

    }

}
