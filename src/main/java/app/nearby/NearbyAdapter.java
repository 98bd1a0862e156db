/*
 * Binds nearby users into rows through the onCreateHolder and onBindHolder hooks of
 * BaseRecyclerAdapter. A row flagged isGame has its image loads cleared, its click handlers
 * removed and its user views hidden, and is otherwise left to its layout. Every other row first
 * shows all views again, then hides or fills each one from the user's fields and loads a small
 * placeholder image and the full avatar into two image views. It then sets handlers for the row
 * and the phone icon; both share one per-holder debounce and report the position to a
 * NearbyListener. A sex value of 2 marks the age view activated.
 */
package app.nearby;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseRecyclerAdapter;
import app.model.NearbyUser;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import com.valneria.chat.R;
import com.valneria.chat.main.MainApplication;
import com.rishabhharit.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class NearbyAdapter extends BaseRecyclerAdapter<NearbyUser> {

    /**
     * Null until setListener is called; while null, neither the row nor the phone icon reacts to
     * taps.
     */
    public NearbyListener listener;

    /**
     * Stores the rows through the base adapter's setDataList.
     */
    public NearbyAdapter(ArrayList<NearbyUser> dataArray) {
        setDataList(dataArray);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new NearbyViewHolder(
                LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.vjksvglsumaifzxwqk, viewGroup, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position, @NonNull NearbyUser itemData) {
        // A holder of any other type is left unbound.
        if (viewHolder instanceof NearbyViewHolder == false) {
            return;
        }
        NearbyViewHolder holder = (NearbyViewHolder) viewHolder;
        // Game rows return before any image load or click listener is set. A recycled holder
        // therefore has the images and listeners from its previous bind cleared here.
        if (itemData.isGame == true) {
            // Clearing also cancels any load still in flight, so a late image can't land on a game
            // row.
            Glide.with(MainApplication.getAppContext()).clear(holder.getPosterPlaceholder());
            Glide.with(MainApplication.getAppContext()).clear(holder.getPosterImage());
            holder.itemView.setOnClickListener(null);
            holder.getPhoneIcon().setOnClickListener(null);
            // INVISIBLE rather than GONE keeps each hidden view's space, so the row keeps its
            // size.
            holder.getStateView().setVisibility(View.INVISIBLE);
            holder.getDistanceView().setVisibility(View.INVISIBLE);
            holder.getNameView().setVisibility(View.INVISIBLE);
            holder.getAgeView().setVisibility(View.INVISIBLE);
            holder.getCountryView().setVisibility(View.INVISIBLE);
            holder.getVipIcon().setVisibility(View.INVISIBLE);
            holder.getLangView().setVisibility(View.INVISIBLE);
            holder.getPhoneIcon().setVisibility(View.INVISIBLE);
            return;
        }
        // A holder last bound to a game row has these eight views INVISIBLE, so each is shown
        // again before the per-field rules below hide some.
        holder.getStateView().setVisibility(View.VISIBLE);
        holder.getDistanceView().setVisibility(View.VISIBLE);
        holder.getNameView().setVisibility(View.VISIBLE);
        holder.getAgeView().setVisibility(View.VISIBLE);
        holder.getCountryView().setVisibility(View.VISIBLE);
        holder.getVipIcon().setVisibility(View.VISIBLE);
        holder.getLangView().setVisibility(View.VISIBLE);
        holder.getPhoneIcon().setVisibility(View.VISIBLE);

        // 更新状态
        if (itemData.getOnline_status() == 0) {
            // online_status 0 reads Offline; any other value reads Online.
            holder.getStateView().setText("Offline");
        } else {
            holder.getStateView().setText("Online");
        }
        // 更新距离
        if (itemData.getDistance().length() > 0) {
            // A zero-length distance collapses the view with GONE, so it takes no space; otherwise
            // the text is shown as given.
            holder.getDistanceView().setVisibility(View.VISIBLE);
            holder.getDistanceView().setText(itemData.getDistance());
        } else {
            holder.getDistanceView().setVisibility(View.GONE);
        }

        // 更新名字
        holder.getNameView().setText(itemData.getNickname());
        // 更新年龄
        holder.getAgeView().setText(itemData.getAge() + "");

        // 更新国家
        if (itemData.getRegion() != null && itemData.getRegion().length() > 0) {
            // A non-empty region wins even when country is set. Country is used only when region
            // is null or empty, and with neither the view goes INVISIBLE and keeps its space.
            holder.getCountryView().setText(itemData.getRegion());
            holder.getCountryView().setVisibility(View.VISIBLE);
        } else if (itemData.getCountry() != null && itemData.getCountry().length() > 0){
            holder.getCountryView().setText(itemData.getCountry());
            holder.getCountryView().setVisibility(View.VISIBLE);
        } else {
            holder.getCountryView().setVisibility(View.INVISIBLE);
        }

        // 更新vip图标
        if (itemData.getIs_vip() == 1) {
            // Only is_vip equal to 1 shows the icon; 0 or any other value hides it while keeping
            // its space.
            holder.getVipIcon().setVisibility(View.VISIBLE);
        } else {
            holder.getVipIcon().setVisibility(View.INVISIBLE);
        }

        // 更新性别
        holder.getAgeView().setActivated(itemData.getSex() == 2);

        // 设置介绍
        if (itemData.getIntroduction().length() <= 0) {
            // A zero-length introduction collapses the view with GONE; otherwise the view is shown
            // with that text.
            holder.getLangView().setVisibility(View.GONE);
        } else {
            holder.getLangView().setVisibility(View.VISIBLE);
            holder.getLangView().setText(itemData.getIntroduction());
        }

        // 加载缩略图
        RequestOptions placeholderRequestOptions = new RequestOptions()
                .placeholder(R.color.qji)
                .priority(Priority.HIGH);
        // Two requests fill two views. This one loads the avatar_origin URL with the literal
        // suffix appended into the placeholder view at HIGH priority, showing the color until it
        // arrives. The full avatar below loads into posterImage, and both cross-fade in.
        RequestBuilder<Drawable> placeholderRequest = Glide.with(MainApplication.getAppContext()).load(itemData.getAvatar_origin() + "!20-20");
        placeholderRequest.apply(placeholderRequestOptions);
        placeholderRequest.transition(DrawableTransitionOptions.withCrossFade());
        placeholderRequest.into(holder.getPosterPlaceholder());
        // 加载头像
        RequestBuilder<Drawable> avatarRequest = Glide.with(MainApplication.getAppContext()).load(itemData.getAvatar());
        // Both callbacks return false, so Glide still updates the target itself on success and on
        // failure; the listener adds no behaviour.
        avatarRequest.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        });
        avatarRequest.transition(DrawableTransitionOptions.withCrossFade());
        avatarRequest.into(holder.getPosterImage());

        // 更新点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps within 1000 ms of the holder's last accepted tap are dropped. With
                // lastClickTime at 0 the first tap passes; a tap 800 ms later returns early, and
                // one 1200 ms later goes through and resets the time.
                if (listener != null) {
                    long nowTime = System.currentTimeMillis();
                    long timeD = nowTime - holder.getLastClickTime();
                    if (timeD <= 1000) {
                        return;
                    }
                    holder.setLastClickTime(nowTime);
                    listener.onItemClick(position);
                }
            }
        });

        // 更新电话图标点击事件
        holder.getPhoneIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The phone icon shares the row's lastClickTime, so a phone tap within a second of
                // a row tap is dropped, and a row tap within a second of a phone tap is dropped
                // too.
                if (listener != null) {
                    long nowTime = System.currentTimeMillis();
                    long timeD = nowTime - holder.getLastClickTime();
                    if (timeD <= 1000) {
                        return;
                    }
                    holder.setLastClickTime(nowTime);
                    listener.onPhoneClick(position);
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; handlers already bound read the field at tap time, so they
     * pick up the new one.
     */
    public void setListener(NearbyListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the row's views once per holder. lastClickTime lives here too, so the debounce
     * belongs to the holder and carries over when it is rebound to another user.
     */
    public class NearbyViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

        private long lastClickTime = 0;
        private final RoundedImageView posterPlaceholder;
        private final RoundedImageView posterImage;
        private final ImageView vipIcon;
        private final TextView stateView;
        private final TextView distanceView;
        private final TextView nameView;
        private final TextView ageView;
        private final TextView countryView;
        private final TextView langView;
        private final ImageView phoneIcon;

        public NearbyViewHolder(@NonNull View itemView) {
            super(itemView);
            posterPlaceholder = itemView.findViewById(R.id.poster_image_placeHolder);
            posterImage = itemView.findViewById(R.id.poster_image);
            vipIcon = itemView.findViewById(R.id.icon_vip);
            stateView = itemView.findViewById(R.id.tv_state);
            distanceView = itemView.findViewById(R.id.tv_distance);
            nameView = itemView.findViewById(R.id.tv_name);
            ageView = itemView.findViewById(R.id.tv_age);
            countryView = itemView.findViewById(R.id.tv_country);
            langView = itemView.findViewById(R.id.tv_lang);
            phoneIcon = itemView.findViewById(R.id.img_phone);
        }

        public RoundedImageView getPosterPlaceholder() {
            return posterPlaceholder;
        }

        public RoundedImageView getPosterImage() {
            return posterImage;
        }

        public ImageView getVipIcon() {
            return vipIcon;
        }

        public TextView getStateView() {
            return stateView;
        }

        public TextView getDistanceView() {
            return distanceView;
        }

        public TextView getNameView() {
            return nameView;
        }

        public TextView getAgeView() {
            return ageView;
        }

        public TextView getCountryView() {
            return countryView;
        }

        public TextView getLangView() {
            return langView;
        }

        public ImageView getPhoneIcon() {
            return phoneIcon;
        }

        public long getLastClickTime() {
            return lastClickTime;
        }

        public long setLastClickTime(long lastClickTime) {
            return this.lastClickTime = lastClickTime;
        }
    }

    /**
     * Each method gets the bound position, which indexes the adapter's data list: one for a row
     * tap and one for a phone-icon tap.
     */
    public interface NearbyListener {
        void onItemClick(int position);
        void onPhoneClick(int position);
    }
}
