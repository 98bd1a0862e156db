/*
 * Shows a ranked list of users in a RecyclerView, each row with avatar, nickname, a formatted
 * intimate value and either a crown or a rank number. layoutType is set at construction and picks
 * one of two row layouts, and RankViewHolder binds both. Because holders are recycled,
 * onBindViewHolder resets the optional views on every bind before setting them for the row's
 * position. A row tap goes through a one-second debounce kept per holder, then reaches the
 * RankClickListener with the position.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model.RankUser;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import com.valneria.chat.R;
import com.valneria.chat.main.MainApplication;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Locale;

public class RankAdapter extends RecyclerView.Adapter {

    /**
     * Null until setListener is called; while null, row taps do nothing.
     */
    public RankClickListener listener;

    /**
     * Kept as the list passed in, not a copy, so later changes to it show only once the
     * RecyclerView is notified.
     */
    public List<RankUser> items;
    /**
     * 0 selects the first row layout; any other value selects the second.
     */
    public int layoutType = 0;

    public RankAdapter(List<RankUser> items, int layoutType) {
        this.items = items;
        this.layoutType = layoutType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        RankViewHolder holder = null;
        if (layoutType == 0) {
            // Both layouts are read by RankViewHolder, so each has to carry every view ID the
            // holder looks up.
            holder = new RankViewHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.ezfxeqogzpwxrjt, viewGroup, false));
        } else {
            holder = new RankViewHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.hawaltjxrrsemlor, viewGroup, false));
        }
        return holder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        RankViewHolder holder = (RankViewHolder) viewHolder;
        RankUser item = items.get(position);
        // Clears the previous row's avatar at once, so a recycled holder doesn't keep showing it
        // while the new load starts.
        holder.getAvatarView().setImageDrawable(null);
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.color.qji);
        // The placeholder color shows until the avatar arrives; the load is started with the
        // application context, not the view's.
        RequestBuilder<Drawable> request = Glide.with(MainApplication.getAppContext()).load(item.getAvatar());
        request.apply(requestOptions);
        request.into(holder.getAvatarView());
        holder.getNameView().setText(item.getNickname());
        // Formats the intimate value to two decimals in the device locale, e.g. 36.5 gives "Honey
        // grade 36.50°C"; some locales use a comma as the decimal mark.
        holder.getDescView().setText(String.format(Locale.getDefault(), "Honey grade %.2f°C", item.getIntimate()));
        // Both rank markers start hidden, so a recycled holder drops the marker of its previous
        // position; the switch then shows exactly one.
        holder.getCrownFrame().setVisibility(View.GONE);
        holder.getNumberView().setVisibility(View.GONE);
        // Positions 0, 1 and 2 show the crown frame with one of three crown images; INVISIBLE on
        // the other two keeps their space inside the frame.
        switch (position) {
            case 0:
                holder.getCrownFrame().setVisibility(View.VISIBLE);
                holder.getCrown1().setVisibility(View.VISIBLE);
                holder.getCrown2().setVisibility(View.INVISIBLE);
                holder.getCrown3().setVisibility(View.INVISIBLE);
                break;
            case 1:
                holder.getCrownFrame().setVisibility(View.VISIBLE);
                holder.getCrown1().setVisibility(View.INVISIBLE);
                holder.getCrown2().setVisibility(View.VISIBLE);
                holder.getCrown3().setVisibility(View.INVISIBLE);
                break;
            case 2:
                holder.getCrownFrame().setVisibility(View.VISIBLE);
                holder.getCrown1().setVisibility(View.INVISIBLE);
                holder.getCrown2().setVisibility(View.INVISIBLE);
                holder.getCrown3().setVisibility(View.VISIBLE);
                break;
            default:
                holder.getNumberView().setVisibility(View.VISIBLE);
                // Ranks count from 1: position 3 shows "4", position 9 shows "10".
                holder.getNumberView().setText("" + (position + 1));
                break;
        }
        // The last row hides its divider and every other row shows it, reset on each bind; with a
        // single item, position 0 is both crowned and last, so it has no line.
        if (position == items.size() -1) {
            holder.getLineView().setVisibility(View.GONE);
        } else {
            holder.getLineView().setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    long nowTime = System.currentTimeMillis();
                    long timeD = nowTime - holder.getLastClickTime();
                    // Taps within 1000 ms of this holder's last accepted tap are dropped.
                    // lastClickTime starts at 0, so the first tap passes; a second tap 600 ms
                    // later is ignored.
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
        return items.size();
    }

    public void setListener(RankClickListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up each row view once per holder; binding then reaches them only through the getters.
     */
    public class RankViewHolder extends RecyclerView.ViewHolder {

        /**
         * Kept per holder, not per item, so it carries over when the holder is rebound to another
         * position.
         */
        private long lastClickTime = 0;
        private final CircleImageView avatarView;
        private final TextView nameView;
        private final TextView descView;
        private final FrameLayout crownFrame;
        private final ImageView crown1;
        private final ImageView crown2;
        private final ImageView crown3;
        private final TextView numberView;
        private final View lineView;

        public RankViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.poster_image);
            nameView = itemView.findViewById(R.id.tv_name);
            descView = itemView.findViewById(R.id.tv_des);
            crownFrame = itemView.findViewById(R.id.fl_crown);
            crown1 = itemView.findViewById(R.id.img_crown_1);
            crown2 = itemView.findViewById(R.id.img_crown_2);
            crown3 = itemView.findViewById(R.id.img_crown_3);
            numberView = itemView.findViewById(R.id.tv_number);
            lineView = itemView.findViewById(R.id.line);
        }

        public CircleImageView getAvatarView() {
            return avatarView;
        }

        public TextView getNameView() {
            return nameView;
        }

        public TextView getDescView() {
            return descView;
        }

        public FrameLayout getCrownFrame() {
            return crownFrame;
        }

        public TextView getNumberView() {
            return numberView;
        }

        public ImageView getCrown1() {
            return crown1;
        }

        public ImageView getCrown2() {
            return crown2;
        }

        public ImageView getCrown3() {
            return crown3;
        }

        public View getLineView() {
            return lineView;
        }

        public long getLastClickTime() {
            return lastClickTime;
        }

        /**
         * Stores the new time and returns it; the click handler ignores the return value.
         */
        public long setLastClickTime(long lastClickTime) {
            return this.lastClickTime = lastClickTime;
        }
    }

    /**
     * Receives the position the tapped row was bound at, which indexes items.
     */
    public interface RankClickListener {
        void onItemClick(int position);
    }
}
