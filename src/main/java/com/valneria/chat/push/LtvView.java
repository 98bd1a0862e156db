package com.valneria.chat.push;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain view in the nearby row layout; the adapter looks it up and does nothing else with it.
 */
public class LtvView extends View {

    public LtvView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
