package app.call.core.pay.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valneria.chat.R;

import app.call.core.net.api.model.PayWay;

import java.util.ArrayList;

/**
 * The pay ways, one row each with its name and the price; a tap selects the row and tells the
 * listener, which starts the payment.
 */
public class PayWayAdapter extends RecyclerView.Adapter<PayWayAdapter.ViewHolder> {

    public interface PayWayListener {
        void onItemSelected(int position);
    }

    private final ArrayList<PayWay> payWays;
    private final String price;
    private PayWayListener listener;
    private int selectedPosition;

    public PayWayAdapter(ArrayList<PayWay> payWays, String price) {
        this.payWays = payWays;
        this.price = price;
    }

    public void setListener(PayWayListener listener) {
        this.listener = listener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recharge, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.titleView.setText(payWays.get(position).getName());
        holder.priceView.setText(price);
        holder.descView.setVisibility(View.GONE);
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = holder.getAdapterPosition();
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onItemSelected(selectedPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return payWays.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, priceView, descView;

        ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            priceView = itemView.findViewById(R.id.tv_price);
            descView = itemView.findViewById(R.id.tv_desc);
        }
    }
}
