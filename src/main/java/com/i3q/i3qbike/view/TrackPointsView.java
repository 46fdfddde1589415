/*
 * Callbacks for a ride's track screen: getPoints receives the locus points, and getFail receives
 * an error message.
 */
package com.i3q.i3qbike.view;

import com.i3q.i3qbike.base.BaseView;
import com.i3q.i3qbike.bean.LocusBean;

import java.util.ArrayList;

/**
 * Track of one ride.
 */
public interface TrackPointsView extends BaseView {

    void getPoints(ArrayList<LocusBean.DataBean> data);

    void getFail(String message);
}
