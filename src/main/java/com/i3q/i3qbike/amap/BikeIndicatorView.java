/*
 * Custom RelativeLayout that inflates the main map layout into itself when it is built. Each of
 * the three constructors ends in the same initView, whether the view is built from code or from
 * XML.
 */
package com.i3q.i3qbike.amap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.i3q.i3qbike.R;
import com.i3q.i3qbike.base.BaseApplication;

public class BikeIndicatorView extends RelativeLayout {


    public BikeIndicatorView(Context context) {
        super(context);
        initView();
    }

    public BikeIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BikeIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflation uses the application instance, not the view's own context, so
     * BaseApplication.onCreate must already have run. Passing this with attach set to true makes
     * the inflated layout a child of this view.
     */
    private void initView(){

        LayoutInflater inflater = LayoutInflater.from(BaseApplication.getInstance());

        //添加UI
        View view = inflater.inflate(R.layout.activity_main_map,this,true);

        ImageView pointIv = (ImageView) view.findViewById(R.id.sharebike_location_point_iv);
    }

}
