package com.i3q.i3qbike.gdapi;

import android.content.Context;

import com.i3q.i3qbike.bean.PositionEntity;

/**
 * Holds the end point of the route being planned, one instance app-wide.
 */
public class RouteTask {

    private static RouteTask mRouteTask;

    private PositionEntity mEndPoint;

    /**
     * Told the length (metres), riding time (seconds) and result code of a calculated route.
     */
    public interface OnRouteCalculateListener {
        /**
         * distance in metres, duration in seconds.
         */
        void onRouteCalculate(float distance, float duration, int routeCode);
    }

    private RouteTask() {
    }

    /**
     * Created on the first call and kept for the whole process; the context is not used.
     */
    public static RouteTask getInstance(Context context) {
        if (mRouteTask == null) {
            mRouteTask = new RouteTask();
        }
        return mRouteTask;
    }

    public PositionEntity getEndPoint() {
        return mEndPoint;
    }

    /**
     * The end point is shared by every screen that uses this instance.
     */
    public void setEndPoint(PositionEntity endPoint) {
        mEndPoint = endPoint;
    }
}
