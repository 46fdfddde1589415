/*
 * Callbacks for the trip list: a list of trips, a message when no more come, or a failure message.
 */
package com.i3q.i3qbike.view;

import com.i3q.i3qbike.base.BaseView;
import com.i3q.i3qbike.bean.TravelHistoryResponse;

import java.util.List;

/**
 * Trip list screen.
 */
public interface MyScheduleView extends BaseView {

    void getSchedules(List<TravelHistoryResponse.RecordHistoryBean> schedules);

    void noMoreList(String msg);

    void getFail(String msg);
}
