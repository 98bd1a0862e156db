/*
 * Lists tags as rows and keeps the selected ones in a list owned by the adapter. Each bind marks a
 * row activated when its tag is in that list. A tap moves the tag into or out of the list, tells
 * the TagClickListener the position, then rebinds every row so the activated states match.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model.TagInfo;

import com.valneria.chat.R;

import java.util.ArrayList;

public class TagAdapter extends RecyclerView.Adapter {

    public TagClickListener listener;

    public ArrayList<TagInfo> items;
    /**
     * Membership is decided by TagInfo's equals through contains and remove; a tag is added only
     * when remove found nothing, so it appears at most once.
     */
    private ArrayList<TagInfo> selectedItems = new ArrayList<>();

    public TagAdapter(ArrayList<TagInfo> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new TagViewHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.imjsoahzc, viewGroup, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        TagViewHolder holder = (TagViewHolder) viewHolder;
        TagInfo tag = items.get(position);

        // Selection shows through the activated state, and the row layout decides how that looks.
        holder.itemView.setActivated(selectedItems.contains(tag));
        holder.getTagView().setText(tag.getTitle());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Toggle: remove returns true and drops the tag if it was selected; otherwise
                    // the tag is added. With no listener set, taps select nothing.
                    if (!selectedItems.remove(tag)) {
                        selectedItems.add(tag);
                    }
                    listener.onItemClick(position);
                    // Rebinds all rows, not just this one, so the whole list reflects the new
                    // selection.
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() { return items.size(); }

    /**
     * Returns the adapter's own list, not a copy, so a caller's changes alter what rows show at
     * the next bind.
     */
    public ArrayList<TagInfo> getSelectedItems() {return selectedItems;}

    public void setListener(TagClickListener listener) {
        this.listener = listener;
    }

    public class TagViewHolder extends RecyclerView.ViewHolder {

        private TextView tagView;

        public TagViewHolder(View itemView) {
            super(itemView);
            tagView = itemView.findViewById(R.id.tv_tag);
        }

        public TextView getTagView() {
            return tagView;
        }

    }

    public interface TagClickListener {
        void onItemClick(int position);
    }
}
