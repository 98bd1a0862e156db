/*
 * Renders a one-to-one chat list in a RecyclerView. Every row inflates one layout that holds every
 * kind of bubble for both sides, and binding decides which pieces are shown. bindItem hides
 * everything, attaches click handlers that forward to an ItemActionListener, then parses the
 * message text into a ParsedMessage. It shows the views for that type on the right for the user's
 * own messages and on the left for the partner's. ViewHolder looks up all child views once and, in
 * its constructor, loads the current user's avatar and name and the partner's profile, fetching
 * them through the session when not yet available. Per-holder state (last click time, partner
 * profile) and the adapter-wide selectedPosition feed back into later binds.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import c.app.core.data.api.ResponseCallback;
import c.app.core.data.api.ResponseParser;
import com.chatlib.app.data.api.model.ChatMessage;
import c.app.core.data.api.model.OtherUserInfo;
import com.chatlib.app.data.api.model.ParsedMessage;
import com.chatlib.app.data.api.model.WhatsappInfo;
import c.app.core.util.DeviceInfo;
import c.app.core.util.TimeUtil;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.valneria.chat.R;
import com.valneria.chat.main.MainApplication;
import com.valneria.chat.udl.UserSessionManager;
import com.rishabhharit.roundedimageview.RoundedImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import io.agora.rtm.RtmMessage;
import io.agora.rtm.RtmMessageType;

import java.util.List;
import java.util.Locale;
import java.util.Random;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {

    /**
     * Receives every tap from a row together with the bound ChatMessage. All calls come from
     * listeners set in bindItem, and each of those does nothing when the listener is null.
     */
    public interface ItemActionListener {
        /**
         * Fired only by the WhatsApp unlock button, and only when the session user's is_vip is 0;
         * any other value just rebinds the row.
         */
        void onMessageClick(ChatMessage item);
        /**
         * Fired by a tap anywhere on the row that no child view consumes, subject to the
         * one-second debounce.
         */
        void onItemClick(ChatMessage item);
        /**
         * Fired by taps on the gift layouts and the chat-up layouts of either side, not by the
         * header images.
         */
        void onAvatarClick(ChatMessage item);
        /**
         * Fired only by the full-size image of either side; the placeholder image beneath it has
         * no listener.
         */
        void onPictureClick(ChatMessage item);
        /**
         * Fired by taps on the left or right header image.
         */
        void onGiftClick(ChatMessage item);
        /**
         * Fired by the call result text on either side and by the "Call back now" link inside the
         * missed-call tip.
         */
        void onCallClick(ChatMessage item);
        /**
         * Also receives the Lottie view of the tapped side so the receiver can drive the playback
         * animation itself; sound taps skip the debounce check.
         */
        void onSoundClick(ChatMessage item, LottieAnimationView animationView);
        /**
         * Fired by tapping the partner-side call invite layout.
         */
        void onWhatsappClick(ChatMessage item);
    }
    /**
     * Held by reference. Changes made elsewhere appear only after a notify call, and getItemCount
     * reads its size on every call.
     */
    public List<ChatMessage> messages;
    public LayoutInflater inflater;
    /**
     * Position of the last tapped voice message, or -1 when none has been tapped. An mp3 row plays
     * its animation on bind only when its position equals this value, so rebinding that row keeps
     * the animation running and other rows cancel theirs.
     */
    public int selectedPosition = -1;
    /**
     * May be null; every click handler checks it first and returns without effect.
     */
    public ItemActionListener listener;

    /**
     * Passed by onCreateViewHolder to each ViewHolder as otherUserId, where it keys the partner
     * profile lookup.
     */
    public String userId;

    /**
     * The context is cast to Activity to take its LayoutInflater, so an application or service
     * context throws ClassCastException here.
     */
    public ChatAdapter(Context context, String userId, List<ChatMessage> messages, ItemActionListener listener) {
        inflater = ((Activity) context).getLayoutInflater();
        this.userId = userId;
        this.messages = messages;
        this.listener = listener;
    }

    /**
     * Every row uses the same layout whatever the viewType, so each holder carries all bubble
     * kinds and bindItem only toggles visibility.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_chat_message, parent, false);
        // Each new holder starts its own avatar and profile loads in the constructor, so that work
        // happens per created holder, not per bind.
        return new ViewHolder(v, userId);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Delegates to bindItem, which is public and final so code holding a ViewHolder can rebind it
     * directly.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    /**
     * Rebinds a holder to messages.get(position) in three steps: reset visibility, attach
     * listeners that capture this item and position, then show the views for the message type and
     * side. Position must be a valid index into messages. Because the listeners and countdown
     * runnables capture position, they act on the index as it was at bind time.
     */
    public final void bindItem(ViewHolder holder, int position){

        // Holders are recycled, so every optional piece is hidden first; without this a row would
        // keep the bubbles of whatever message it showed before. Only visibility is reset here:
        // alpha, activated state, text and compound drawables keep their previous values unless
        // the chosen branch sets them.
        holder.getLeftGiftLayout().setVisibility(View.GONE);
        holder.getRightMessage().setVisibility(View.GONE);
        holder.getRightGiftLayout().setVisibility(View.GONE);
        holder.getLeftMessage().setVisibility(View.GONE);
        holder.getRightImage().setVisibility(View.GONE);
        holder.getLeftImage().setVisibility(View.GONE);
        holder.getRightImagePlaceholder().setVisibility(View.GONE);
        holder.getLeftImagePlaceholder().setVisibility(View.GONE);
        holder.getLeftCallText().setVisibility(View.GONE);
        holder.getLeftCallTip().setVisibility(View.GONE);
        holder.getLeftTip().setVisibility(View.GONE);
        holder.getRightTip().setVisibility(View.GONE);
        holder.getRightCallText().setVisibility(View.GONE);
        holder.getCallInviteLeftLayout().setVisibility(View.GONE);
        holder.getWhatsappLayout().setVisibility(View.GONE);
        holder.getChatupRightLayout().setVisibility(View.GONE);
        holder.getChatupLeftLayout().setVisibility(View.GONE);
        holder.getTipRightLayout().setVisibility(View.GONE);
        holder.getCallInviteRightLayout().setVisibility(View.GONE);
        holder.getLeftSoundLayout().setVisibility(View.GONE);
        holder.getRightSoundLayout().setVisibility(View.GONE);


        // Final so the anonymous listeners below can capture the bound message.
        final ChatMessage item = messages.get(position);

        // All debounced targets on one holder share a single lastClickTime, so a tap within 1000
        // ms of any earlier accepted tap on the same row is dropped. Example: an accepted tap at
        // t=5000 ms, then a tap at 5900 is ignored (900 <= 1000) and one at 6001 passes.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // preventing double, using threshold of 1000 ms
                if (listener == null) return;
                if (System.currentTimeMillis() - holder.getLastClickTime() <= 1000) return;

                holder.setLastClickTime( System.currentTimeMillis());
                listener.onItemClick(item);
            }
        });

        // Gift layouts on both sides report onAvatarClick, not onGiftClick.
        holder.getLeftGiftLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener == null) return;
                if (System.currentTimeMillis() - holder.getLastClickTime() <= 1000) return;
                holder.setLastClickTime( System.currentTimeMillis());
                listener.onAvatarClick(item);

            }
        });

        holder.getRightGiftLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener == null) return;
                if (System.currentTimeMillis() - holder.getLastClickTime() <= 1000) return;
                holder.setLastClickTime( System.currentTimeMillis());
                listener.onAvatarClick(item);

            }
        });

        // Chat-up gift bubbles on either side also map to onAvatarClick.
        holder.getChatupLeftLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener == null) return;
                if (System.currentTimeMillis() - holder.getLastClickTime() <= 1000) return;
                holder.setLastClickTime( System.currentTimeMillis());
                listener.onAvatarClick(item);

            }
        });
        holder.getChatupRightLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener == null) return;
                if (System.currentTimeMillis() - holder.getLastClickTime() <= 1000) return;
                holder.setLastClickTime( System.currentTimeMillis());
                listener.onAvatarClick(item);

            }
        });

        // Header images on both sides report onGiftClick.
        holder.getLeftHeader().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener == null) return;
                if (System.currentTimeMillis() - holder.getLastClickTime() <= 1000) return;
                holder.setLastClickTime( System.currentTimeMillis());
                listener.onGiftClick(item);

            }
        });

        holder.getRightHeader().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener == null) return;
                if (System.currentTimeMillis() - holder.getLastClickTime() <= 1000) return;
                holder.setLastClickTime( System.currentTimeMillis());
                listener.onGiftClick(item);

            }
        });

        holder.getRightImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener == null) return;
                if (System.currentTimeMillis() - holder.getLastClickTime() <= 1000) return;
                holder.setLastClickTime( System.currentTimeMillis());
                listener.onPictureClick(item);

            }
        });

        holder.getLeftImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener == null) return;
                if (System.currentTimeMillis() - holder.getLastClickTime() <= 1000) return;
                holder.setLastClickTime( System.currentTimeMillis());
                listener.onPictureClick(item);

            }
        });

        // The call result text on both sides routes to onCallClick with the same shared debounce.
        holder.getRightCallText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (listener == null) return;
                if (System.currentTimeMillis() - holder.getLastClickTime() <= 1000) return;
                holder.setLastClickTime( System.currentTimeMillis());
                listener.onCallClick(item);

            }
        });

        holder.getLeftCallText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (listener == null) return;
                if (System.currentTimeMillis() - holder.getLastClickTime() <= 1000) return;
                holder.setLastClickTime( System.currentTimeMillis());
                listener.onCallClick(item);

            }
        });


        // When is_vip is nonzero, the tap only calls notifyItemChanged so the row rebinds,
        // bypassing both the listener and the debounce. Otherwise onMessageClick receives the
        // item.
        holder.getWhatsappUnlock().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserSessionManager.getInstance().getUser().getIs_vip() != 0) {
                    notifyItemChanged(position);
                    return;
                }
                if (listener == null) return;
                if (System.currentTimeMillis() - holder.getLastClickTime() <= 1000) return;
                holder.setLastClickTime( System.currentTimeMillis());
                listener.onMessageClick(item);
            }
        });

        // Tapping the partner's call invite is reported as onWhatsappClick.
        holder.getCallInviteLeftLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener == null) return;
                if (System.currentTimeMillis() - holder.getLastClickTime() <= 1000) return;
                holder.setLastClickTime( System.currentTimeMillis());
                listener.onWhatsappClick(item);
            }
        });

        // Voice taps skip the 1000 ms check but still stamp lastClickTime, so a sound tap blocks
        // the row's other targets for the next second. selectedPosition is stored before the
        // callback so a rebind of this row keeps its animation playing.
        holder.getLeftSoundLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener == null) return;
                selectedPosition = position;
                holder.setLastClickTime( System.currentTimeMillis());
                listener.onSoundClick(item, holder.getLeftSoundAnimation());
            }
        });

        // Same as the left voice bubble, handing over the right-side animation view instead.
        holder.getRightSoundLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener == null) return;
                selectedPosition = position;
                holder.setLastClickTime( System.currentTimeMillis());
                listener.onSoundClick(item, holder.getRightSoundAnimation());
            }
        });

        // Only TEXT messages produce visible content. Their text is parsed by ResponseParser, and
        // a null parse result leaves only the outer side layout shown.
        RtmMessage msg = item.getMessage();
        switch (msg.getMessageType()) {
            case RtmMessageType.TEXT:
                // Own messages use the right-side views; partner messages use the left-side views.
                if (item.isBeSelf()) {
                    ParsedMessage message = ResponseParser.getMessage(msg.getText());
                    // This break leaves the outer switch directly, skipping to the side-layout
                    // step at the end.
                    if (message == null) break;
                    switch (message.getMessageType()) {
                        case normal: {
                            holder.getRightMessage().setVisibility(View.VISIBLE);
                            holder.getRightMessage().setText(message.getMessageDes());
                            // The earned note appears only when the session user has is_zhubo 2
                            // and sex 1, the partner profile cached on the holder has sex 2, and
                            // earned is positive. A holder whose profile fetch has not returned
                            // shows no note until it is rebound. Example: earned 1.5 prints "has
                            // replied the message, earned $1.50".
                            if (UserSessionManager.getInstance().getUser().getIs_zhubo() == 2
                                    && UserSessionManager.getInstance().getUser().getSex() == 1
                                    && holder.getUserInfo() != null
                                    && holder.getUserInfo().getUser_info() != null
                                    && holder.getUserInfo().getUser_info().getSex() == 2
                                    && message.earned > 0) {
                                holder.getRightTip().setVisibility(View.VISIBLE);
                                holder.getRightTip().setText(String.format(Locale.getDefault(), "has replied the message, earned $%.2f", message.earned));
                            }
                            // A normal text can also carry a gift icon. A "chatup2" extra gets the
                            // bundled gift drawable as placeholder and a suffixed URL; any other
                            // extra, including null, loads the resource URL as it is.
                            if (message.isGift) {
                                holder.getTipRightLayout().setVisibility(View.VISIBLE);
                                if (message.getExtra() == null
                                        || !message.getExtra().equals("chatup2")) {
                                    Glide.with(MainApplication.getAppContext())
                                            .load(message.getMessageResouce())
                                            .transition(DrawableTransitionOptions.withCrossFade())
                                            .into(holder.getTipRightImage());
                                } else {
                                    RequestOptions options = new RequestOptions()
                                            .placeholder(R.drawable.ic_chatup_gift);
                                    Glide.with(MainApplication.getAppContext())
                                            .load(message.getMessageResouce() + "!90-90")
                                            .transition(DrawableTransitionOptions.withCrossFade())
                                            .apply(options)
                                            .into(holder.getTipRightImage());
                                }
                            }
                            break;
                        }
                        case gift: {
                            // Pending states (none, sending, during) show the bubble at full
                            // opacity, and finished states (recieved, rejected, overtime) dim it
                            // to 0.6. Any other second type leaves it hidden. Alpha is set on
                            // every path that shows the bubble because the reset step does not
                            // touch it.
                            switch (message.getSecondType()) {
                                case none:
                                case sending:
                                case during:
                                    holder.getChatupRightLayout().setAlpha(1);
                                    holder.getChatupRightLayout().setVisibility(View.VISIBLE);
                                    // "chatup2" uses the bundled drawable and skips the network
                                    // load; this break leaves only the inner switch.
                                    if ("chatup2".equals(message.getExtra())) {
                                        holder.getChatupRightImage().setImageDrawable(MainApplication.getAppContext().getDrawable(R.drawable.ic_chatup_gift));
                                        break;
                                    }
                                    Glide.with(MainApplication.getAppContext())
                                            .load(message.getMessageResouce())
                                            .into(holder.getChatupRightImage());
                                    break;
                                // Finished states always load the network image, even when the
                                // extra is "chatup2".
                                case recieved:
                                case rejected:
                                case overtime:
                                    holder.getChatupRightLayout().setAlpha(0.6f);
                                    holder.getChatupRightLayout().setVisibility(View.VISIBLE);
                                    Glide.with(MainApplication.getAppContext())
                                            .load(message.getMessageResouce())
                                            .into(holder.getChatupRightImage());
                                    break;
                                default:
                                    break;
                            }
                            break;
                        }
                        // Both image views are shown. The placeholder view gets the "!20-20" URL
                        // at high priority with a bundled placeholder, and the main view
                        // cross-fades in the unmodified URL.
                        case picture: {
                            holder.getRightImagePlaceholder().setVisibility(View.VISIBLE);
                            holder.getRightImage().setVisibility(View.VISIBLE);
                            RequestOptions options = new RequestOptions()
                                    .priority(Priority.HIGH)
                                    .placeholder(R.drawable.img_placeholder);
                            Glide.with(MainApplication.getAppContext())
                                    .load( message.getMessageResouce() + "!20-20")
                                    .apply(options)
                                    .into(holder.getRightImagePlaceholder());

                            Glide.with(MainApplication.getAppContext())
                                    .load(message.getMessageResouce())
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .into(holder.getRightImage());
                            // Same earned-note rule as for normal text.
                            if (UserSessionManager.getInstance().getUser().getIs_zhubo() == 2
                                    && UserSessionManager.getInstance().getUser().getSex() == 1
                                    && holder.getUserInfo() != null
                                    && holder.getUserInfo().getUser_info() != null
                                    && holder.getUserInfo().getUser_info().getSex() == 2
                                    && message.earned > 0) {
                                holder.getRightTip().setVisibility(View.VISIBLE);
                                holder.getRightTip().setText(String.format(Locale.getDefault(), "has replied the message, earned $%.2f", message.earned));
                            }

                            // The gift icon under an own picture needs the same user and partner
                            // conditions as the earned note, whereas normal text needs only
                            // isGift.
                            if (UserSessionManager.getInstance().getUser().getIs_zhubo() == 2
                                    && UserSessionManager.getInstance().getUser().getSex() == 1
                                    && holder.getUserInfo() != null
                                    && holder.getUserInfo().getUser_info() != null
                                    && holder.getUserInfo().getUser_info().getSex() == 2
                                    && message.isGift) {
                                holder.getTipRightLayout().setVisibility(View.VISIBLE);
                                Glide.with(MainApplication.getAppContext())
                                        .load(message.getMessageResouce())
                                        .transition(DrawableTransitionOptions.withCrossFade())
                                        .into(holder.getTipRightImage());
                            }
                            break;
                        }
                        case video: {
                            // Only a rejected second type counts as missed; every other value
                            // renders as a call that ended.
                            holder.getRightCallText().setVisibility(View.VISIBLE);
                            Drawable drawable;
                            if (message.getSecondType() == ParsedMessage.SecondType.rejected) {
                                holder.getRightCallText().setText("Missed Call");
                                holder.getRightCallText().setTextColor(Color.parseColor("#EE5656"));
                                drawable = MainApplication.getAppContext().getResources().getDrawable(R.drawable.ic_call_missed);
                            } else {
                                holder.getRightCallText().setText("Call ended");
                                holder.getRightCallText().setTextColor(Color.parseColor("#A0A0A0"));
                                drawable = MainApplication.getAppContext().getResources().getDrawable(R.drawable.ic_call_ended);
                            }
                            // setCompoundDrawables draws a drawable at its existing bounds, so
                            // they are set to its minimum size first; with the default empty
                            // bounds the icon would not appear.
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            holder.getRightCallText().setCompoundDrawables(drawable, null, null, null);
                            break;
                        }

                        // Call invites stay live for 180 seconds after the server receive
                        // timestamp, counted in whole seconds by integer division of the
                        // millisecond difference. Example: received 45,300 ms ago gives 45 s and a
                        // label of 135. At 180 s or more the layout is deactivated and reads
                        // "End".
                        case invitecall: {
                            holder.getCallInviteRightLayout().setVisibility(View.VISIBLE);
                            if ((TimeUtil.now() - msg.getServerReceivedTs()) / 1000 >= 180) {
                                holder.getCallInviteRightLayout().setActivated(false);
                                holder.getCallInviteSelfTime().setText("End");
                            } else {
                                holder.getCallInviteRightLayout().setActivated(true);
                                holder.getCallInviteSelfTime().setText(String.valueOf(180 - (TimeUtil.now() - msg.getServerReceivedTs()) / 1000));
                                // After one second the row is rebound, which runs this branch
                                // again and posts the next refresh. The label therefore ticks down
                                // once a second until the 180-second check takes the other branch
                                // and the chain stops.
                                holder.getCallInviteSelfTime().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.v("zxcv",TimeUtil.nowText() + "::::" + msg.getServerReceivedTs());
                                        notifyItemChanged(position);
                                    }
                                }, 1000);
                            }
                            break;
                        }
                        // The animation plays only for the row whose position matches the last
                        // tapped voice message. Other rows cancel it, so a reused holder does not
                        // keep animating.
                        case mp3: {
                            if (position == selectedPosition) {
                                holder.getRightSoundAnimation().playAnimation();
                            } else {
                                holder.getRightSoundAnimation().cancelAnimation();
                            }
                            holder.getRightSoundLayout().setVisibility(View.VISIBLE);
                            // The description holds the duration as numeric text. It is shown with
                            // a trailing double quote, and the bubble width grows by 3 dp per unit
                            // over a 10 dp base. Example: "7" shows 7" and a width of dpToPx(31).
                            // Float.valueOf throws NumberFormatException if the text is not a
                            // number.
                            if (message.getMessageDes()!=null&&message.getMessageDes().length() > 0) {
                                holder.getRightSoundText().setText(String.format(Locale.getDefault(), "%s\"", message.getMessageDes()));
                                float value = Float.valueOf(message.getMessageDes());
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.getRightSoundText().getLayoutParams();
                                params.width = DeviceInfo.dpToPx(10 + 3 * value);
                                holder.getRightSoundText().setLayoutParams(params);
                            }
                            break;
                        }

                        // Unhandled own types leave only the outer right layout shown.
                        default: {
                            break;
                        }
                    }
                } else {
                    // Partner messages follow the same parse rule; a null result shows only the
                    // outer left layout.
                    ParsedMessage message = ResponseParser.getMessage(msg.getText());
                    if (message == null) break;
                    switch (message.getMessageType()) {
                        case gift:
                            // Pending gifts add a reply hint and clear any coin drawable left on
                            // leftTip by an earlier bind. Finished gifts are dimmed and show no
                            // hint. Other second types show nothing.
                            switch (message.getSecondType()) {
                                case none:
                                case sending:
                                case during:
                                    holder.getChatupLeftLayout().setAlpha(1);
                                    holder.getChatupLeftLayout().setVisibility(View.VISIBLE);
                                    if ("chatup2".equals(message.getExtra())) {
                                        holder.getChatupLeftImage().setImageDrawable(MainApplication.getAppContext().getDrawable(R.drawable.ic_chatup_gift));
                                    } else {
                                        Glide.with(MainApplication.getAppContext())
                                                .load(message.getMessageResouce())
                                                .into(holder.getChatupLeftImage());
                                    }
                                    holder.getLeftTip().setVisibility(View.VISIBLE);
                                    holder.getLeftTip().setText("reply the message to recieve");
                                    holder.getLeftTip().setCompoundDrawables(null, null, null, null);
                                    break;
                                case rejected:
                                case recieved:
                                case overtime:
                                    holder.getChatupLeftLayout().setAlpha(0.6f);
                                    holder.getChatupLeftLayout().setVisibility(View.VISIBLE);
                                    Glide.with(MainApplication.getAppContext())
                                            .load(message.getMessageResouce())
                                            .into(holder.getChatupLeftImage());
                                    break;

                            }
                            break;
                        case normal:
                            holder.getLeftMessage().setVisibility(View.VISIBLE);
                            holder.getLeftMessage().setText(message.getMessageDes());
                            // Incoming text shows the reward for replying under the same session
                            // user and partner conditions as the earned note, computed from app
                            // config. Example: chat_up_got_inr 50 and rate_inr_to_usd 0.012 print
                            // "reply+$0.60".
                            if (UserSessionManager.getInstance().getUser().getIs_zhubo() == 2
                                    && UserSessionManager.getInstance().getUser().getSex() == 1
                                    && holder.getUserInfo() != null
                                    && holder.getUserInfo().getUser_info() != null
                                    && holder.getUserInfo().getUser_info().getSex() == 2
                            ) {
                                holder.getLeftTip().setVisibility(View.VISIBLE);
                                holder.getLeftTip().setText(String.format(Locale.getDefault(), "reply+$%.02f", UserSessionManager.getInstance().appConfigVos.getChat_up_got_inr() * UserSessionManager.getInstance().appConfigVos.getRate_inr_to_usd()));
                                Drawable tipDrawable = MainApplication.getAppContext().getResources().getDrawable(R.drawable.ic_reply_coin);
                                // The coin icon is fixed at 15 dp square with 2 dp padding;
                                // explicit bounds are needed for setCompoundDrawables to draw it.
                                tipDrawable.setBounds(0, 0, DeviceInfo.dpToPx(15f), DeviceInfo.dpToPx(15f));
                                holder.getLeftTip().setCompoundDrawablePadding(DeviceInfo.dpToPx(2f));
                                holder.getLeftTip().setCompoundDrawables(tipDrawable, null, null, null);
                            }
                            break;
                        // Same 180-second countdown and one-second rebind chain as the own invite,
                        // using the partner-side views.
                        case invitecall:
                            holder.getCallInviteLeftLayout().setVisibility(View.VISIBLE);
                            if ((TimeUtil.now() - msg.getServerReceivedTs()) / 1000 >= 180) {
                                holder.getCallInviteLeftLayout().setActivated(false);
                                holder.getCallInviteOtherTime().setText("End");
                            } else {
                                holder.getCallInviteLeftLayout().setActivated(true);
                                holder.getCallInviteOtherTime().setText(String.valueOf(180 - (TimeUtil.now() - msg.getServerReceivedTs()) / 1000));
                                holder.getCallInviteOtherTime().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.v("zxcv",TimeUtil.nowText() + "::::" + msg.getServerReceivedTs());
                                        notifyItemChanged(position);
                                    }
                                }, 1000);
                            }
                            break;
                        // Same two-load scheme as an own picture. The reply-reward tip here needs
                        // only the user and partner conditions, with no earned or gift flag.
                        case picture:
                            holder.getLeftImagePlaceholder().setVisibility(View.VISIBLE);
                            holder.getLeftImage().setVisibility(View.VISIBLE);
                            RequestOptions options = new RequestOptions()
                                    .priority(Priority.HIGH)
                                    .placeholder(R.drawable.img_placeholder);
                            Glide.with(MainApplication.getAppContext())
                                    .load(message.getMessageResouce() + "!20-20")
                                    .apply(options)
                                    .into(holder.getLeftImagePlaceholder());
                            Glide.with(MainApplication.getAppContext())
                                    .load(message.getMessageResouce())
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .into(holder.getLeftImage());
                            if (UserSessionManager.getInstance().getUser().getIs_zhubo() == 2
                                    && UserSessionManager.getInstance().getUser().getSex() == 1
                                    && holder.getUserInfo() != null
                                    && holder.getUserInfo().getUser_info() != null
                                    && holder.getUserInfo().getUser_info().getSex() == 2) {
                                holder.getLeftTip().setVisibility(View.VISIBLE);
                                holder.getLeftTip().setText(String.format(Locale.getDefault(), "reply+$%.02f", UserSessionManager.getInstance().appConfigVos.getChat_up_got_inr() * UserSessionManager.getInstance().appConfigVos.getRate_inr_to_usd()));
                                Drawable tipDrawable = MainApplication.getAppContext().getResources().getDrawable(R.drawable.ic_reply_coin);
                                tipDrawable.setBounds(0, 0, DeviceInfo.dpToPx(15f), DeviceInfo.dpToPx(15f));
                                holder.getLeftTip().setCompoundDrawablePadding(DeviceInfo.dpToPx(2f));
                                holder.getLeftTip().setCompoundDrawables(tipDrawable, null, null, null);
                            }
                            break;
                        // Missed calls from a partner with sex 1 add a tip carrying a clickable
                        // call-back link. Other partners, or calls that ended, show only the
                        // result text.
                        case video:
                            holder.getLeftCallText().setVisibility(View.VISIBLE);
                            Drawable drawable;
                            if (message.getSecondType() == ParsedMessage.SecondType.rejected) {
                                if (holder.getUserInfo() != null
                                        && holder.getUserInfo().getUser_info() != null
                                        && holder.getUserInfo().getUser_info().getSex() == 1) {
                                    holder.getLeftCallTip().setVisibility(View.VISIBLE);
                                    final String text;
                                    // nextInt(9) returns 0 to 8, so the switch value runs from 3
                                    // to 11 and selects one of the fixed lines. A new pick is made
                                    // on every bind, so the tip text can change whenever the row
                                    // is rebound.
                                    switch (new Random().nextInt(9) + 3) {
                                        case 0:
                                            text = String.format(Locale.getDefault(),
                                                    "%s %s from %s %s just wanted to meet you ",
                                                    holder.getUserInfo().getUser_info().getOccupation(),
                                                    holder.getUserInfo().getUser_info().getNickname(),
                                                    holder.getUserInfo().getUser_info().getCountry(),
                                                    holder.getUserInfo().getUser_info().getRegion());
                                            break;
                                        case 1:
                                            text = String.format(Locale.getDefault()
                                                    , "Would you like to speak to %s %s of %s %s "
                                                    , holder.getUserInfo().getUser_info().getOccupation()
                                                    , holder.getUserInfo().getUser_info().getNickname()
                                                    , holder.getUserInfo().getUser_info().getCountry()
                                                    , holder.getUserInfo().getUser_info().getRegion());
                                            break;
                                        case 2:
                                            text = String.format(Locale.getDefault()
                                                    , "%s, a %s just from %s %s area, has a good impression on you! "
                                                    , holder.getUserInfo().getUser_info().getNickname()
                                                    , holder.getUserInfo().getUser_info().getOccupation()
                                                    , holder.getUserInfo().getUser_info().getCountry()
                                                    , holder.getUserInfo().getUser_info().getRegion()
                                            );
                                            break;
                                        case 3:
                                            text = "I feel lost and lonely in a strange town alone.";
                                            break;
                                        case 4:
                                            text = "I've always been petrified of being alone.";
                                            break;
                                        case 5:
                                            text = "Never in her life had she felt so alone, so abandoned.";
                                            break;
                                        case 6:
                                            text = "I am lonely and I am hurting.";
                                            break;
                                        case 7:
                                            text = "Since had you, my life is on longer lonely.";
                                            break;
                                        case 8:
                                            text = "I am lonely without you.";
                                            break;
                                        case 9:
                                            text = "You are not alone, we are here with you.";
                                            break;
                                        case 10:
                                            text = "I was so lonely till you came to me.";
                                            break;
                                        case 11:
                                            text = "See you are not alone.";
                                            break;
                                        default:
                                            text = "";
                                            break;
                                    }
                                    // Only the appended ">>Call back now" is clickable, because
                                    // the span runs from text.length() to the end. Example: with
                                    // "See you are not alone." (22 chars) the span covers 22 to
                                    // 37.
                                    final String tipText = text + ">>Call back now";
                                    SpannableString spanStr = new SpannableString(tipText);
                                    spanStr.setSpan(new ClickableSpan() {
                                        @Override
                                        public void onClick(View view) {
                                            // Shares the row's debounce and routes to onCallClick,
                                            // like the call text itself.
                                            if (listener==null) return;
                                            if (System.currentTimeMillis() - holder.getLastClickTime() <= 1000) return;
                                            holder.setLastClickTime( System.currentTimeMillis());
                                            listener.onCallClick(item);
                                        }
                                    }, text.length(), tipText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    holder.getLeftCallTip().setText(spanStr);
                                    // LinkMovementMethod routes touches to the ClickableSpan;
                                    // without it the link text would not respond to taps.
                                    holder.getLeftCallTip().setMovementMethod(LinkMovementMethod.getInstance());

                                }

                                holder.getLeftCallText().setText("Missed Call");
                                holder.getLeftCallText().setTextColor(Color.parseColor("#EE5656"));
                                drawable = MainApplication.getAppContext().getResources().getDrawable(R.drawable.ic_call_missed);
                            } else {
                                holder.getLeftCallText().setText("Call ended");
                                holder.getLeftCallText().setTextColor(Color.parseColor("#A0A0A0"));
                                drawable = MainApplication.getAppContext().getResources().getDrawable(R.drawable.ic_call_ended);
                            }
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            holder.getLeftCallText().setCompoundDrawables(drawable, null, null, null);
                            break;
                        // The description carries a nested payload parsed into WhatsappInfo; a
                        // null parse result keeps the card hidden.
                        case whatsapp:
                            WhatsappInfo info = ResponseParser.getWhatsapp(message.getMessageDes());
                            if (info != null) {
                                holder.getWhatsappLayout().setVisibility(View.VISIBLE);
                                // Only is_vip 1 sees the full number. Anyone else sees six
                                // asterisks followed by the number with its first six characters
                                // removed. Example: "123456789" shows "******789"; a null number
                                // or one shorter than six shows "******" alone.
                                if (UserSessionManager.getInstance().getUser().getIs_vip() == 1) {
                                    holder.getWhatsappNumber().setText(info.getWhatsapp());
                                } else {
                                    String number = info.getWhatsapp();
                                    String tail = number != null && number.length() >= 6 ? number.substring(6) : "";
                                    holder.getWhatsappNumber().setText(String.format(Locale.getDefault(),"******%s", tail));
                                }
                            }
                            break;
                        // Same as the own voice bubble. In addition, the sound icon's activated
                        // state mirrors hasRead, and it is set only when a duration is present.
                        case mp3:
                            if (position == selectedPosition) {
                                holder.getLeftSoundAnimation().playAnimation();
                            } else {
                                holder.getLeftSoundAnimation().cancelAnimation();
                            }
                            holder.getLeftSoundLayout().setVisibility(View.VISIBLE);
                            if (message.getMessageDes()!=null&&message.getMessageDes().length() > 0) {
                                holder.getLeftSoundText().setText(String.format(Locale.getDefault(), "%s\"", message.getMessageDes()));
                                float value = Float.valueOf(message.getMessageDes());
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.getLeftSoundText().getLayoutParams();
                                params.width = DeviceInfo.dpToPx(10+3*value);
                                holder.getLeftSoundText().setLayoutParams(params);
                                // Activated state is not reset between binds, so a row without a
                                // duration keeps whatever state its previous message left.
                                holder.getLeftSoundImage().setActivated(message.hasRead);
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;
            // Image-type RTM messages get no content; both text bubbles were already hidden by the
            // reset step.
            case RtmMessageType.IMAGE: {
                holder.getRightMessage().setVisibility(View.GONE);
                holder.getLeftMessage().setVisibility(View.GONE);
                break;
            }
            default:
                break;
        }

        // Runs for every message type. It disables unlock for is_vip 1 and shows exactly one
        // side's outer layout, which is why the reset step leaves these two alone.
        boolean isVip = UserSessionManager.getInstance().getUser().getIs_vip() == 1;
        holder.getWhatsappUnlock().setEnabled(!isVip);
        holder.getRightLayout().setVisibility(item.isBeSelf() ? View.VISIBLE : View.GONE);
        holder.getLeftLayout().setVisibility(item.isBeSelf() ? View.GONE : View.VISIBLE);
    }

    /**
     * Finds all child views once per holder. The constructor also starts avatar and name loads, so
     * these views are filled when the holder is created, not on each bind. A holder keeps the
     * partner profile it fetched for its whole life.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Header images on the outer side layouts; leftHeader is filled from the partner profile
         * and rightHeader from the session user.
         */
        public CircleImageView leftHeader, rightHeader;
        public TextView leftMessage, rightMessage;
        /**
         * Each side has a placeholder view and a full image view that are shown together for
         * picture messages.
         */
        public RoundedImageView rightImagePlaceholder,leftImagePlaceholder,rightImage,leftImage;
        /**
         * leftLayout and rightLayout wrap each side; exactly one of them is visible after every
         * bind.
         */
        public RelativeLayout leftLayout, rightLayout,leftGiftLayout,rightGiftLayout;
        public TextView rightCallText;
        public TextView leftCallText,leftCallTip;
        /**
         * Reward and earned notes; leftTip may also carry a coin drawable that later binds must
         * clear or replace.
         */
        public TextView leftTip,rightTip;

        /**
         * WhatsApp card, used only for partner messages; head and name come from the partner
         * profile in the constructor.
         */
        public LinearLayout whatsappLayout;
        public CircleImageView whatsappHead;
        public TextView whatsappName;
        public TextView whatsappNumber;
        public TextView whatsappUnlock;

        /**
         * Partner-side call invite; its time label holds the countdown seconds or "End".
         */
        public LinearLayout callInviteLeftLayout;
        public CircleImageView callInviteOtherHead;
        public TextView callInviteOtherName;
        public TextView callInviteOtherTime;

        /**
         * Voice bubbles; only the left side has a read-state icon.
         */
        public LinearLayout rightSoundLayout;
        public TextView rightSoundText;
        public LinearLayout leftSoundLayout;
        public TextView leftSoundText;
        public ImageView leftSoundImage;
        public LottieAnimationView leftSoundAnimation,rightSoundAnimation;

        /**
         * Chat-up gift bubbles whose alpha is set on every bind that shows them.
         */
        public LinearLayout chatupLeftLayout;
        public LinearLayout chatupRightLayout;
        public ImageView chatupLeftImage;
        public ImageView chatupRightImage;
        /**
         * Gift icon beneath own text or picture messages.
         */
        public LinearLayout tipRightLayout;
        public ImageView tipRightImage;
        /**
         * Own call invite; head and name come from the session user in the constructor.
         */
        public LinearLayout callInviteRightLayout;
        public CircleImageView callInviteSelfHead;
        public TextView callInviteSelfName;
        public TextView callInviteSelfTime;


        /**
         * Shared by every debounced target on this row and also stamped by voice taps. The initial
         * 0 means the first tap always passes the 1000 ms check.
         */
        public long lastClickTime = 0;

        /**
         * Partner profile from the session cache. It stays null until the cache has an entry, and
         * the request callback in the constructor may assign it later. bindItem reads it for the
         * reward and call-tip conditions.
         */
        public OtherUserInfo userInfo;


        /**
         * otherUserId is the adapter's userId. Own avatar and nickname come from the session:
         * directly when isInfoReady, otherwise after requestMineUserInfo reports success.
         */
        public ViewHolder(View itemView, String otherUserId) {
            super(itemView);

            tipRightLayout = itemView.findViewById(R.id.item_chatup_tip_r);
            tipRightImage = itemView.findViewById(R.id.img_chatup_tip_r);

            chatupRightLayout = itemView.findViewById(R.id.item_chatup_r);
            chatupRightImage = itemView.findViewById(R.id.img_chatup_r);

            callInviteRightLayout = itemView.findViewById(R.id.ll_callInvite_r);
            callInviteSelfHead = itemView.findViewById(R.id.head_callInvite_self);
            callInviteSelfName = itemView.findViewById(R.id.tv_name_callInvite_self);
            callInviteSelfTime = itemView.findViewById(R.id.tv_time_callInvite_self);

            chatupLeftLayout = itemView.findViewById(R.id.item_chatup_l);
            chatupLeftImage = itemView.findViewById(R.id.img_chatup_l);

            leftHeader = itemView.findViewById(R.id.item_header_l);
            leftMessage = itemView.findViewById(R.id.item_msg_l);
            rightHeader = itemView.findViewById(R.id.item_header_r);
            rightMessage = itemView.findViewById(R.id.item_msg_r);
            leftLayout = itemView.findViewById(R.id.item_layout_l);
            rightLayout = itemView.findViewById(R.id.item_layout_r);

            leftGiftLayout = itemView.findViewById(R.id.item_gift_l);
            rightGiftLayout = itemView.findViewById(R.id.item_gift_r);

            leftImage = itemView.findViewById(R.id.item_image_l);
            leftImagePlaceholder = itemView.findViewById(R.id.item_image_l_placeholder);
            rightImage = itemView.findViewById(R.id.item_image_r);
            rightImagePlaceholder = itemView.findViewById(R.id.item_image_r_placeholder);
            rightCallText = itemView.findViewById(R.id.tv_call_r);
            leftCallText = itemView.findViewById(R.id.tv_call_l);
            leftCallTip = itemView.findViewById(R.id.tv_call_l_tip);
            leftTip = itemView.findViewById(R.id.tv_l_tip);
            rightTip = itemView.findViewById(R.id.tv_r_tip);

            whatsappLayout = itemView.findViewById(R.id.item_whatsapp_l);
            whatsappHead = itemView.findViewById(R.id.head_whatsapp_l);
            whatsappName = itemView.findViewById(R.id.tv_name_whatsapp_l);
            whatsappNumber = itemView.findViewById(R.id.tv_number_whatsapp_l);
            whatsappUnlock = itemView.findViewById(R.id.tv_unlock_whatsapp_l);

            callInviteLeftLayout = itemView.findViewById(R.id.ll_callInvite_l);
            callInviteOtherHead = itemView.findViewById(R.id.head_callInvite_other);
            callInviteOtherName = itemView.findViewById(R.id.tv_name_callInvite_other);
            callInviteOtherTime = itemView.findViewById(R.id.tv_time_callInvite_other);

            rightSoundLayout = itemView.findViewById(R.id.item_sound_r);
            rightSoundText = itemView.findViewById(R.id.tv_sound_r);
            leftSoundLayout = itemView.findViewById(R.id.item_sound_l);
            leftSoundImage = itemView.findViewById(R.id.img_sound_l);
            leftSoundText = itemView.findViewById(R.id.tv_sound_l);

            leftSoundAnimation = itemView.findViewById(R.id.lottie_sound_l);
            rightSoundAnimation = itemView.findViewById(R.id.lottie_sound_r);
            // Both own-avatar views get the same URL and placeholder, and callInviteSelfName gets
            // the nickname.
            if (UserSessionManager.getInstance().isInfoReady()) {
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.ic_avatar_placeholder);
                Glide.with(MainApplication.getAppContext())
                        .load(UserSessionManager.getInstance().getUser().getAvatar())
                        .apply(options)
                        .into(rightHeader);
                Glide.with(MainApplication.getAppContext())
                        .load(UserSessionManager.getInstance().getUser().getAvatar())
                        .apply(options)
                        .into(callInviteSelfHead);

                callInviteSelfName.setText(String.format(Locale.getDefault(), "%s", UserSessionManager.getInstance().getUser().getNickname()));
            } else {
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.ic_avatar_placeholder);
                // Only the success path is handled; if the request does not succeed, the
                // own-avatar views receive no load at all.
                UserSessionManager.getInstance().requestMineUserInfo(new ResponseCallback() {
                    @Override
                    public void success(String data) {
                        Glide.with(MainApplication.getAppContext())
                                .load(UserSessionManager.getInstance().getUser().getAvatar())
                                .apply(options)
                                .into(rightHeader);
                        Glide.with(MainApplication.getAppContext())
                                .load(UserSessionManager.getInstance().getUser().getAvatar())
                                .apply(options)
                                .into(callInviteSelfHead);
                        callInviteSelfName.setText(String.format(Locale.getDefault(), "%s", UserSessionManager.getInstance().getUser().getNickname()));
                    }
                });
            }

            // Without a partner id, the partner avatar and name views keep their inflated content
            // and userInfo stays null.
            if (otherUserId == null) return;

            // The cache is checked first, and the network request is made only on a miss.
            userInfo = UserSessionManager.getInstance().fetchCachedOtherUserInfo(otherUserId);

            if (userInfo != null) {
                // A missing user_info or avatar returns before the names are set, so those views
                // keep their inflated text too.
                if (userInfo.getUser_info()==null||userInfo.getUser_info().getAvatar() == null) return;
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.ic_avatar_placeholder);
                Glide.with(MainApplication.getAppContext())
                        .load(userInfo.getUser_info().getAvatar())
                        .apply(options)
                        .into(leftHeader);
                Glide.with(MainApplication.getAppContext())
                        .load(userInfo.getUser_info().getAvatar())
                        .apply(options)
                        .into(whatsappHead);
                Glide.with(MainApplication.getAppContext())
                        .load(userInfo.getUser_info().getAvatar())
                        .apply(options)
                        .into(callInviteOtherHead);
                whatsappName.setText(userInfo.getUser_info().getNickname());
                callInviteOtherName.setText(String.format(Locale.getDefault(), "%s", userInfo.getUser_info().getNickname()));
            } else {
                // On success the cache is read again rather than parsing data. The callback
                // assigns userInfo, so only binds that run after it can use the partner's sex.
                UserSessionManager.getInstance().requestOtherUserInfo(otherUserId, new ResponseCallback() {
                    @Override
                    public void success(String data) {
                        userInfo = UserSessionManager.getInstance().fetchCachedOtherUserInfo(otherUserId);
                        if (userInfo != null) {
                            // Same guard as the cache-hit path: a missing user_info or avatar
                            // leaves every partner view untouched.
                            if (userInfo.getUser_info()==null||userInfo.getUser_info().getAvatar() == null) return;
                            RequestOptions options = new RequestOptions()
                                    .placeholder(R.drawable.ic_avatar_placeholder);
                            Glide.with(MainApplication.getAppContext())
                                    .load(userInfo.getUser_info().getAvatar())
                                    .apply(options)
                                    .into(leftHeader);
                            Glide.with(MainApplication.getAppContext())
                                    .load(userInfo.getUser_info().getAvatar())
                                    .apply(options)
                                    .into(whatsappHead);
                            Glide.with(MainApplication.getAppContext())
                                    .load(userInfo.getUser_info().getAvatar())
                                    .apply(options)
                                    .into(callInviteOtherHead);
                            whatsappName.setText(userInfo.getUser_info().getNickname());
                            callInviteOtherName.setText(String.format(Locale.getDefault(), "%s", userInfo.getUser_info().getNickname()));
                        }
                    }
                });
            }
        }

        public CircleImageView getLeftHeader() {
            return leftHeader;
        }

        public CircleImageView getRightHeader() {
            return rightHeader;
        }

        public TextView getLeftMessage() {
            return leftMessage;
        }

        public TextView getRightMessage() {
            return rightMessage;
        }

        public RoundedImageView getRightImagePlaceholder() {
            return rightImagePlaceholder;
        }

        public RoundedImageView getLeftImagePlaceholder() {
            return leftImagePlaceholder;
        }

        public RoundedImageView getRightImage() {
            return rightImage;
        }

        public RoundedImageView getLeftImage() {
            return leftImage;
        }

        public RelativeLayout getLeftLayout() {
            return leftLayout;
        }

        public RelativeLayout getRightLayout() {
            return rightLayout;
        }

        public RelativeLayout getLeftGiftLayout() {
            return leftGiftLayout;
        }

        public RelativeLayout getRightGiftLayout() {
            return rightGiftLayout;
        }

        public TextView getRightCallText() {
            return rightCallText;
        }

        public TextView getLeftCallText() {
            return leftCallText;
        }

        public TextView getLeftCallTip() {
            return leftCallTip;
        }

        public TextView getLeftTip() {
            return leftTip;
        }

        public TextView getRightTip() {
            return rightTip;
        }

        public LinearLayout getWhatsappLayout() {
            return whatsappLayout;
        }

        public TextView getWhatsappNumber() {
            return whatsappNumber;
        }

        public TextView getWhatsappUnlock() {
            return whatsappUnlock;
        }

        public LinearLayout getCallInviteLeftLayout() {
            return callInviteLeftLayout;
        }

        public TextView getCallInviteOtherTime() {
            return callInviteOtherTime;
        }

        public LinearLayout getRightSoundLayout() {
            return rightSoundLayout;
        }

        public TextView getRightSoundText() {
            return rightSoundText;
        }

        public LinearLayout getLeftSoundLayout() {
            return leftSoundLayout;
        }

        public TextView getLeftSoundText() {
            return leftSoundText;
        }

        public ImageView getLeftSoundImage() {
            return leftSoundImage;
        }

        public LottieAnimationView getLeftSoundAnimation() {
            return leftSoundAnimation;
        }

        public LottieAnimationView getRightSoundAnimation() {
            return rightSoundAnimation;
        }

        public LinearLayout getChatupLeftLayout() {
            return chatupLeftLayout;
        }

        public LinearLayout getChatupRightLayout() {
            return chatupRightLayout;
        }

        public ImageView getChatupLeftImage() {
            return chatupLeftImage;
        }

        public ImageView getChatupRightImage() {
            return chatupRightImage;
        }

        public LinearLayout getTipRightLayout() {
            return tipRightLayout;
        }

        public ImageView getTipRightImage() {
            return tipRightImage;
        }

        public LinearLayout getCallInviteRightLayout() {
            return callInviteRightLayout;
        }

        public TextView getCallInviteSelfTime() {
            return callInviteSelfTime;
        }

        /**
         * Read by every debounced listener attached in bindItem.
         */
        public long getLastClickTime() {
            return lastClickTime;
        }

        /**
         * Called only after a tap has passed the check, and unconditionally by voice taps.
         */
        public void setLastClickTime(long lastClickTime) {
            this.lastClickTime = lastClickTime;
        }

        /**
         * May be null while the partner profile is still being fetched; bindItem null-checks it
         * before each use.
         */
        public OtherUserInfo getUserInfo() {
            return userInfo;
        }
    }


}
