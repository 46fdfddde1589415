package com.i3q.i3qbike.view;

import com.i3q.i3qbike.base.BaseView;
import com.i3q.i3qbike.bean.BikeBean;

/**
 * Typed bike number: the bike found, or the message why none was.
 */
public interface InputBikeView extends BaseView {

    void returnBikeByCode(BikeBean.DataBean bike, String msg);
}
