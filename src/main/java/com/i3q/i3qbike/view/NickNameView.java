/*
 * Callbacks after a nickname change; success returns the new nickname.
 */
package com.i3q.i3qbike.view;

import com.i3q.i3qbike.base.BaseView;

/**
 * Nickname screen.
 */
public interface NickNameView extends BaseView {

    void ChangeSuccsee(String nickname);

    void ChangeFail();
}
