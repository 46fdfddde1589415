/*
 * Shows one station's details: its name and code, its empty slots, and either a single usable-bike
 * count or two separate counts. The host supplies the address and distance later. The station bean
 * comes in through newInstance's arguments, is read in onCreate, and is drawn by updateStationView
 * once the view exists in onActivityCreated. setStationInfo swaps in a new bean and redraws at
 * once. Every setter writes to bound views, so each works only between onCreateView and
 * onDestroyView.
 */
package com.i3q.i3qbike.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.i3q.i3qbike.R;
import com.i3q.i3qbike.bean.StationInfoResponse;

public class StationInfoFragment extends Fragment {
    private static final String Tag = "StationInfoFragment";

    private static final String ARG_PARAM1 = "stationInfo";
    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.tv_station_distance)
    TextView tvStationDistance;
    @Bind(R.id.tv_pile)
    TextView tvPile;
    @Bind(R.id.tv_usable)
    TextView tvUsable;
    @Bind(R.id.tv_canusebike)
    TextView tvCanusebike;
    @Bind(R.id.no_bike26)
    LinearLayout noBike26;
    @Bind(R.id.tv_red_usable)
    TextView tvRedUsable;
    @Bind(R.id.tv_can_blue_use)
    TextView tvCanBlueUse;
    @Bind(R.id.bike26)
    LinearLayout bike26;
    @Bind(R.id.tv_stionId)
    TextView tvStionId;

    /**
     * Read from the arguments in onCreate or replaced by setStationInfo; updateStationView uses it
     * without a null check.
     */
    private StationInfoResponse.DataBean mStationInfo;

    public static StationInfoFragment newInstance(StationInfoResponse.DataBean mStationInfo) {
        StationInfoFragment fragment = new StationInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, mStationInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(Tag,"onCreate");
        if (getArguments() != null) {
            mStationInfo = (StationInfoResponse.DataBean) getArguments().getSerializable(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i(Tag,"onCreateView");
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_station_info, null);
        ButterKnife.bind(this, v);
        return v;
    }

    /**
     * Redraws straight away, so it must be called while the view is bound.
     */
    public void setStationInfo(StationInfoResponse.DataBean stationInfo) {
        this.mStationInfo = stationInfo;
        updateStationView();
    }
     private void updateStationView() {
         // The two separate counts are shown only when bike24 and bike26 are both non-null; if
         // either is missing, the single-count panel is shown instead.
         if(mStationInfo.getBike24()!=null&&mStationInfo.getBike26()!=null) {
             bike26.setVisibility(View.VISIBLE);
             noBike26.setVisibility(View.GONE);
             // In this branch tvUsable is left as it was, since only the two-count panel is
             // visible.
             tvRedUsable.setText(mStationInfo.getBike24());
             tvCanBlueUse.setText(mStationInfo.getBike26());
         }else{
             // Usable bikes are the bikes in the station minus the faulty ones: 10 in the station
             // with 2 errors shows "8".
             tvUsable.setText(mStationInfo.getInStationBikes()-mStationInfo.getErrorBikes()+"");
             bike26.setVisibility(View.GONE);
             noBike26.setVisibility(View.VISIBLE);
         }
         // These two lines apply to both branches.
         tvPile.setText(mStationInfo.getSlotsNoBike() + "");
         tvStionId.setText(mStationInfo.getStationName()+" "+mStationInfo.getCode());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Log.i(Tag,"onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        // The first draw, made right after the view is bound, from the bean taken from the
        // arguments.
        updateStationView();
    }

    public void setStationAddress(String address){
        // The address and distance are not part of the bean; the host pushes them separately, and
        // updateStationView does not redraw them.
        tvAddress.setText(address);
    }

    public void setStationDistance(int distance) {
        // The distance is written as plain integer text, with no unit added here.
        tvStationDistance.setText(distance+"");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i(Tag,"onDetach");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i(Tag,"onDestroyView");
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The station data is dropped with the fragment, not its view: a view made again (from the
        // back stack) shows it in onActivityCreated.
        mStationInfo=null;
    }
}
