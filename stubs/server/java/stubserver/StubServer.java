// A small stand-in of the app's server for running and testing the app here, answering
// HandBrushHttpEngine's calls from stub-data.json; not the real server.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.*;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.imageio.ImageIO;

/** Serves /api/NAME (form POST, JSON reply) and /img/NAME.png from an in-memory copy of the records. */
public class StubServer {
    static class Account { String phone, password, saruNum, name, customerLevel, saruCertNo, showFlag, secretKey,
            saruAllname, saruBackcard, parentBankName; int renMark; List<String> explain; }
    static class Customer { String owner, name, phone, relation, kind, customerLevel; boolean agent, certified; int daysAgo; }
    static class Card { String id, owner, cardName, cvv2, phone, expData, idcardNum, bankName; }
    static class Bank { String parentBankId, parentBankName; List<String> prefixes; }
    static class Channel { String channelNo, imgUrl, transUrl, transName, remark, kind; boolean open;
        int isRedBag, type, return_type, trans_type, isCore, starCount, useCount;
        double rate, rate1, rate2, minAmt, maxAmt, settleRate, settleRate1, settleRate2, channelRate; }
    static class Profit { int id, daysAgo; String owner, bizType, reason; double amount; boolean team;
        LocalDate date() { return LocalDate.now().minusDays(daysAgo); } }
    static class Banner { String ahpName, ahpPath, ahpImg; }
    static class Pos { String hpgName, hpgGoodurl, gdsId, hpgImg; }
    static class Shop { String shopName, urlPath, shopImg; }
    static class Data { String servicePhone; List<Account> accounts; List<Customer> customers; List<Card> cards;
        List<Bank> banks; List<Channel> channels; List<Profit> profits; List<Banner> banners; List<Pos> pos; List<Shop> shops; }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final List<String> ACCOUNT_CALLS = List.of("main_banner", "main_pos", "mainShop", "myinfo", "lirunsubmit",
            "mykehuitem", "mykehuitem_fenxi", "getcardinfo", "query_credit_card", "new_nocard_add", "new_nocard_list_de",
            "new_nocard_list_xe", "fragment_recomm", "mycustomer", "profiteDay", "profiteMonth", "profiteItem");
    private static final String[] BIZ = {"REDBAG", "任务奖励", "PAYMENT", "交易分润", "CASH", "收益提现", "CASH_RATE", "提现返利",
            "UPGRADE", "会员升级", "REWARD", "商城积分", "SHOP", "商城返利"};
    private final HttpServer server;
    private final Data db;
    private final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    private StubServer(int port) throws IOException {
        // Each start reads stub-data.json into memory again. Registrations, added or deleted
        // cards, withdrawals and password resets change only this copy, so they are lost once the
        // server stops.
        try (InputStream in = StubServer.class.getResourceAsStream("/stub-data.json")) {
            db = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static StubServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        StubServer stub = new StubServer(port);
        stub.server.start();
        return stub;
    }

    public String url() {
        InetSocketAddress a = server.getAddress();
        return "http://" + a.getAddress().getHostAddress() + ":" + a.getPort();
    }

    public synchronized String authCode(String phone) {
        return codes.get(phone);
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[stub server] listening on " + stub.url());
    }

    /** Decrypts the app's ThreeDES parameter (Base64 of DESede/ECB/PKCS5Padding); null when it cannot. */
    public static String decrypt(String base64, String key) {
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("desede")
                    .generateSecret(new DESedeKeySpec(key.getBytes(StandardCharsets.UTF_8))));
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Requests are handled one at a time under this object's lock. authCode takes the same lock,
     * so a test reading a code never sees codes in the middle of an update.
     */
    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/") && path.endsWith(".png")) {
                send(ex, "image/png", png(path.substring(5)));
                return;
            }
            Object reply = path.startsWith("/api/") ? api(path.substring(5), form(ex)) : null;
            if (reply == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            send(ex, "application/json; charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Object api(String name, Map<String, String> p) {
        switch (name) {
            case "SignIn": return signIn(find(db.accounts, a -> a.phone.equals(p.get("phone"))), p.get("password"));
            case "obtainAuthCode": return obtainAuthCode(p.get("phone"), p.get("codeType"));
            case "regist": return regist(p);
            case "resetPass": return resetPass(p);
            case "deletecardinfo": return deleteCard(p.get("id"));
            default:
                if (!ACCOUNT_CALLS.contains(name)) {
                    return null;
                }
                // mykehuitem names the account by phone (or saruNum), every other call by saruNum.
                String who = name.equals("mykehuitem") ? p.get("phone") : p.get("saruNum");
                // The account comes from the saruNum parameter alone (or the phone for
                // mykehuitem). No other request parameter is checked to tie the caller to that
                // account.
                Account acct = find(db.accounts, a -> a.saruNum.equals(who) || name.equals("mykehuitem") && a.phone.equals(who));
                return acct == null ? map("resultCode", 1, "message", "登录超时") : accountCall(name, acct, p);
        }
    }

    private Object accountCall(String name, Account acct, Map<String, String> p) {
        List<Customer> custs = filter(db.customers, c -> c.owner.equals(acct.saruNum));
        List<Profit> profits = filter(db.profits, e -> e.owner.equals(acct.saruNum));
        switch (name) {
            case "main_banner": return data(each(db.banners, b -> map("ahpName", b.ahpName, "ahpPath", abs(b.ahpPath),
                    "ahpImg", abs(b.ahpImg))));
            case "main_pos": return data(each(db.pos, b -> map("hpgName", b.hpgName, "hpgGoodurl", abs(b.hpgGoodurl),
                    "gdsId", b.gdsId, "hpgImg", abs(b.hpgImg))));
            case "mainShop": return data(each(db.shops, b -> map("shopName", b.shopName, "urlPath", abs(b.urlPath),
                    "shopImg", abs(b.shopImg))));
            case "myinfo": return data(map("saruAllname", acct.saruAllname, "saruCertno", acct.saruCertNo, "saruBackcard",
                    acct.saruBackcard, "parentBankName", acct.parentBankName, "customerLevel", acct.customerLevel, "explain", acct.explain));
            case "lirunsubmit": return withdraw(acct, profits, p.get("money"));
            case "mykehuitem": {
                String level = p.get("level"), state = p.get("stateType");
                return page(filter(custs, c -> ("A".equals(level) ? c.agent : c.relation.equals(level))
                        && ("1".equals(state) ? c.certified : !"2".equals(state) || !c.certified)), p);
            }
            case "mykehuitem_fenxi": {
                String kind = "1".equals(p.get("type")) ? "novice" : "2".equals(p.get("type")) ? "potential"
                        : "3".equals(p.get("type")) ? "loss" : "active";
                return page(filter(custs, c -> c.kind.equals(kind)), p);
            }
            case "getcardinfo": return data(each(filter(db.cards, c -> c.owner.equals(acct.saruNum)), c -> map("id", c.id,
                    "cardName", c.cardName, "cvv2", c.cvv2, "phone", c.phone, "expData", c.expData, "idcardNum", c.idcardNum,
                    "bankName", c.bankName)));
            case "query_credit_card": {
                String num = p.getOrDefault("cardNum", "");
                return data(each(filter(db.banks, b -> b.prefixes.stream().anyMatch(num::startsWith)),
                        b -> map("parentBankId", b.parentBankId, "parentBankName", b.parentBankName)));
            }
            case "new_nocard_add": return addCard(acct, p.get("parentBankId"), p.getOrDefault("cardNum", ""));
            case "new_nocard_list_de": case "new_nocard_list_xe": {
                String kind = name.endsWith("_de") ? "de" : "xe";
                double yuan = number(p.get("amount")) / 100;
                List<Channel> all = filter(db.channels, c -> c.kind.equals(kind));
                Predicate<Channel> ok = c -> c.open && c.minAmt <= yuan && yuan <= c.maxAmt;
                return data(map("avaliableList", each(filter(all, ok), this::channel),
                        "notAvaliableList", each(filter(all, ok.negate()), this::channel)));
            }
            case "fragment_recomm": return data(map("today", sum(profits, e -> e.daysAgo == 0),
                    "thisMonth", sum(profits, e -> sameMonth(e.date())), "totalSum", sum(profits, e -> true),
                    "redEnvelopes", count(profits, e -> e.daysAgo == 0 && e.bizType.equals("REDBAG")),
                    "customer", count(custs, c -> c.daysAgo == 0)));
            case "mycustomer": return data(map("novice", count(custs, c -> c.kind.equals("novice")),
                    "potential", count(custs, c -> c.kind.equals("potential")), "loss", count(custs, c -> c.kind.equals("loss")),
                    "active", count(custs, c -> c.kind.equals("active")), "toDayAdd", count(custs, c -> c.daysAgo == 0),
                    "toMonthAdd", count(custs, c -> sameMonth(LocalDate.now().minusDays(c.daysAgo))), "custCount", custs.size(),
                    "toDayAddCust", count(custs, c -> c.daysAgo == 0 && !c.agent), "toDayAddAgent", count(custs, c -> c.daysAgo == 0 && c.agent),
                    "downCust", count(custs, c -> !c.agent), "downAgent", count(custs, c -> c.agent)));
            case "profiteDay": return profitSummary(profits, e -> e.date().toString(), true);
            case "profiteMonth": return profitSummary(profits, e -> e.date().toString().substring(0, 7), false);
            case "profiteItem": return profitItems(acct, profits, p.get("params"));
            default: return null;
        }
    }

    // ---- accounts and codes

    private Object signIn(Account a, String password) {
        if (a == null || !a.password.equals(password)) {
            return result(1, "手机号或密码错误");
        }
        Map<String, Object> r = result(0, "登录成功");
        r.putAll(map("saruNum", a.saruNum, "name", a.name, "renMark", a.renMark, "customerLevel", a.customerLevel,
                "saruCertNo", a.saruCertNo, "showFlag", a.showFlag, "secretKey", a.secretKey, "servicePhone", db.servicePhone));
        return r;
    }

    private Object obtainAuthCode(String phone, String codeType) {
        boolean registered = find(db.accounts, a -> a.phone.equals(phone)) != null;
        String refused = "0".equals(codeType) && registered ? "该手机号已注册" : "1".equals(codeType) && !registered ? "该手机号未注册" : null;
        if (refused != null) {
            return result(1, refused);
        }
        // Codes have no expiry. A code stays valid until a successful regist or resetPass removes
        // it, and a new request for the same phone replaces it.
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        // The code is not delivered anywhere. It is only stored in codes and printed here, and
        // tests read it back through authCode.
        System.out.println("[stub server] auth code for " + phone + ": " + code);
        return result(0, "验证码已发送");
    }

    private boolean codeOk(Map<String, String> p) {
        String code = codes.get(p.get("phone"));
        return code != null && code.equals(p.get("authCode"));
    }

    private Object regist(Map<String, String> p) {
        String phone = p.get("phone");
        String refused = !codeOk(p) ? "验证码错误" : find(db.accounts, a -> a.phone.equals(phone)) != null ? "该手机号已注册" : null;
        if (refused != null) {
            return result(1, refused);
        }
        Account recommender = find(db.accounts, x -> x.phone.equals(p.get("recommPhone")));
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
        String key = random.ints(24, 0, chars.length()).mapToObj(i -> String.valueOf(chars.charAt(i))).collect(Collectors.joining());
        long saruNum = db.accounts.stream().mapToLong(x -> Long.parseLong(x.saruNum)).max().orElse(88000000) + 1;
        // The new user starts unverified, with no cert data, and the first account's withdrawal tips.
        db.accounts.add(make(Account.class, "phone", phone, "password", p.get("password"), "saruNum", String.valueOf(saruNum),
                "name", phone, "renMark", 0, "customerLevel", "1", "saruCertNo", "", "showFlag", "11111", "secretKey", key,
                "saruAllname", "", "saruBackcard", "", "parentBankName", "", "explain", db.accounts.get(0).explain));
        if (recommender != null) {
            db.customers.add(make(Customer.class, "owner", recommender.saruNum, "name", phone, "phone", phone, "relation", "1",
                    "agent", false, "certified", false, "kind", "novice", "daysAgo", 0, "customerLevel", "1"));
        }
        codes.remove(phone);
        return result(0, "注册成功");
    }

    private Object resetPass(Map<String, String> p) {
        Account a = find(db.accounts, x -> x.phone.equals(p.get("phone")));
        String refused = !codeOk(p) ? "验证码错误" : !p.getOrDefault("password", "").equals(p.get("confirmPassword"))
                ? "两次密码不一致" : a == null ? "该手机号未注册" : null;
        if (refused != null) {
            return result(1, refused);
        }
        a.password = p.get("password");
        codes.remove(a.phone);
        return result(0, "密码修改成功");
    }

    // ---- customers, cards and channels

    /** One page of customers, newest first: {total, list}. */
    private Object page(List<Customer> all, Map<String, String> p) {
        int size = (int) Math.max(1, number(p.getOrDefault("pageSize", "10")));
        int from = (int) Math.max(0, (number(p.getOrDefault("page", "1")) - 1) * size);
        all.sort(Comparator.comparingInt(c -> c.daysAgo));
        List<Object> list = new ArrayList<>();
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            Customer c = all.get(i);
            list.add(map("name", c.name, "phone", c.phone, "createTime", LocalDate.now().minusDays(c.daysAgo).toString(),
                    "state", c.certified ? "已认证" : "未认证", "customerLevel", c.customerLevel));
        }
        return data(map("total", all.size(), "list", list));
    }

