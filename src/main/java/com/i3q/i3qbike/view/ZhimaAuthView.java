/*
 * Callbacks for real-name certification: the Zhima request data and the Alipay certify result.
 */
package com.i3q.i3qbike.view;

import com.i3q.i3qbike.bean.Alipaybean;

/**
 * Zhima real-name auth screen.
 */
public interface ZhimaAuthView {

    void sendZhimaAuth(Alipaybean alipaybean);

    void sendPayZhimaAuth(String result);
}
