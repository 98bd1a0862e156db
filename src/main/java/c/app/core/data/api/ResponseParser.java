/*
 * Turns raw JSON strings into models with one shared Gson. Server answers go through data(), which
 * unwraps the data member, while stored or message JSON is read whole by fromJson. Every path
 * catches its own exceptions, so callers get null, 0 or an empty collection instead of an
 * exception.
 */
package c.app.core.data.api;

import com.call.app.net.api.model.Country;
import com.call.app.net.api.model.RechargeConfig;
import com.chatlib.app.data.api.model.ParsedMessage;
import com.chatlib.app.data.api.model.WhatsappInfo;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.valneria.chat.udl.UserInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.call.core.net.api.model.PayWay;
import c.app.core.data.api.model.AppConfigVo;
import c.app.core.data.api.model.ChatGiftVo;
import c.app.core.data.api.model.HeartbeatVo;
import c.app.core.data.api.model.LimitOfferVo;
import c.app.core.data.api.model.OtherUserInfo;
import c.app.core.data.api.model.VideoVo;
import common.chat.app.net.api.model.UploadImageResult;
import core.lib.app.network.api.model.FeeType;

/**
 * Reads server answers ({"code":0,"msg":"ok","data":...}: the models come from "data") and the
 * app's own stored JSON. Bad input gives null, except for the lists and maps the callers use
 * unchecked, which come back empty.
 */
public class ResponseParser {
    /**
     * One instance is shared across all calls; a Gson instance can be used from several threads.
     */
    private static final Gson GSON = new Gson();

    /**
     * Gives null when the text is not a JSON object, has no data member, or has data set to JSON
     * null; any parse error is swallowed here.
     */
    private static JsonElement data(String raw) {
        try {
            JsonObject answer = JsonParser.parseString(raw).getAsJsonObject();
            JsonElement data = answer.get("data");
            return data == null || data.isJsonNull() ? null : data;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A null from data() short-circuits to null. A data value of the wrong shape for the type
     * makes Gson throw, and that also ends as null.
     */
    private static <T> T fromData(String raw, Type type) {
        try {
            JsonElement data = data(raw);
            return data == null ? null : GSON.<T>fromJson(data, type);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same as fromData, but without the envelope, for text the app stored itself.
     */
    private static <T> T fromJson(String json, Type type) {
        try {
            return GSON.<T>fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * If data() is null, the chained call throws and is caught, so a missing envelope, a missing
     * key or a non-primitive value all give null.
     */
    private static String dataString(String raw, String key) {
        try {
            JsonElement value = data(raw).getAsJsonObject().get(key);
            return value == null || value.isJsonNull() ? null : value.getAsString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Any failure gives 0, so 0 cannot be told apart from a missing field. {"data":{"is_buy":1}}
     * gives 1 and {"data":{}} gives 0.
     */
    private static int dataInt(String raw, String key) {
        try {
            return data(raw).getAsJsonObject().get(key).getAsInt();
        } catch (Exception e) {
            return 0;
        }
    }

    public static ArrayList<Country> getCountries(String raw) {
        return fromData(raw, new TypeToken<ArrayList<Country>>() {}.getType());
    }

    public static RechargeConfig getRechargeItem(String raw) {
        return fromData(raw, RechargeConfig.class);
    }

    public static List<FeeType> getRechargeList(String raw) {
        return fromData(raw, new TypeToken<ArrayList<FeeType>>() {}.getType());
    }

    public static UploadImageResult getUploadImageResultVos(String raw) {
        return fromData(raw, UploadImageResult.class);
    }

    /**
     * Reads data.pay_url as a string; a number stored there comes back in its text form through
     * getAsString.
     */
    public static String getPayUrl(String raw) {
        return dataString(raw, "pay_url");
    }

    public static String getOrderId(String raw) {
        return dataString(raw, "order_id");
    }

    public static ArrayList<PayWay> getPayway(String raw) {
        return fromData(raw, new TypeToken<ArrayList<PayWay>>() {}.getType());
    }

    /**
     * The text of a chat message is the message JSON itself (no answer envelope).
     */
    public static ParsedMessage getMessage(String text) {
        return fromJson(text, ParsedMessage.class);
    }

    public static WhatsappInfo getWhatsapp(String json) {
        return fromJson(json, WhatsappInfo.class);
    }

    /**
     * Stored Gson list of ids; empty when nothing is stored.
     */
    public static ArrayList<String> getUserCacheList(String json) {
        // Stored text that is missing or is not a string list gives null from fromJson, which is
        // replaced here by a new empty list.
        ArrayList<String> list = fromJson(json, new TypeToken<ArrayList<String>>() {}.getType());
        return list != null ? list : new ArrayList<String>();
    }

    /**
     * Stored Gson map of profiles; empty when nothing is stored.
     */
    public static Map<String, OtherUserInfo> getUserCacheMap(String json) {
        // A null result is replaced by a fresh empty HashMap.
        Map<String, OtherUserInfo> map = fromJson(json, new TypeToken<HashMap<String, OtherUserInfo>>() {}.getType());
        return map != null ? map : new HashMap<String, OtherUserInfo>();
    }

    /**
     * Null unless the answer holds a user with an id.
     */
    public static UserInfo getUser(String raw) {
        UserInfo user = fromData(raw, UserInfo.class);
        // A user parsed without an id is discarded, so a partial object never reaches the caller.
        return user != null && user.getUser_id() != null ? user : null;
    }

    public static HeartbeatVo getHeartbeat(String raw) {
        return fromData(raw, HeartbeatVo.class);
    }

    /**
     * The order's status (2 = paid), 0 when the answer has none.
     */
    public static int getPayResult(String raw) {
        return dataInt(raw, "status");
    }

    public static ArrayList<LimitOfferVo> getPromo(String raw) {
        return fromData(raw, new TypeToken<ArrayList<LimitOfferVo>>() {}.getType());
    }

    /**
     * Reads data.is_buy; a failed or malformed answer also gives 0.
     */
    public static int getIsBuy(String raw) {
        return dataInt(raw, "is_buy");
    }

    public static ArrayList<ChatGiftVo> getChatGiftList(String raw) {
        // Unlike the other answer lists, this one is never null.
        ArrayList<ChatGiftVo> list = fromData(raw, new TypeToken<ArrayList<ChatGiftVo>>() {}.getType());
        return list != null ? list : new ArrayList<ChatGiftVo>();
    }

    public static OtherUserInfo getPersonCenterItem(String raw) {
        return fromData(raw, OtherUserInfo.class);
    }

    public static AppConfigVo getAppConfig(String raw) {
        return fromData(raw, AppConfigVo.class);
    }

    /**
     * The stored Gson list of the video queue (no answer envelope).
     */
    public static ArrayList<VideoVo> getStoredVideoes(String json) {
        // Unlike getVideoes, this reads the stored text whole; bad or missing text gives null, not
        // an empty list.
        return fromJson(json, new TypeToken<ArrayList<VideoVo>>() {}.getType());
    }

    /**
     * The same model list, but taken from the data member of a server answer.
     */
    public static ArrayList<VideoVo> getVideoes(String raw) {
        return fromData(raw, new TypeToken<ArrayList<VideoVo>>() {}.getType());
    }
}