    private Object deleteCard(String id) {
        Card card = find(db.cards, c -> c.id.equals(id));
        if (card == null) {
            return result(1, "卡片不存在");
        }
        db.cards.remove(card);
        return result(0, "删除成功");
    }

    private Object addCard(Account acct, String bankId, String cardNum) {
        Bank bank = find(db.banks, b -> b.parentBankId.equals(bankId));
        String refused = bank == null ? "请选择所属银行"
                : find(db.cards, c -> c.owner.equals(acct.saruNum) && c.cardName.equals(cardNum)) != null ? "该卡已添加" : null;
        if (refused != null) {
            return result(1, refused);
        }
        long id = db.cards.stream().mapToLong(x -> Long.parseLong(x.id)).max().orElse(0) + 1;
        db.cards.add(make(Card.class, "id", String.valueOf(id), "owner", acct.saruNum, "cardName", cardNum, "cvv2", "",
                "phone", acct.phone, "expData", "", "idcardNum", acct.saruCertNo, "bankName", bank.parentBankName));
        return result(0, "添加成功");
    }

    private Object channel(Channel c) {
        JsonObject o = GSON.toJsonTree(c).getAsJsonObject();
        o.remove("kind");
        o.remove("open");
        if (c.imgUrl != null) {
            o.addProperty("imgUrl", abs(c.imgUrl));
        }
        return o;
    }

