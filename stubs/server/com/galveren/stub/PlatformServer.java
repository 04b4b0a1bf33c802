// Stand-in for the game platform's sign-in and billing server, which cannot be had here: accounts live in memory, verification codes are printed to its log since no SMS gateway can be had, and billing answers unpaid.
package com.galveren.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 平台服务端替身：POST /api.php?m=..&a=..，回复 {"flag","info","data"}。
 * 另外提供 /files/（图片、生成的安装包）、/pay 支付页和 /xmrk.abc456/return 返回页。
 */
public class PlatformServer {
    private static final String TAG = "[platform-stub] ";
    private static final String NAME_RULE = "^[a-zA-Z][a-zA-Z0-9_]{5,15}$";
    private static final List<String> SECRETS = Arrays.asList("password", "mobilepassword", "old_pwd", "new_pwd", "re_pwd");
    private static final byte[] APK = new byte[200 * 1024]; // 生成的安装包内容，固定不变

    static {
        for (int i = 0; i < APK.length; i++) {
            APK[i] = (byte) (i * 31 + (i >> 8));
        }
    }

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();      // mobile + "#" + type -> code
    private final Map<String, String> lastCodes = new HashMap<>();  // mobile -> last code
    private final List<String> issuedNames = new ArrayList<>();
    private final List<String> reports = new ArrayList<>();
    private volatile boolean down;
    private int nextUserId = 10001;
    private int nextOrder = 1;

    private static final class User {
        String id, username, password, mobile = "", thename = "", idcard = "", coin = "0", vouchers = "0";
    }

    private static final class Order {
        String sn, username, totalFee, way, status, createTime;
        Map<String, String> params; // 下单时的其余参数（不含密码）
    }

    /** 已是 JSON 文本的值，原样写出 */
    private record Json(String text) {
    }

    /** 请求失败，info 说明原因 */
    private static final class Fail extends Exception {
        Fail(String info) {
            super(info);
        }
    }

