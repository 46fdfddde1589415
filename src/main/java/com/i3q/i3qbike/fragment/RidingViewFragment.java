/*
 * Shows a ride in progress: the bike name, the distance, the minutes ridden, a figure derived from
 * those minutes, and a ticking minutes:seconds clock; taps on the fee view are passed to the host
 * activity. The ride bean arrives through newInstance's arguments and is read in onCreate.
 * onActivityCreated seeds the counters from the bean's start time and starts the handler, which
 * reposts itself every second until onDestroyView removes its message. The host must implement
 * OnFragmentLockUnFeeListener, as onAttach checks.
 */
package com.i3q.i3qbike.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.i3q.i3qbike.R;
import com.i3q.i3qbike.bean.RideModeBean;
import com.i3q.i3qbike.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RidingViewFragment extends Fragment implements View.OnClickListener{
    private static final String Tag = "RidingViewFragment";
    private static final String ARG_PARAM1 = "rideModeBean";

    @Bind(R.id.tv_nodefee)
    TextView tvNodefee;
    @Bind(R.id.usetime)
    TextView usetime;
    @Bind(R.id.tv_distance)
    TextView tvDistance;
    @Bind(R.id.power)
    TextView power;
    @Bind(R.id.tv_usingBike)
    TextView tvUsingBike;
    @Bind(R.id.tv_dynamic_time)
    TextView tvDynamicTime;

    /**
     * Set only from the arguments in onCreate, and onActivityCreated reads it without a null
     * check, so the fragment has to be made through newInstance.
     */
    private RideModeBean.DataBean mRideModeBean;
    private OnFragmentLockUnFeeListener mListener;
    /**
     * Whole minutes ridden as of onActivityCreated; it stays fixed after that, and each tick adds
     * the counted seconds on top of it.
     */
    private int useTime;
    /**
     * Seconds counter, seeded in onActivityCreated and raised by one on each tick; its remainder
     * by 60 gives the seconds shown.
     */
    private int timeUsedInsec;

    /**
     * Only message 1 is handled: each run updates both time views and posts the next run one
     * second later, so a single posted message keeps the clock going.
     */
    private Handler timeHandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    timeUsedInsec++;
                    // The minutes shown are the seeded minutes plus the whole minutes in the
                    // seconds counter, e.g. useTime 70 and timeUsedInsec 125 give 72.
                    int tmpTimeMin = timeUsedInsec/60+useTime;

                    // Above 60 minutes the minute part becomes hours:minutes, so 72 shows as
                    // "1:12:05" with seconds 5; 45 minutes stays a plain number and shows "45:05".
                    Object minutePart =tmpTimeMin>60?tmpTimeMin/60+":"+tmpTimeMin%60:tmpTimeMin;
                    tvDynamicTime.setText(minutePart+":"+getSec());
                    usetime.setText( tmpTimeMin+"");
                    timeHandler.sendEmptyMessageDelayed(1, 1000);
                    break;
            }
        }
    };

    public RidingViewFragment() {
        // Required empty public constructor
    }

    /**
     * The bean travels in the arguments bundle, so it is available again when the framework
     * recreates the fragment.
     */
    public static RidingViewFragment newInstance(RideModeBean.DataBean mRideModeBean) {
        RidingViewFragment fragment = new RidingViewFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, mRideModeBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mRideModeBean = (RideModeBean.DataBean) getArguments().getSerializable(ARG_PARAM1);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i(Tag,"onCreateView");
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_riding_view, null);
        // Binding has to come before the listener is set, since tvNodefee is null until bound.
        ButterKnife.bind(this, v);
        tvNodefee.setOnClickListener(this);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i(Tag,"onActivityCreated");
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
         //计算骑行时间，并开启计时器
        useTime = Integer.parseInt(DateUtils.getTimeDifferenceMin(mRideModeBean.getbTime(), sdf.format(new Date())));
        timeUsedInsec =Integer.parseInt(DateUtils.getTimeDifferenceminsec(mRideModeBean.getbTime(),sdf.format(new Date())));
        usetime.setText(DateUtils.getTimeDifferenceMin(mRideModeBean.getbTime(), sdf.format(new Date())));
        tvUsingBike.setText(mRideModeBean.getBikeName());
        tvDistance.setText(String.valueOf(mRideModeBean.getUseDistance()));
        // Math.ceil returns a double, so the text keeps a decimal part: useTime 3 gives 24.9,
        // which rounds up to "25.0".
        power.setText(Math.ceil(useTime*8.3)+"");

        // The clock starts only after the counters are seeded, so the first tick builds on them.
        openUseTime();
    }

    public void setUseDistance(int useDistance) {
        // Reads the minutes back from the view, so this must run after onActivityCreated has set
        // the text and before onDestroyView unbinds it.
        int usedTime =Integer.parseInt(usetime.getText().toString());//骑行时间
        // At zero minutes the earlier power text is kept and only the distance changes.
        if(usedTime>0){
            power.setText(Math.ceil(usedTime*8.3)+"");
        }
        tvDistance.setText(String.valueOf(useDistance));
        Log.i(Tag, "useDistance:" + useDistance);
    }
    //开启骑行计时器
    private void openUseTime() {
        // Clearing any pending tick first stops a second call from running two clocks at once.
        timeHandler.removeMessages(1);
        timeHandler.sendEmptyMessageDelayed(1, 1000);
    }
    //动态显示骑行多少秒
    private CharSequence getSec() {
        // Pads the seconds to two digits: 5 becomes "05", 42 stays "42".
        int sec = timeUsedInsec % 60;
        return sec<10?"0"+sec:String.valueOf(sec);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.i(Tag,"onAttach");
        // A context without the listener fails here, at attach time, rather than on the first tap.
        if (context instanceof OnFragmentLockUnFeeListener) {
            mListener = (OnFragmentLockUnFeeListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i(Tag,"onDetach");
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        // mListener is set in onAttach and cleared in onDetach; taps can only arrive while the
        // view is bound, which falls between the two.
        mListener.onNeedFeeButtonClick();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i(Tag,"onDestroyView");
        ButterKnife.unbind(this);
        // Stopping the ticks here keeps the handler from writing to the text views that unbind has
        // just nulled.
        timeHandler.removeMessages(1);
    }

    /**
     * The bean and the handler go with the fragment, not its view: a view made again (from the
     * back stack) reads them in onActivityCreated.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        timeHandler = null;
        mRideModeBean =null;
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentLockUnFeeListener {
        void onNeedFeeButtonClick();
    }
}
