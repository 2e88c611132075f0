package com.ixnezo.shoushua.net;

import android.os.Handler;
import android.os.Looper;

import com.gokuai.library.HttpEngine;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.ixnezo.shoushua.data.CreditCardList;
import com.ixnezo.shoushua.data.FragmentRecommData;
import com.ixnezo.shoushua.data.KehuData;
import com.ixnezo.shoushua.data.MainBannerData;
import com.ixnezo.shoushua.data.MainPosData;
import com.ixnezo.shoushua.data.MainShopData;
import com.ixnezo.shoushua.data.MyInfo;
import com.ixnezo.shoushua.data.Mycustomer;
import com.ixnezo.shoushua.data.NewNocardList;
import com.ixnezo.shoushua.data.NoCardInfo;
import com.ixnezo.shoushua.data.ProfiteDayMonth;
import com.ixnezo.shoushua.data.ProfiteDetailsData;
import com.ixnezo.shoushua.data.UserData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's calls to the server. Every call works the same way:
 * <ul>
 * <li>HTTP POST to {@code URL_API_SERVER + "/api/" + name}, body
 * {@code application/x-www-form-urlencoded; charset=UTF-8} with the parameters below (a null value
 * is sent empty; numbers as decimal text).</li>
 * <li>The reply is a JSON object. "UserData" calls read the whole object as UserData (resultCode,
 * message, errorMsg and the user's fields); the other calls read its "data" member as the type
 * below, and answer null when "data" is missing or null (or the body is not JSON).</li>
 * <li>onRequestStart(id) runs at once on the calling thread; the request runs in the background;
 * then on the main thread onReceivedData(id, result, 0) and onRequestEnd(id). An I/O failure or a
 * status other than 200 gives onReceivedData(id, null, 1) and onRequestEnd(id).</li>
 * <li>A SignIn reply with resultCode 0 becomes {@link #getUserData()}.</li>
 * </ul>
 * <pre>
 *  id  path                     parameters                                        result
 *   3  /api/SignIn              phone, password, type                             UserData
 *   4  /api/regist              phone, password, recommPhone, authCode, type      UserData
 *  14  /api/obtainAuthCode      phone, codeType (0 register, 1 reset), type       UserData
 *  16  /api/resetPass           phone, password, confirmPassword, authCode        UserData
 *  38  /api/myinfo              saruNum                                           MyInfo
 *  39  /api/lirunsubmit         saruNum, money, customerType                      UserData
 *  47  /api/mykehuitem          phone, level, page, pageSize, stateType           KehuData
 *  48  /api/getcardinfo         saruNum, type                                     list of NoCardInfo
 *  50  /api/deletecardinfo      id                                                UserData
 * 102  /api/main_banner         saruNum                                           list of MainBannerData
 * 104  /api/main_pos            saruNum, type                                     list of MainPosData
 * 109  /api/query_credit_card   saruNum, cardNum                                  list of CreditCardList
 * 109  /api/mykehuitem_fenxi    saruNum, page, pageSize, type                     KehuData
 * 110  /api/new_nocard_add      saruNum, parentBankId, cardNum                    UserData
 * 111  /api/new_nocard_list_de  saruNum, amount (fen), cardNum                    NewNocardList
 * 113  /api/fragment_recomm     saruNum                                           FragmentRecommData
 * 114  /api/mycustomer          saruNum                                           Mycustomer
 * 115  /api/profiteDay          saruNum                                           ProfiteDayMonth
 * 116  /api/profiteMonth        saruNum                                           ProfiteDayMonth
 * 118  /api/profiteItem         saruNum, params (ThreeDES of a JSON object)       list of ProfiteDetailsData
 * 119  /api/mainShop            saruNum                                           list of MainShopData
 * 120  /api/new_nocard_list_xe  saruNum, amount (fen), cardNum                    NewNocardList
 * </pre>
 */
public class HandBrushHttpEngine {
    /** The server address; set with the system property "shoushua.api.server". */
    public static String URL_API_SERVER = System.getProperty("shoushua.api.server", "http://127.0.0.1:8080");

    private static HandBrushHttpEngine instance;
    private static final Gson GSON = new Gson();
    private final ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
        Thread thread = new Thread(r, "api-request");
        thread.setDaemon(true);
        return thread;
    });
    private UserData userData;

    public static synchronized HandBrushHttpEngine getInstance() {
        if (instance == null) {
            instance = new HandBrushHttpEngine();
        }
        return instance;
    }

    /** The user of the last successful SignIn, null when nobody is signed in. */
    public UserData getUserData() {
        return userData;
    }

    /** Forgets the signed-in user (sign out). */
    public void clearUserData() {
        userData = null;
    }

    public void SignIn(HttpEngine.DataListener l, String phone, String password, String type) {
        post(l, 3, "SignIn", UserData.class, "phone", phone, "password", password, "type", type);
    }

    public void regist(HttpEngine.DataListener l, String phone, String password, String recommPhone, String authCode, String type) {
        post(l, 4, "regist", UserData.class, "phone", phone, "password", password, "recommPhone", recommPhone, "authCode", authCode, "type", type);
    }

    public void obtainAuthCode(HttpEngine.DataListener l, String phone, String codeType, String type) {
        post(l, 14, "obtainAuthCode", UserData.class, "phone", phone, "codeType", codeType, "type", type);
    }

    public void resetPass(HttpEngine.DataListener l, String phone, String password, String confirmPassword, String authCode) {
        post(l, 16, "resetPass", UserData.class, "phone", phone, "password", password, "confirmPassword", confirmPassword, "authCode", authCode);
    }

    public void myinfo(HttpEngine.DataListener l, String saruNum) {
        post(l, 38, "myinfo", MyInfo.class, "saruNum", saruNum);
    }

    public void lirunsubmit(HttpEngine.DataListener l, String saruNum, String money, String customerType) {
        post(l, 39, "lirunsubmit", UserData.class, "saruNum", saruNum, "money", money, "customerType", customerType);
    }

    public void mykehuitem(HttpEngine.DataListener l, String phone, String level, int page, int pageSize, String stateType) {
        post(l, 47, "mykehuitem", KehuData.class, "phone", phone, "level", level, "page", page, "pageSize", pageSize, "stateType", stateType);
    }

    public void getcardinfo(HttpEngine.DataListener l, String saruNum, String type) {
        post(l, 48, "getcardinfo", new TypeToken<ArrayList<NoCardInfo>>() {}.getType(), "saruNum", saruNum, "type", type);
    }

    public void deletecardinfo(HttpEngine.DataListener l, String id) {
        post(l, 50, "deletecardinfo", UserData.class, "id", id);
    }

    public void main_banner(HttpEngine.DataListener l, String saruNum) {
        post(l, 102, "main_banner", new TypeToken<ArrayList<MainBannerData>>() {}.getType(), "saruNum", saruNum);
    }

    public void main_pos(HttpEngine.DataListener l, String saruNum, String type) {
        post(l, 104, "main_pos", new TypeToken<ArrayList<MainPosData>>() {}.getType(), "saruNum", saruNum, "type", type);
    }

    public void query_credit_card(HttpEngine.DataListener l, String saruNum, String cardNum) {
        post(l, 109, "query_credit_card", new TypeToken<ArrayList<CreditCardList>>() {}.getType(), "saruNum", saruNum, "cardNum", cardNum);
    }

    public void mykehuitem_fenxi(HttpEngine.DataListener l, String saruNum, int page, int pageSize, String type) {
        post(l, 109, "mykehuitem_fenxi", KehuData.class, "saruNum", saruNum, "page", page, "pageSize", pageSize, "type", type);
    }

    public void new_nocard_add(HttpEngine.DataListener l, String saruNum, String parentBankId, String cardNum) {
        post(l, 110, "new_nocard_add", UserData.class, "saruNum", saruNum, "parentBankId", parentBankId, "cardNum", cardNum);
    }

    public void new_nocard_list_de(HttpEngine.DataListener l, String saruNum, String amount, String cardNum) {
        post(l, 111, "new_nocard_list_de", NewNocardList.class, "saruNum", saruNum, "amount", amount, "cardNum", cardNum);
    }

    public void fragment_recomm(HttpEngine.DataListener l, String saruNum) {
        post(l, 113, "fragment_recomm", FragmentRecommData.class, "saruNum", saruNum);
    }

    public void mycustomer(HttpEngine.DataListener l, String saruNum) {
        post(l, 114, "mycustomer", Mycustomer.class, "saruNum", saruNum);
    }

    public void profiteDay(HttpEngine.DataListener l, String saruNum) {
        post(l, 115, "profiteDay", ProfiteDayMonth.class, "saruNum", saruNum);
    }

    public void profiteMonth(HttpEngine.DataListener l, String saruNum) {
        post(l, 116, "profiteMonth", ProfiteDayMonth.class, "saruNum", saruNum);
    }

    public void profiteItem(HttpEngine.DataListener l, String saruNum, String params) {
        post(l, 118, "profiteItem", new TypeToken<ArrayList<ProfiteDetailsData>>() {}.getType(), "saruNum", saruNum, "params", params);
    }

    public void mainShop(HttpEngine.DataListener l, String saruNum) {
        post(l, 119, "mainShop", new TypeToken<ArrayList<MainShopData>>() {}.getType(), "saruNum", saruNum);
    }

    public void new_nocard_list_xe(HttpEngine.DataListener l, String saruNum, String amount, String cardNum) {
        post(l, 120, "new_nocard_list_xe", NewNocardList.class, "saruNum", saruNum, "amount", amount, "cardNum", cardNum);
    }

    /**
     * The one request convention described in the class comment; params alternate name, value.
     */
    private void post(final HttpEngine.DataListener listener, final int id, final String name, final Type type, final Object... params) {
        listener.onRequestStart(id);
        final Handler main = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            Object result = null;
            int errorId = 0;
            try {
                result = parse(request(name, params), type);
            } catch (IOException e) {
                errorId = 1;
            }
            final Object data = result;
            final int error = errorId;
            main.post(() -> {
                if (id == 3 && data != null && Integer.valueOf(0).equals(((UserData) data).getResultCode())) {
                    userData = (UserData) data;
                }
                listener.onReceivedData(id, data, error);
                listener.onRequestEnd(id);
            });
        });
    }

    private static String request(String name, Object[] params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            if (form.length() > 0) {
                form.append('&');
            }
            Object value = params[i + 1];
            form.append(params[i]).append('=').append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(URL_API_SERVER + "/api/" + name).openConnection();
        try {
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            }
        } finally {
            conn.disconnect();
        }
    }

    private static Object parse(String body, Type type) {
        try {
            JsonElement root = JsonParser.parseString(body);
            if (!root.isJsonObject()) {
                return null;
            }
            if (type == UserData.class) {
                return GSON.fromJson(root, type);
            }
            JsonElement data = root.getAsJsonObject().get("data");
            return data == null || data.isJsonNull() ? null : GSON.fromJson(data, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
