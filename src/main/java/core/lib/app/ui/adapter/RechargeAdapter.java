/*
 * Specialises SelectableRowAdapter for FeeType. Each row shows only the fee description in its
 * title view and hides the price and description views. Selection itself lives in the base class,
 * and onRowSelected only forwards the position to the optional listener.
 */
package core.lib.app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import core.lib.app.network.api.model.FeeType;

import java.util.ArrayList;

import app.base.SelectableRowAdapter;

/**
 * VIP fee types, one row each with its description; a tap selects the row and tells the listener.
 */
public class RechargeAdapter extends SelectableRowAdapter<FeeType> {

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    private OnItemSelectedListener onItemSelectedListener;

    public RechargeAdapter(ArrayList<FeeType> items) {
        super(items);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    @Override
    protected void bindRow(TextView titleView, TextView priceView, TextView descView, FeeType item) {
        titleView.setText(item.getFee_desc());
        // Hidden on every bind, so a FeeType row never shows price or description text.
        priceView.setVisibility(View.GONE);
        descView.setVisibility(View.GONE);
    }

    @Override
    protected void onRowSelected(int position) {
        // With no listener set, the selected position goes nowhere.
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(position);
        }
    }
}
