/*
 * Records each item's height after every layout pass, keyed by adapter position, and reports the
 * vertical scroll offset as the hidden part of the first visible item plus the recorded heights of
 * all items above it. Positions never laid out count as zero, so the offset grows more exact as
 * more items have been shown.
 */
package com.valneria.chat.push;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * Remembers the laid-out height of each item so the vertical scroll offset
 * can be computed for items of different heights.
 */
public class HeightCachingLayoutManager extends LinearLayoutManager {
    /**
     * Entries are never removed, so a position keeps its last recorded height until a later layout
     * overwrites it.
     */
    public Map<Integer, Integer> itemHeights = new HashMap<>();

    public HeightCachingLayoutManager(Context context) {
        super(context);
    }

    public int totalHeightBefore(int position) {
        int sum = 0;
        for (int i = 0; i < position; i++) {
            // With heights {0: 100, 1: 50} and nothing for 2, position 3 sums to 150.
            sum += itemHeights.get(i) == null ? 0 : itemHeights.get(i);
        }
        return sum;
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        if (getChildCount() == 0) return 0;
        try {
            int firstPosition = findFirstVisibleItemPosition();
            View child = findViewByPosition(firstPosition);
            // A first visible child with top -20 starts the offset at 20.
            int offset = -child.getTop();
            for (int i = 0; i < firstPosition; i++) {
                offset += itemHeights.get(i) == null ? 0 : itemHeights.get(i);
            }
            return offset;
        }catch (Exception e){
            return 0;
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        }catch (Exception e){

        }


    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);

        int count = state.getItemCount();
        for (int i = 0; i < count; i++) {
            // Only views laid out in this pass are found, so only those positions refresh their
            // heights.
            View child = findViewByPosition(i);
            if (child != null) {
                itemHeights.put(i, child.getHeight());
            }
        }
    }
}
