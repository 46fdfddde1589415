package com.i3q.i3qbike.view;

import com.i3q.i3qbike.base.BaseView;
import com.i3q.i3qbike.bean.MobileUser;

/**
 * User center screen; returnUser gets null when the server refuses.
 */
public interface UserCenterView extends BaseView {

    /**
     * No separate failure method exists, so a null user is the only failure signal.
     */
    void returnUser(MobileUser dataBean);
}
