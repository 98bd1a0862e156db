/*
 * Shows users as rows with avatar, nickname, introduction and an online label, and forwards taps
 * to a UserClickListener. Each bind clears the recycled avatar, starts a Glide load with a color
 * placeholder and sets the texts. A tap is passed on only if more than a second has gone by since
 * the holder's last accepted tap, and that time is stored on the holder.
 */
package app.adapters;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valneria.chat.udl.UserInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import com.valneria.chat.R;
import com.valneria.chat.main.MainApplication;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class UserAdapter extends RecyclerView.Adapter {

    public UserClickListener listener;

    /**
     * Indexed by adapter position in both getItemCount and onBindViewHolder.
     */
    public List<UserInfo> users;

    public UserAdapter(List<UserInfo> users) {
        this.users = users;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new UserViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.dawmoikkjxginnetjyvardbm, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        UserViewHolder holder = (UserViewHolder) viewHolder;
        UserInfo data = users.get(position);
        // Clearing first keeps a recycled holder from showing the previous user's avatar until the
        // new load delivers.
        holder.getAvatarView().setImageDrawable(null);
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.color.qji);
        RequestBuilder<Drawable> request = Glide.with(MainApplication.getAppContext()).load(data.getAvatar());
        request.apply(requestOptions);
        request.into(holder.getAvatarView());
        holder.getNameView().setText(data.getNickname());
        holder.getIntroView().setText(data.getIntroduction());
        // Only online_status 0 reads Offline; 1 or any other value reads Online.
        if (data.getOnline_status() == 0) {
            holder.getStatusView().setText("Offline");
        } else {
            holder.getStatusView().setText("Online");
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    long nowTime = System.currentTimeMillis();
                    long timeD = nowTime - holder.getLastClickTime();
                    // Debounce: with lastClickTime at 0 the first tap passes. A tap 500 ms later
                    // returns early, one 1500 ms after the last accepted tap goes through and
                    // resets the time, and one exactly 1000 ms later is still dropped.
                    if (timeD <= 1000) {
                        return;
                    }
                    holder.setLastClickTime(nowTime);
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public void setListener(UserClickListener listener) {
        this.listener = listener;
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {

        /**
         * Per-holder tap time for the debounce; it isn't reset on rebind, so it carries over to
         * the next user shown in this holder.
         */
        private long lastClickTime = 0;
        private final CircleImageView avatarView;
        private final TextView nameView;
        private final TextView introView;
        private final TextView statusView;

        /**
         * Views are found once here and reused on every bind.
         */
        public UserViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.poster_image);
            nameView = itemView.findViewById(R.id.tv_name);
            introView = itemView.findViewById(R.id.tv_des);
            statusView = itemView.findViewById(R.id.tv_state);
        }

        public long getLastClickTime() {
            return lastClickTime;
        }

        public long setLastClickTime(long lastClickTime) {
            return this.lastClickTime = lastClickTime;
        }

        public CircleImageView getAvatarView() {
            return avatarView;
        }

        public TextView getNameView() {
            return nameView;
        }

        public TextView getIntroView() {
            return introView;
        }

        public TextView getStatusView() {
            return statusView;
        }
    }

    /**
     * Gets the position of an accepted tap, which indexes users.
     */
    public interface UserClickListener {
        void onItemClick(int position);
    }
}