    // ---- profits

    private static boolean sameMonth(LocalDate d) {
        LocalDate now = LocalDate.now();
        return d.getYear() == now.getYear() && d.getMonth() == now.getMonth();
    }

    /** Sum of the entries matching f, CASH left out, to two decimals. */
    private static double sum(List<Profit> profits, Predicate<Profit> f) {
        return round(profits.stream().filter(e -> !e.bizType.equals("CASH") && f.test(e)).mapToDouble(e -> e.amount).sum());
    }

    /** Withdrawable balance: every entry, CASH counted negative. */
    private static double balance(List<Profit> profits) {
        return round(profits.stream().mapToDouble(e -> e.bizType.equals("CASH") ? -e.amount : e.amount).sum());
    }

    private Object profitSummary(List<Profit> profits, Function<Profit, String> period, boolean daily) {
        Map<String, List<Profit>> groups = new TreeMap<>((x, y) -> y.compareTo(x));
        for (Profit e : profits) {
            groups.computeIfAbsent(period.apply(e), k -> new ArrayList<>()).add(e);
        }
        List<Object> items = new ArrayList<>();
        groups.forEach((date, list) -> items.add(map("amt", sum(list, e -> true), "profitDate", date,
                "profitWeek", daily ? "星期" + "一二三四五六日".charAt(LocalDate.parse(date).getDayOfWeek().getValue() - 1) : "")));
        return data(map("profitToday", sum(profits, e -> e.daysAgo == 0),
                "profitMonth", sum(profits, e -> sameMonth(e.date()) && !e.bizType.equals("CASH_RATE") && !e.bizType.equals("SHOP")),
                "myProfit", sum(profits, e -> !e.team), "profitTeam", sum(profits, e -> e.team),
                "profit", balance(profits), "profitDetailVo", items));
    }

