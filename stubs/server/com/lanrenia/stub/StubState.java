// State of the stand-in server (stubs/server): accounts, codes, balances, acts and orders in memory; billing stays unpaid.
package com.lanrenia.stub;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * State of the stand-in server ({@link StubServer}), in memory and built from the requests:
 * apps, accounts and tokens, SMS and captcha codes, roles, welfare act and tasks, vouchers,
 * orders (never paid), notices, the app/init switches, the pay-log calls and analytics events.
 * A test may read and set any of it; the server locks this object while it answers.
 */
public class StubState {

    /** The app registered from the start; the example and tests may use it. */
    public static final String APP_ID = "1001", APP_KEY = "stubAppKey7477", TG_KEY = "stubTgKey7477";

    public static class App {
        public String appid, appkey, tgkey, appname = "示例游戏";
    }

    public static class Role {
        public String sid, serverName, roleId, roleName;
        public int level;
    }

    public static class Task {
        /** type: "1" level task (need = role level), "6" recharge task (need = yuan paid with coins), "5" invite */
        public String id, type, des, coin, rewardType, direct;
        public int need, minPay;
    }

    public static class Ticket {
        public String id, money, name;
        public int minPay;
        public boolean used;
    }

    public static class Order {
        /** status: "unpaid", or "coin" when paid from the coin balance */
        public String orderId, outOrderId, appid, uid, payType, goods, ticketId, status = "unpaid";
        public BigDecimal money;
        public long time;
    }

    /** One recorded analytics call: path under the collector, last path part, query parameters. */
    public static class Event {
        public String path, name;
        public Map<String, String> params;
    }

    public static class Account {
        public String uid, username, password = "", phone = "", realname = "", idcard = "", secPwd = "",
                openid = "", inviteCode, invitedBy = "", onlineTime = "0";
        public BigDecimal wallet = BigDecimal.ZERO, coinSpent = BigDecimal.ZERO;
        public int coins;
        public Role joined;
        public final List<Role> roles = new ArrayList<>();
        public final Set<String> claimed = new HashSet<>();
        public final List<Task> inviteTasks = new ArrayList<>();
        public final List<Ticket> tickets = new ArrayList<>();
        /** wallet changes as ConsumeBean JSON (type 1 task, 3 to coins, 4 withdrawal) */
        public final List<Map<String, Object>> walletLog = new ArrayList<>();
        /** coin changes as ConsumeBean JSON; "kind" 1 recharge, 2 spending */
        public final List<Map<String, Object>> coinLog = new ArrayList<>();
    }

    public final Map<String, App> apps = new LinkedHashMap<>();
    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final Map<String, Account> tokens = new LinkedHashMap<>();
    public final Map<String, String> sms = new LinkedHashMap<>();
    public final Map<String, String> captchas = new LinkedHashMap<>();
    public String lastCaptcha;
    public final Map<String, Object> switches = new LinkedHashMap<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<Map<String, String>> paylogs = new ArrayList<>();
    public final List<Event> events = new ArrayList<>();
    public final List<Map<String, String>> homeNotices = new ArrayList<>(), userNotices = new ArrayList<>();
    public final List<Map<String, String>> faq = new ArrayList<>();
    public final Set<String> bannedDevices = new HashSet<>(), whitelist = new HashSet<>();
    /** When true, app/deivceInit lets only the devices of {@link #whitelist} in. */
    public boolean whitelistOnly;

    // welfare act
    public String periods = "1";
    public BigDecimal totalMoney = new BigDecimal("1000"), paidOut = BigDecimal.ZERO;
    public long actStart = System.currentTimeMillis() / 1000, actEnd = actStart + 30 * 86400;
    public final List<Map<String, Object>> actTypes = new ArrayList<>();
    public final List<Task> tasks = new ArrayList<>();
    public String inviteReward = "1";
    public final List<String> handcoinGrade = new ArrayList<>(Arrays.asList("6", "30", "68", "128"));
    public final List<String> withdrawal = new ArrayList<>(Arrays.asList("1", "5", "10", "50"));
    public final List<Integer> coinGrades = new ArrayList<>(Arrays.asList(6, 30, 68, 128, 328, 648));

    private final Random random = new Random();
    private int nextUid = 10001, nextOrder = 1, nextTicket = 1;

    public StubState() {
        registerApp(APP_ID, APP_KEY, TG_KEY);
        String[][] sw = {{"login_fcm", "off"}, {"pay_fcm", "off"}, {"regster_fcm", "off"}, {"active_fcm", "off"},
                {"default_idcard_fcm", "off"}, {"pay_type", "off"}, {"get_card_way", "1"}, {"nav_huodong", "on"},
                {"float_ball", "on"}, {"reg_auto", "on"}, {"login_phone", "on"}, {"nav_account", "on"},
                {"nav_homepage", "on"}, {"nav_gift", "on"}, {"nav_publish", "on"}, {"nav_kefu", "on"},
                {"captcha_switch", "off"}, {"alipay_switch", "on"}, {"wechat_switch", "on"}, {"bankcard_switch", "off"},
                {"coin_status", "on"}, {"coupon_switch", "on"}, {"wechat_native_switch", "off"}, {"login_switch", "1"},
                {"addiction_switch", "off"}, {"center_switch", "on"}, {"welfare_reg_switch", "off"}, {"wallet", "on"},
                {"red_switch", "on"}, {"welfare_pay_swtich", "on"}, {"wechat_bing_switch", "off"},
                {"wechat_login_switch", "off"}, {"user_ticked_switch", "off"}};
        for (String[] kv : sw) switches.put(kv[0], kv[1]);
        switches.put("wangye_enable", 0);
        actType(1, "等级红包");
        actType(6, "充值红包");
        addTask("1", "1", "角色等级达到10级", "1", "2", "1", 10);
        addTask("2", "1", "角色等级达到30级", "5", "2", "2", 30);
        addTask("3", "1", "角色等级达到50级", "5", "1", "1", 50).minPay = 30;
        addTask("4", "6", "活动期间手游币消费满6元", "2", "2", "1", 6);
        faqItem("如何找回密码？", "在登录页点击“忘记密码”，用绑定的手机号找回。");
        faqItem("福利红包如何提现？", "关注公众号并绑定帐号后，在“我的钱包”中提现。");
    }

