package com.call.app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.call.app.net.api.model.RechargeConfig;
import com.valneria.chat.R;

import java.util.ArrayList;

/**
 * Diamond recharge items: title, price and gift text; the selected row is highlighted. A tap selects
 * the row and tells the listener.
 */
public class RechargeAdapter2 extends RecyclerView.Adapter<RechargeAdapter2.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final ArrayList<RechargeConfig.RechargeItem> items;
    private OnItemClickListener onItemClickListener;
    private int selectedPosition;

    public RechargeAdapter2(ArrayList<RechargeConfig.RechargeItem> items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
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
        RechargeConfig.RechargeItem item = items.get(position);
        holder.titleView.setText(item.getFee_title());
        holder.priceView.setText(item.getMoney_curr());
        holder.descView.setText(item.getGift_desc());
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = holder.getAdapterPosition();
                notifyDataSetChanged();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(selectedPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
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
