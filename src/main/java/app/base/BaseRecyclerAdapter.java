/*
 * Adapts a list, held by reference, to RecyclerView. The platform's create and bind calls go to
 * the subclass hooks, and bind also passes the item at that position. The item count is the size
 * of the list.
 */
package app.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * A list adapter over an ArrayList of T. Subclasses create holders in onCreateHolder and bind one
 * item in onBindHolder, which receives the item at the bound position.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is stored by reference, not copied, so later changes to it show once the adapter is
     * notified. It must be set before the list view asks for a count.
     */
    private ArrayList<T> dataList;

    public void setDataList(ArrayList<T> dataList) {
        this.dataList = dataList;
    }

    @NonNull
    public abstract RecyclerView.ViewHolder onCreateHolder(@NonNull ViewGroup viewGroup, int viewType);

    public abstract void onBindHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position, @NonNull T itemData);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return onCreateHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        onBindHolder(viewHolder, position, dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
