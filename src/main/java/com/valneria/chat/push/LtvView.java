/*
 * An ordinary View with only the inflation constructor, so it can be declared in XML; it draws
 * nothing of its own.
 */
package com.valneria.chat.push;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain, empty view in the nearby row layout.
 */
public class LtvView extends View {

    public LtvView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
