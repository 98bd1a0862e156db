/*
 * Adapts the platform NumberPicker to a wheel-style API. setAdapter copies the adapter's strings
 * into displayed values indexed 0..n-1, so the current item is simply the picker value. The cyclic
 * flag is kept in a field because setAdapter re-applies wrapping after each new range. Picker
 * scroll-state changes become started or finished calls on every added WheelListener.
 */
package com.valneria.chat.push.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.call.app.widget.wheel.WheelAdapter;
import com.call.app.widget.wheel.WheelListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A scroll wheel on the platform NumberPicker: rows from a WheelAdapter, optionally cyclic, a current
 * item and scroll listeners. NumberPicker always draws three rows, so the requested row count
 * (setVisibleItems) changes nothing.
 */
public class WheelView extends NumberPicker {

    /**
     * Listeners are only ever added, never removed, and are called in the order added.
     */
    private final List<WheelListener> scrollingListeners = new ArrayList<>();
    private boolean cyclic;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so rows
        // can't be typed into.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker view, int scrollState) {
                for (WheelListener listener : scrollingListeners) {
                    // Only the idle and touch-scroll states are forwarded, and fling sends
                    // nothing, so a touch followed by a fling gives one started call and one
                    // finished call.
                    if (scrollState == SCROLL_STATE_IDLE) {
                        listener.onScrollingFinished(WheelView.this);
                    } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                        listener.onScrollingStarted(WheelView.this);
                    }
                }
            }
        });
    }

    public void setAdapter(WheelAdapter<String> adapter) {
        // Rows are copied once here, so later adapter changes don't show until setAdapter runs
        // again.
        String[] rows = new String[adapter.getItemsCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = adapter.getItem(i);
        }
        // Cleared before the range changes so the picker never pairs the new min and max with the
        // old array, which may be shorter than the new range.
        setDisplayedValues(null);
        setMinValue(0);
        // An empty adapter gives the range 0..0 with no displayed values, so the picker shows the
        // plain number 0.
        setMaxValue(Math.max(0, rows.length - 1));
        setDisplayedValues(rows.length > 0 ? rows : null);
        // Re-applies the stored cyclic flag to the new range.
        setWrapSelectorWheel(cyclic);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        setWrapSelectorWheel(cyclic);
    }

    public void setVisibleItems(int count) {
    }

    public void setCurrentItem(int index) {
        // NumberPicker clamps an out-of-range index, or wraps it when wrapping is on; for example,
        // with 5 rows and no wrap, setCurrentItem(9) selects row 4.
        setValue(index);
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void addScrollingListener(WheelListener listener) {
        scrollingListeners.add(listener);
    }
}
