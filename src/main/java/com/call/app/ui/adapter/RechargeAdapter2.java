/*
 * Binds recharge items to SelectableRowAdapter rows and passes row selection on to an optional
 * listener. The base class owns the rows and the selection, and calls bindRow and onRowSelected.
 */
package com.call.app.ui.adapter;

import android.widget.TextView;

import com.call.app.net.api.model.RechargeConfig;

import java.util.ArrayList;

import app.base.SelectableRowAdapter;

/**
 * Diamond recharge items: title, price and gift text; a tap selects the row and tells the listener.
 */
public class RechargeAdapter2 extends SelectableRowAdapter<RechargeConfig.RechargeItem> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Optional; with none set, a selection still happens but nobody is told.
     */
    private OnItemClickListener onItemClickListener;

    public RechargeAdapter2(ArrayList<RechargeConfig.RechargeItem> items) {
        super(items);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    protected void bindRow(TextView titleView, TextView priceView, TextView descView, RechargeConfig.RechargeItem item) {
        titleView.setText(item.getFee_title());
        // The price view shows money_curr as the server sent it, with no formatting here.
        priceView.setText(item.getMoney_curr());
        descView.setText(item.getGift_desc());
    }

    @Override
    protected void onRowSelected(int position) {
        // Null check, because setOnItemClickListener may never have been called.
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(position);
        }
    }
}
