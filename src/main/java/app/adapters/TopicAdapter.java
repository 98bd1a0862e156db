/*
 * Shows plain topic strings, one per row, and passes the tapped row's position to a
 * TopicClickListener. Taps aren't debounced, so each tap reaches the listener if one is set.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valneria.chat.R;

import java.util.List;

public class TopicAdapter extends RecyclerView.Adapter {

    public TopicClickListener listener;

    /**
     * Kept as the list passed in; getItemCount and each bind read it directly.
     */
    public List<String> topics;

    public TopicAdapter(List<String> topics) {
        this.topics = topics;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new TopicViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.yphssnasgscdkpbwssymnjpvo, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        TopicViewHolder holder = (TopicViewHolder) viewHolder;
        String topic = topics.get(position);
        holder.getTopicView().setText(topic);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, taps do nothing.
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    public void setListener(TopicClickListener listener) {
        this.listener = listener;
    }

    public class TopicViewHolder extends RecyclerView.ViewHolder {

        private TextView topicView;

        public TopicViewHolder(View itemView) {
            super(itemView);
            topicView = itemView.findViewById(R.id.tv_topic);
        }

        public TextView getTopicView() {
            return topicView;
        }
    }

    /**
     * Receives the bound position, which indexes topics.
     */
    public interface TopicClickListener {
        void onItemClick(int position);
    }
}
