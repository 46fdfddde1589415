/*
 * Shows one past ride. The history record passed in the intent fills the time, bike, distance and
 * power labels, and the presenter is asked for the ride's track points. Those points come back
 * through getPoints and are drawn on an AMap map as a line with start and end markers. The
 * activity forwards its lifecycle calls to the MapView, and aMap must be taken from it in
 * initUiAndListener before getPoints can draw.
 */
package com.i3q.i3qbike.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import butterknife.Bind;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.i3q.i3qbike.R;
import com.i3q.i3qbike.base.BaseMvpActivity;
import com.i3q.i3qbike.bean.LocusBean;
import com.i3q.i3qbike.bean.TravelHistoryResponse;
import com.i3q.i3qbike.di.component.DaggerActivityComponent;
import com.i3q.i3qbike.di.module.ActivityModule;
import com.i3q.i3qbike.presenter.TrackPointsPresenter;
import com.i3q.i3qbike.utils.DateUtils;
import com.i3q.i3qbike.view.TrackPointsView;

import java.util.ArrayList;
import java.util.List;

public class TrackPointsActivity extends BaseMvpActivity<TrackPointsView, TrackPointsPresenter> implements TrackPointsView {

    private static final String TAG = "TrackPointsActivity";
    @Bind(R.id.map)
    MapView mapView;
    /**
     * The map controller, taken from mapView once the view has been created; getPoints draws onto
     * it.
     */
    AMap aMap;
    int recordId;
    Polyline polyline;
    @Bind(R.id.tv_btime)
    TextView tv_btime;
    @Bind(R.id.tv_rtime)
    TextView tv_rtime;
    @Bind(R.id.tv_usingBike)
    TextView tv_usingBike;
    @Bind(R.id.usetime)
    TextView usetime;
    @Bind(R.id.tv_distance)
    TextView tv_distance;
    @Bind(R.id.power)
    TextView power;

    @Override
    public int getLayout() {
        return R.layout.activity_track;
    }

    @Override
    public void setupActivityComponent() {
        DaggerActivityComponent.builder()
                .i3QComponent(getApplicationComponent())
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
    }

    /**
     * The MapView gets the activity's lifecycle calls forwarded, here and in onResume, onPause and
     * onSaveInstanceState, so it can manage its own rendering and saved state.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        Log.e("MyScheduleActivity", "MyScheduleActivity1");
        setMyTittle("轨迹点");
        // The MapView gets onCreate with the saved state before getMap is called, so this step
        // comes first.
        mapView.onCreate(savedInstanceState);
        Log.e("MyScheduleActivity", "MyScheduleActivity2");
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // The intent must carry a RecordHistoryBean under "bean". Without it the extra is null,
        // and the calls on the next lines throw.
        TravelHistoryResponse.RecordHistoryBean histroyRecord= (TravelHistoryResponse.RecordHistoryBean) getIntent().getSerializableExtra("bean");
        // The points request goes out before the labels are filled, and its result comes back
        // through getPoints.
        presenter.getPoints(histroyRecord.getSubRecordId(),histroyRecord.getSystemCode());
        tv_btime.setText(histroyRecord.getbTime());
        tv_rtime.setText(histroyRecord.getrTime());
        tv_usingBike.setText(histroyRecord.getBikeCode());
        // The duration is computed only when both times are present and non-empty; otherwise
        // usetime keeps its layout text.
        if (histroyRecord.getbTime()!=null && histroyRecord.getrTime()!=null && !histroyRecord.getbTime().isEmpty()&& !histroyRecord.getrTime().isEmpty()){
        usetime.setText(DateUtils.getTimeDifferenceMin(histroyRecord.getbTime(), histroyRecord.getrTime()));
        }
        // Concatenating with an empty string turns the value into text, so setText always gets a
        // string.
        tv_distance.setText(""+histroyRecord.getUseDistance());
        power.setText(""+histroyRecord.getUseKLost());
    }

    @Override
    public TrackPointsPresenter initPresenter() {
        return new TrackPointsPresenter(this);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void getFail(String message) {

    }

    /**
     * Turns the string coordinates into LatLng points, then marks the first and last points with
     * the start and end icons. It then centres and zooms the camera and draws all points as one
     * line of width 15 in the primary colour.
     */
    @Override
    public void getPoints(ArrayList<LocusBean.DataBean> data) {
        Log.i(TAG,"getPoints");
        BitmapDescriptor iconStart = BitmapDescriptorFactory.fromResource(R.mipmap.start2);
        BitmapDescriptor iconEnd = BitmapDescriptorFactory.fromResource(R.mipmap.end2);

        List<LatLng> result = new ArrayList<>();

        for (LocusBean.DataBean locusBean: data){
            Log.i("AMAP",locusBean.getLat());
            // Latitude and longitude arrive as strings and are parsed here. A value that is not a
            // number makes Double.valueOf throw NumberFormatException, and nothing is drawn.
            result.add(new LatLng(Double.valueOf(locusBean.getLat()),Double.valueOf(locusBean.getLng())));

        }

        // A ride with no recorded points has no track to draw.
        if (result.isEmpty()) {
            return;
        }

        double  monintorSetCenterLatitude;
        double  monintorSetCenterLongitude;

        // The centre is the midpoint of the first and last points, not of the whole track. For
        // example, latitudes 30.0 and 30.2 give 30.1.
        monintorSetCenterLatitude = (result.get(0).latitude + result.get(result.size()-1).latitude)/2;
        monintorSetCenterLongitude = (result.get(0).longitude + result.get(result.size()-1).longitude)/2 ;

        MarkerOptions mOverlayOptionsStart = new MarkerOptions();
        mOverlayOptionsStart.position(result.get(0));
        mOverlayOptionsStart.icon(iconStart);
        MarkerOptions mOverlayOptionsEnd = new MarkerOptions();
        mOverlayOptionsEnd.position(result.get(result.size()-1));
        mOverlayOptionsEnd.icon(iconEnd);

        Marker me1 = aMap.addMarker(mOverlayOptionsStart);
        LatLng ll = new LatLng(mOverlayOptionsStart.getPosition().latitude, mOverlayOptionsStart.getPosition().longitude);
        me1.setPosition(ll);

        Marker me2 = aMap.addMarker(mOverlayOptionsEnd);
        LatLng ll2 = new LatLng(mOverlayOptionsEnd.getPosition().latitude, mOverlayOptionsEnd.getPosition().longitude);
        me2.setPosition(ll2);

        // The camera is centred first and then zoomed to level 24 in a second move, so the zoom
        // keeps the new centre.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(monintorSetCenterLatitude, monintorSetCenterLongitude)));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(24));

        PolylineOptions polylineOptions = new PolylineOptions();

        // The whole list goes into one polyline, so the points are joined in the order the server
        // sent them.
        polyline = aMap.addPolyline(polylineOptions.addAll(result).width(15).color(getResources().getColor(R.color.colorPrimary)));
    }



}
