/*
 * Binds each row's three text views through bindRow and marks as selected the row whose position
 * equals selectedPosition. A tap moves the selection, rebinds every row and then reports the new
 * position to onRowSelected.
 */
package app.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valneria.chat.R;

import java.util.ArrayList;

/**
 * Rows of item_recharge (title, price, description) with one selected row, which is highlighted.
 * A tap selects the row and hands its position to onRowSelected.
 */
public abstract class SelectableRowAdapter<T> extends BaseRecyclerAdapter<T> {

    /**
     * Starts at 0, so the first row is highlighted until setSelectedPosition or a tap changes it.
     */
    private int selectedPosition;

    public SelectableRowAdapter(ArrayList<T> items) {
        setDataList(items);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    protected abstract void bindRow(TextView titleView, TextView priceView, TextView descView, T item);

    protected abstract void onRowSelected(int position);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recharge, parent, false));
    }

    @Override
    public void onBindHolder(@NonNull final RecyclerView.ViewHolder holder, int position, @NonNull T item) {
        View row = holder.itemView;
        bindRow((TextView) row.findViewById(R.id.tv_title), (TextView) row.findViewById(R.id.tv_price),
                (TextView) row.findViewById(R.id.tv_desc), item);
        // Set on every bind, both to true and to false, because a recycled row view may still
        // carry the selected state from another position.
        row.setSelected(position == selectedPosition);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens instead of being taken from the bind
                // call, because that value can be stale once rows move.
                selectedPosition = holder.getAdapterPosition();
                // Rebinding every row is what clears the old highlight and sets the new one,
                // before the subclass hears of the change.
                notifyDataSetChanged();
                onRowSelected(selectedPosition);
            }
        });
    }
}
