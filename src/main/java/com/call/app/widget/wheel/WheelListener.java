/*
 * Callback pair for the start and end of a wheel scroll.
 */
package com.call.app.widget.wheel;

import com.valneria.chat.push.wheel.WheelView;

/**
 * Told when the user starts and stops scrolling a WheelView.
 */
public interface WheelListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