    private Object profitItems(Account acct, List<Profit> profits, String params) {
        String json = params == null ? null : decrypt(params, acct.secretKey);
        String date;
        try {
            date = JsonParser.parseString(json).getAsJsonObject().get("profitDate").getAsString();
        } catch (RuntimeException e) {
            return result(1, "参数错误");
        }
        List<Object> list = new ArrayList<>();
        for (Profit e : profits) {
            if (e.date().toString().startsWith(date)) {
                int i = List.of(BIZ).indexOf(e.bizType);
                list.add(map("amount", e.amount, "bizType", e.bizType, "bizTypeDesc", i < 0 ? e.bizType : BIZ[i + 1],
                        "reason", e.reason, "profiteAccountHistoryId", e.id));
            }
        }
        return data(list);
    }

    private Object withdraw(Account acct, List<Profit> profits, String money) {
        double amount = number(money);
        if (!(amount > 0) || amount > balance(profits)) {
            return result(1, "提现金额超过可提现余额");
        }
        int id = db.profits.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
        db.profits.add(make(Profit.class, "id", id, "owner", acct.saruNum, "daysAgo", 0, "bizType", "CASH", "amount", amount,
                "reason", "收益提现", "team", false));
        return result(0, "提现成功");
    }

    // ---- helpers

