/*
 * Builds a horizontal row of two TextViews from layout attributes. The title takes all free width,
 * and the subtitle sits at the right end at its own size. The view has only the inflation
 * constructor, so it is made from XML.
 */
package com.valneria.chat.push;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A cell with a title (android:text in the layout) and a subtitle (android:hint in the layout
 * until setSubTitle replaces it).
 */
public class AgeSelectorView extends LinearLayout {
    public TextView titleView;
    public TextView subTitleView;

    public AgeSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Index 0 reads android:text and index 1 android:hint, in the order of this array; a
        // missing attribute gives null and leaves that TextView empty.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.hint});
        titleView = new TextView(context);
        titleView.setText(a.getText(0));
        subTitleView = new TextView(context);
        subTitleView.setText(a.getText(1));
        // Recycled straight after both reads, since the TypedArray is not used again.
        a.recycle();
        // Width 0 with weight 1 gives the title whatever space remains after the subtitle is
        // measured.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(subTitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setSubTitle(String subTitle) {
        subTitleView.setText(subTitle);
    }
}