    private PlatformServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(executor);
        server.createContext("/api.php", this::handleApi);
        server.createContext("/files/", this::handleFile);
        server.createContext("/pay", this::handlePage);
        server.createContext("/xmrk.abc456/return", this::handlePage);
    }

    public static PlatformServer start(int port) {
        try {
            PlatformServer ps = new PlatformServer(port);
            ps.server.start();
            log("started at " + ps.url());
            return ps;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8089).url());
        Thread.currentThread().join();
    }

    // ---- test-only hooks ----

    public synchronized void setOrderPaid(String orderSn) {
        Order order = orders.get(orderSn);
        require(order != null, "no order " + orderSn);
        order.status = "1";
    }

    public synchronized void setBalance(String username, String coin, String vouchers) {
        User user = users.get(username);
        require(user != null, "no user " + username);
        user.coin = money(new BigDecimal(coin));
        user.vouchers = money(new BigDecimal(vouchers));
    }

    public synchronized String lastCode(String mobile) {
        return lastCodes.get(mobile);
    }

    public synchronized List<String> reports() {
        return new ArrayList<>(reports);
    }

    /** While down, api requests get no answer: the connection closes, as when the server is unreachable. */
    public void setDown(boolean down) {
        this.down = down;
    }

    private static void require(boolean ok, String what) {
        if (!ok) {
            throw new IllegalArgumentException(what);
        }
    }

    // ---- api ----

    private void handleApi(HttpExchange ex) throws IOException {
        if (down) {
            ex.close();
            return;
        }
        Map<String, String> p = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        String action = p.getOrDefault("a", "");
        log(describe(action, p, "a"));
        String body;
        try {
            synchronized (this) {
                body = dispatch(action, p);
            }
        } catch (Fail f) {
            body = reply("error", f.getMessage(), "");
        }
        send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private String dispatch(String a, Map<String, String> p) throws Fail {
        switch (a) {
            case "login": {
                String name = need(p, "username");
                String pass = need(p, "password");
                User u = users.containsKey(name) ? users.get(name) : byMobile(name);
                check(u != null, "账号不存在");
                check(u.password.equals(pass), "密码错误");
                return reply("success", "登录成功", obj("data", userJson(u)));
            }
            case "register":
            case "registered": {
                String name = need(p, "username");
                String pass = need(p, "password");
                check(name.matches(NAME_RULE), "用户名格式不正确，须以字母开头，6-16位字母或数字");
                check(!mobileTaken(name), "用户名已存在");
                return reply("success", "注册成功", obj("data", userJson(newUser(name, pass, ""))));
            }
            case "Akeytotryout": {
                String name = "sw" + String.format("%08d", random.nextInt(100000000));
                while (users.containsKey(name) || issuedNames.contains(name)) {
                    name = "sw" + String.format("%08d", random.nextInt(100000000));
                }
                issuedNames.add(name);
                return reply("success", "获取成功", name);
            }
            case "send_code":
                return sendCode(p);
            case "progenitor": {
                String mobile = mobile(p, "mobilename");
                String pass = need(p, "mobilepassword");
                String code = need(p, "verification");
                check(!mobileTaken(mobile), "该手机号已注册");
                useCode(mobile, "3", code);
                return reply("success", "注册成功", obj("count", userJson(newUser(mobile, pass, mobile))));
            }
            case "Forgotpassword": {
                String mobile = need(p, "mobilephone");
                String code = need(p, "verification");
                String pass = need(p, "password");
                User u = byMobile(mobile);
                check(u != null, "该手机号未绑定账号");
                useCode(mobile, "2", code);
                u.password = pass;
                return reply("success", "密码修改成功", "");
            }
            case "modify_pwd": {
                User u = auth(p);
                String newPwd = need(p, "new_pwd");
                check(u.password.equals(need(p, "old_pwd")), "原密码错误");
                check(newPwd.equals(need(p, "re_pwd")), "两次输入的新密码不一致");
                u.password = newPwd;
                return reply("success", "密码修改成功", "");
            }
            case "bind_mobile": {
                User u = auth(p);
                String mobile = mobile(p, "mobile");
                String code = need(p, "captcha");
                check(u.mobile.isEmpty(), "该账号已绑定手机");
                check(!mobileTaken(mobile), "该手机号已绑定");
                useCode(mobile, "1", code);
                u.mobile = mobile;
                return reply("success", "绑定成功", "");
            }
            case "unbundling": {
                User u = byId(need(p, "mobileId"));
                String code = need(p, "verification");
                check(!u.mobile.isEmpty(), "该账号未绑定手机");
                useCode(u.mobile, "4", code);
                u.mobile = "";
                return reply("success", "解绑成功", "");
            }
            case "authentication": {
                User u = byId(need(p, "userId"));
                String thename = need(p, "thename");
                String idcard = need(p, "idcard");
                check(idcard.matches("\\d{17}[\\dXx]|\\d{15}"), "身份证号格式不正确");
                u.thename = thename;
                u.idcard = idcard;
                return reply("success", "认证成功", "");
            }
            case "agreement":
                return reply("success", "获取成功", obj("data", obj("agreement", text("agreement.txt"))));
            case "contact":
                return reply("success", "获取成功", obj("data", new Json(text("contact.json"))));
            case "getUserInfo": {
                User u = auth(p);
                return reply("success", "获取成功", obj("data", obj("vouchers", u.vouchers, "coin", u.coin)));
            }
            case "gamecard_list":
                auth(p);
                return reply("success", "获取成功", new Json(text("gifts.json")));
            case "moregames":
                return reply("success", "获取成功", new Json(text("moregames.json")));
            case "kj_ali_wap_pay_get_url":
            case "do_pay":
            case "getkuaijie_url": {
                User u = auth(p);
                fee(p);
                String way = a.equals("do_pay") ? "wechat" : a.equals("getkuaijie_url") ? "union" : "alipay";
                Order o = newOrder(u, way, "0", p);
                String payUrl = url() + "/pay?order_sn=" + o.sn;
                return reply("success", "下单成功", obj("data", obj("pay_url", payUrl, "order_sn", o.sn)));
            }
            case "get_order_status": {
                User u = auth(p);
                Order o = orders.get(need(p, "order_sn"));
                check(o != null && o.username.equals(u.username), "订单不存在");
                return reply("success", "查询成功", obj("data", obj("status", o.status, "total_fee", o.totalFee,
                        "order_sn", o.sn, "create_time", o.createTime)));
            }
            case "doConvert":
            case "doConvertLQ": {
                User u = auth(p);
                BigDecimal fee = fee(p);
                boolean coin = a.equals("doConvert");
                BigDecimal balance = new BigDecimal(coin ? u.coin : u.vouchers);
                check(balance.compareTo(fee) >= 0, coin ? "平台币余额不足" : "礼券余额不足");
                String left = money(balance.subtract(fee));
                u.coin = coin ? left : u.coin;
                u.vouchers = coin ? u.vouchers : left;
                newOrder(u, coin ? "coin" : "vouchers", "1", p);
                return reply("success", "支付成功", "");
            }
            case "chat_info":
            case "upgrade":
                reports.add(describe(a, p, "a", "m", "system_platform"));
                return reply("success", "上报成功", obj("data", obj("err", 0, "errmsg", "上报成功")));
            default:
                throw new Fail("未知接口");
        }
    }

    private String sendCode(Map<String, String> p) throws Fail {
        String mobile = mobile(p, "mobile");
        String type = need(p, "code_type");
        check(type.matches("[1-4]"), "验证码类型错误");
        User me = type.equals("1") || type.equals("4") ? auth(p) : null;
        if (type.equals("1") || type.equals("3")) {
            check(!mobileTaken(mobile), type.equals("1") ? "该手机号已绑定" : "该手机号已注册");
        } else if (type.equals("2")) {
            check(byMobile(mobile) != null, "该手机号未绑定账号");
        } else {
            check(me.mobile.equals(mobile), "该手机号未绑定当前账号");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile + "#" + type, code);
        lastCodes.put(mobile, code);
        log("code " + code + " for mobile " + mobile + " (type " + type + ")");
        return reply("success", "验证码发送成功", "");
    }

    private Order newOrder(User u, String way, String status, Map<String, String> p) {
        Date now = new Date();
        Order o = new Order();
        o.sn = "SP" + new SimpleDateFormat("yyyyMMddHHmmss").format(now) + String.format("%05d", nextOrder++);
        o.username = u.username;
        o.totalFee = p.get("total_fee").trim();
        o.way = way;
        o.status = status;
        o.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now);
        o.params = new LinkedHashMap<>(p);
        o.params.keySet().removeAll(SECRETS);
        orders.put(o.sn, o);
        log("order " + o.sn + " " + way + " " + o.totalFee + " for " + u.username + ("1".equals(status) ? " (paid)" : " (unpaid)"));
        return o;
    }

    private User newUser(String name, String pass, String mobile) {
        User u = new User();
        u.id = String.valueOf(nextUserId++);
        u.username = name;
        u.password = pass;
        u.mobile = mobile;
        users.put(name, u);
        return u;
    }

    private User auth(Map<String, String> p) throws Fail {
        String name = p.getOrDefault("username", "");
        String pass = p.getOrDefault("password", "");
        check(!name.isEmpty() && !pass.isEmpty(), "请先登录");
        User u = users.get(name);
        check(u != null, "账号不存在");
        check(u.password.equals(pass), "密码错误");
        return u;
    }

    private User byMobile(String mobile) {
        return users.values().stream().filter(u -> !mobile.isEmpty() && u.mobile.equals(mobile)).findFirst().orElse(null);
    }

    private User byId(String id) throws Fail {
        User u = users.values().stream().filter(x -> x.id.equals(id)).findFirst().orElse(null);
        check(u != null, "账号不存在");
        return u;
    }

    private boolean mobileTaken(String mobile) {
        return byMobile(mobile) != null || users.containsKey(mobile);
    }

    private static String mobile(Map<String, String> p, String key) throws Fail {
        String m = need(p, key);
        check(m.matches("\\d{11}"), "手机号格式不正确");
        return m;
    }

    private void useCode(String mobile, String type, String code) throws Fail {
        String key = mobile + "#" + type;
        check(code.equals(codes.get(key)), "验证码错误");
        codes.remove(key);
    }

    private static void check(boolean ok, String info) throws Fail {
        if (!ok) {
            throw new Fail(info);
        }
    }

    private static String need(Map<String, String> p, String key) throws Fail {
        String v = p.get(key);
        check(v != null && !v.trim().isEmpty(), "参数缺失：" + key);
        return v.trim();
    }

    private static BigDecimal fee(Map<String, String> p) throws Fail {
        String s = need(p, "total_fee");
        check(s.matches("\\d+(\\.\\d{1,2})?"), "金额格式不正确");
        BigDecimal fee = new BigDecimal(s);
        check(fee.signum() > 0, "金额必须大于0");
        return fee;
    }

    private static String money(BigDecimal v) {
        return v.signum() == 0 ? "0" : v.stripTrailingZeros().toPlainString();
    }

    private static Json userJson(User u) {
        return obj("user_id", u.id, "username", u.username, "vouchers", u.vouchers,
                "thename", u.thename, "mobilephone", u.mobile, "idcard", u.idcard);
    }

    // ---- pages and files ----

    /** /pay 支付页（不会让订单变为已支付）和 /xmrk.abc456/return 返回页 */
    private void handlePage(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), q);
        String path = ex.getRequestURI().getPath();
        String sn = q.getOrDefault("order_sn", "");
        log(ex.getRequestMethod() + " " + path + " order_sn=" + sn);
        Order o;
        synchronized (this) {
            o = orders.get(sn);
        }
        String type = "text/html; charset=utf-8";
        if (o == null) {
            send(ex, 404, type, page("订单不存在", "<p>订单不存在：" + html(sn) + "</p>"));
        } else if (path.startsWith("/xmrk.abc456/")) {
            send(ex, 200, type, page("返回游戏", "<p>订单 " + html(sn) + " 已返回游戏。</p>"));
        } else {
            String back = url() + "/xmrk.abc456/return?order_sn=" + URLEncoder.encode(sn, StandardCharsets.UTF_8);
            send(ex, 200, type, page("订单支付", "<p>订单号：" + html(o.sn) + "</p><p>金额：" + html(o.totalFee) + " 元</p>"
                    + "<p>测试环境的支付页，不会扣款，订单保持未支付。</p><p><a href=\"" + html(back) + "\">返回游戏</a></p>"));
        }
    }

    private void handleFile(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        log(ex.getRequestMethod() + " /files/" + name);
        if (name.equals("wechat.png") || name.equals("logo.png")) {
            send(ex, 200, "image/png", resource(name));
        } else if (name.matches("[A-Za-z0-9_.-]+\\.apk")) {
            sendApk(ex);
        } else {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** 整个文件，或 "Range: bytes=N-" / "bytes=N-M" 时 206 返回其中一段 */
    private static void sendApk(HttpExchange ex) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        String type = "application/vnd.android.package-archive";
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range == null || !range.matches("bytes=\\d{1,9}-\\d{0,9}")) {
            send(ex, 200, type, APK);
            return;
        }
        String[] se = range.substring(6).split("-", -1);
        int start = Integer.parseInt(se[0]);
        int end = se[1].isEmpty() ? APK.length - 1 : Math.min(Integer.parseInt(se[1]), APK.length - 1);
        if (start > end) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + APK.length);
            send(ex, 416, type, new byte[0]);
        } else {
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + APK.length);
            send(ex, 206, type, Arrays.copyOfRange(APK, start, end + 1));
        }
    }

    private static byte[] page(String title, String body) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>")
                .getBytes(StandardCharsets.UTF_8);
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(code, -1);
        } else {
            ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    // ---- data files, form and json helpers ----

    private String text(String name) {
        return new String(resource(name), StandardCharsets.UTF_8).trim().replace("{base}", url());
    }

    private static byte[] resource(String name) {
        try (InputStream in = PlatformServer.class.getResourceAsStream(name)) {
            require(in != null, "missing data file " + name);
            return in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        for (String pair : s == null ? new String[0] : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            if (!k.isEmpty()) {
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
    }

    private static String reply(String flag, String info, Object data) {
        return obj("flag", flag, "info", info, "data", data).text();
    }

    private static Json obj(Object... kv) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            sb.append(i > 0 ? "," : "").append(quote((String) kv[i])).append(':');
            Object v = kv[i + 1];
            sb.append(v instanceof Json ? ((Json) v).text() : v instanceof Number ? v.toString() : quote(String.valueOf(v)));
        }
        return new Json(sb.append('}').toString());
    }

    private static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default: sb.append(c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            }
        }
        return sb.append('"').toString();
    }

    /** "action k=v k=v"，不含密码和 skip 中的键 */
    private static String describe(String action, Map<String, String> p, String... skip) {
        StringBuilder sb = new StringBuilder(action);
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (!SECRETS.contains(e.getKey()) && !Arrays.asList(skip).contains(e.getKey())) {
                sb.append(' ').append(e.getKey()).append('=').append(e.getValue());
            }
        }
        return sb.toString();
    }

    private static void log(String line) {
        System.out.println(TAG + line);
    }
}