    private static <T> T find(List<T> list, Predicate<T> f) {
        return list.stream().filter(f).findFirst().orElse(null);
    }

    private static <T> List<T> filter(List<T> list, Predicate<T> f) {
        return list.stream().filter(f).collect(Collectors.toList());
    }

    private static <T> List<Object> each(List<T> list, Function<T, Object> f) {
        return list.stream().map(f).collect(Collectors.toList());
    }

    /** A new record from name/value pairs, the way the records file spells them. */
    private static <T> T make(Class<T> type, Object... kv) {
        return GSON.fromJson(GSON.toJsonTree(map(kv)), type);
    }

    private static <T> int count(List<T> list, Predicate<T> f) {
        return (int) list.stream().filter(f).count();
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private String abs(String path) {
        return path.startsWith("/") ? url() + path : path;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> result(int code, String reason) {
        return map("resultCode", code, "errorMsg", reason, "message", reason);
    }

    private static Object data(Object data) {
        return map("resultCode", 0, "data", data);
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String query = ex.getRequestURI().getRawQuery();
        Map<String, String> p = new HashMap<>();
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    /**
     * No image file is read. Every name gets a 64x64 square of one colour, taken from the low 24
     * bits of the name's hashCode, so the same name always gives the same colour.
     */
    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(new Color(name.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, 64, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
