/*
 * Supplies a wheel's rows from a fixed array, turning each item into text with String.valueOf.
 */
package com.call.app.widget.wheel;

/**
 * The rows of a WheelView: one row per item, shown as its text.
 */
public class WheelAdapter<T> {

    private final T[] items;

    public WheelAdapter(T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        // A null array counts as 0 rows.
        return items == null ? 0 : items.length;
    }

    public String getItem(int index) {
        // No bounds check: an index outside 0..count-1 throws, and a null item shows as "null".
        return String.valueOf(items[index]);
    }
}