    public synchronized App registerApp(String appid, String appkey, String tgkey) {
        App a = new App();
        a.appid = appid;
        a.appkey = appkey;
        a.tgkey = tgkey;
        apps.put(appid, a);
        return a;
    }

    public synchronized void setSwitch(String key, Object value) {
        switches.put(key, value);
    }

    /** The last SMS code sent to this phone, or null. */
    public synchronized String smsCode(String phone) {
        return sms.get(phone);
    }

    public synchronized Account account(String username) {
        for (Account a : accounts.values()) if (a.username.equals(username)) return a;
        return null;
    }

    public synchronized Account accountByUid(String uid) {
        return uid == null ? null : accounts.get(uid);
    }

    public synchronized Account accountByPhone(String phone) {
        for (Account a : accounts.values()) if (!a.phone.isEmpty() && a.phone.equals(phone)) return a;
        return null;
    }

    /** The newest order with this cp order id (out_orderid), or null. */
    public synchronized Order order(String outOrderId) {
        for (int i = orders.size() - 1; i >= 0; i--) if (orders.get(i).outOrderId.equals(outOrderId)) return orders.get(i);
        return null;
    }

    /** Recorded analytics calls whose last path part is name (e.g. "login"). */
    public synchronized List<Event> events(String name) {
        List<Event> l = new ArrayList<>();
        for (Event e : events) if (e.name.equals(name)) l.add(e);
        return l;
    }

    public synchronized void addHomeNotice(String title, String content) {
        homeNotices.add(item("title", title, "content", content));
    }

    public synchronized void addUserNotice(String title, String content) {
        userNotices.add(item("title", title, "content", content));
    }

    public synchronized Task addTask(String id, String type, String des, String coin, String rewardType, String direct, int need) {
        Task t = new Task();
        t.id = id;
        t.type = type;
        t.des = des;
        t.coin = coin;
        t.rewardType = rewardType;
        t.direct = direct;
        t.need = need;
        tasks.add(t);
        return t;
    }

    public synchronized void actType(int type, String name) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", type);
        m.put("name", name);
        actTypes.add(m);
    }

    public synchronized void faqItem(String title, String content) {
        faq.add(item("title", title, "content", content));
    }

    /** Drops every login token of the account: the next pollingCheck reports it logged out. */
    public synchronized void kick(String uid) {
        tokens.values().removeIf(a -> a.uid.equals(uid));
    }

    /** A valid 18-digit ID number (GB 11643 check digit) for a birth date yyyyMMdd. */
    public static String idNumber(String birth) {
        String s = "110101" + birth + "123";
        return s + checkDigit(s);
    }

    static char checkDigit(String id) {
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11);
    }

    // ---- used by the server ----

    static Map<String, String> item(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    public Account newAccount(String username, String password) {
        Account a = new Account();
        a.uid = String.valueOf(nextUid++);
        a.username = username;
        a.password = password;
        do {
            a.inviteCode = code(6, "ABCDEFGHJKLMNPQRSTUVWXYZ23456789");
        } while (byInviteCode(a.inviteCode) != null);
        accounts.put(a.uid, a);
        return a;
    }

    Account byInviteCode(String code) {
        for (Account a : accounts.values()) if (a.inviteCode.equalsIgnoreCase(code)) return a;
        return null;
    }

    Account byOpenid(String openid) {
        for (Account a : accounts.values()) if (a.openid.equals(openid)) return a;
        return null;
    }

    String token(Account a) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, a);
        return t;
    }

    String code(int n, String chars) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(chars.charAt(random.nextInt(chars.length())));
        return b.toString();
    }

    Order newOrder(Account a, String appid, String out, BigDecimal money, String payType, String goods) {
        Order o = new Order();
        o.orderId = "SO" + new SimpleDateFormat("yyyyMMdd").format(System.currentTimeMillis()) + (100000 + nextOrder++);
        o.outOrderId = out;
        o.appid = appid;
        o.uid = a.uid;
        o.money = money;
        o.payType = payType;
        o.goods = goods;
        o.time = System.currentTimeMillis() / 1000;
        orders.add(o);
        return o;
    }

    Ticket newTicket(Account a, Task t) {
        Ticket k = new Ticket();
        k.id = String.valueOf(nextTicket++);
        k.money = t.coin;
        k.minPay = t.minPay;
        k.name = t.coin + "元代金券";
        a.tickets.add(k);
        return k;
    }

    List<Task> tasksOf(Account a) {
        List<Task> l = new ArrayList<>(tasks);
        l.addAll(a.inviteTasks);
        return l;
    }

    /** "1" not reached, "2" reached and not claimed, "3" claimed. */
    String status(Account a, Task t) {
        if (a.claimed.contains(t.id)) return "3";
        if ("5".equals(t.type)) return "2";
        if ("6".equals(t.type)) return a.coinSpent.compareTo(new BigDecimal(t.need)) >= 0 ? "2" : "1";
        return a.joined != null && a.joined.level >= t.need ? "2" : "1";
    }

    static List<Map<String, Object>> newestFirst(List<Map<String, Object>> l) {
        List<Map<String, Object>> r = new ArrayList<>(l);
        Collections.reverse(r);
        return r;
    }
}
