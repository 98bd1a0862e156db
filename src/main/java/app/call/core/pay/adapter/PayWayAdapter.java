/*
 * Shows each pay way in the selectable row layout, with its name, the single price given at
 * construction and no description. Selections are passed on to the listener.
 */
package app.call.core.pay.adapter;

import android.view.View;
import android.widget.TextView;

import app.base.SelectableRowAdapter;
import app.call.core.net.api.model.PayWay;

import java.util.ArrayList;

/**
 * The pay ways, one row each with its name and the price; a tap selects the row and tells the
 * listener, which starts the payment.
 */
public class PayWayAdapter extends SelectableRowAdapter<PayWay> {

    public interface PayWayListener {
        void onItemSelected(int position);
    }

    private final String price;
    /**
     * May stay null; a tap then still moves the highlight, but nothing else happens.
     */
    private PayWayListener listener;

    public PayWayAdapter(ArrayList<PayWay> payWays, String price) {
        super(payWays);
        this.price = price;
    }

    public void setListener(PayWayListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bindRow(TextView titleView, TextView priceView, TextView descView, PayWay item) {
        titleView.setText(item.getName());
        // Every row shows the same price string, the one passed to the constructor.
        priceView.setText(price);
        descView.setVisibility(View.GONE);
    }

    @Override
    protected void onRowSelected(int position) {
        if (listener != null) {
            listener.onItemSelected(position);
        }
    }
}
