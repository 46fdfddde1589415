/*
 * Stands in for the app's backend server (the service behind I3QApi.BASE_URI, which can't be
 * reached here): a small HTTP server on a loopback port that answers the app's form POSTs under
 * /i3q/app/ with JSON {code, msg, data}, and serves the web pages the app opens. Its state lives in
 * memory, seeded from backend/seed.json. A few public methods stand for the outside world that a
 * user reaches outside the app: reading the SMS, the payment provider confirming a payment, the
 * certification provider's page, and the server failing a request.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    private static final String APP = "/i3q/app/";
    private static final String OPEN = "open", RIDING = "riding", CLOSED = "closed", CANCELLED = "cancelled";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final KeyPair signKeys;
    private HttpServer server;
    private ExecutorService executor;

    private final Config config;
    private final Map<String, Station> stations = new LinkedHashMap<>();
    private final Map<String, Bike> bikes = new LinkedHashMap<>();
    private final Map<String, Wallet> wallets = new LinkedHashMap<>();
    private final Map<String, Page> pages;
    private final Map<Integer, Ride> rides = new LinkedHashMap<>();
    private final Map<String, List<Detail>> details = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Certify> certifies = new HashMap<>();
    private final Map<String, Sms> smsCodes = new HashMap<>();
    private final List<Map<String, Object>> faultReports = new ArrayList<>();
    private final List<Map<String, Object>> alarms = new ArrayList<>();
    private final Set<String> failing = new HashSet<>();
    private int nextRideId = 1001;
    private int serial = 1;
    /** The phone of the last login or wallet request: calls that carry no phone (pointCostPage, payCertify) act for it. */
    private String sessionPhone;

    // ---- state, as seeded from backend/seed.json (Wallet has the field names of the app's MobileUser) ----

    static class Seed { Config config; List<Station> stations; List<Bike> bikes; List<Wallet> users; Map<String, Page> pages; }

    static class Config {
        String request, borrowReqTime, customerPhone, systemCode, certifyReturnUrl;
        String wxAppId, wxPartnerId, wxKey, alipayAppId, alipayPid;
        double deposit, pricePerUnit;
        int jsversion, priceUnitMinutes, pointsPerUnit, pointsToBorrow, initialPoints, pageSize, smsValidMinutes;
    }

    static class Station { String code, name, address; double lat, lng; int slots; }

    static class Bike {
        String code, mac, station, zone, seq;
        boolean faulty;
        transient int rideId;

        String number() { return code.substring(code.length() - 10); }
    }

    static class Wallet {
        String name, realName, phone;
        boolean auth;
        String idCard;
        int points, blockMoney;
        double addMoney, balance, costMoney;
        boolean blocked;
        String aliUserId;
        double carbon, kLost, useDistance, useTime;
        boolean isApplyRefund;
    }

    static class Page { String title, body; }

    static class Point { String lat, lng, time, area; }

    static class Ride {
        int id, distance, costType, points, minutes;
        String phone, bikeCode, status, bStation, bSeq, rStation;
        long createTime, bTime, rTime;
        double cost, kcal;
        boolean parked;
        List<Point> locus = new ArrayList<>();
    }

    static class Detail { String time, type, money, channel; }

    static class Order { String id, phone, type, channel; double amount; boolean paid; }

    static class Certify { String id, kind, phone, certName, certNo, returnUrl; boolean passed; }

    static class Sms { String code; long expires; }

    private BackendServer() {
        InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json");
        if (in == null) {
            throw new IllegalStateException("backend/seed.json is not on the classpath");
        }
        Seed seed = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        config = seed.config;
        for (Station s : seed.stations) stations.put(s.code, s);
        for (Bike b : seed.bikes) bikes.put(b.code, b);
        for (Wallet w : seed.users) wallets.put(w.phone, w);
        pages = seed.pages;
        try {
            // A new RSA key pair is made on every start, and its public key is never handed out.
            // The "sign" on the Alipay strings this server returns therefore cannot be checked by
            // Alipay, which verifies app-pay and auth strings against the public key the merchant
            // has registered with it.
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            signKeys = generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- lifecycle ----

    /** Starts a server on a free port of 127.0.0.1. */
    public static BackendServer start() {
        BackendServer backend = new BackendServer();
        try {
            backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        backend.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        backend.server.setExecutor(backend.executor);
        backend.server.createContext("/", backend::handle);
        backend.server.start();
        return backend;
    }

    /** The base URI the app takes as the system property "i3q.baseUri". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    // ---- what a user does outside the app ----

    /** The last SMS code sent to this phone, as the user reads it on the phone; null when none is pending. */
    public synchronized String lastSmsCode(String phone) {
        Sms sms = smsCodes.get(phone);
        return sms == null ? null : sms.code;
    }

    /**
     * The payment provider reports an order paid: by its order id (WeChat prepayid / Alipay
     * out_trade_no), or by a phone for that phone's newest unpaid order. Only now does money move.
     */
    public synchronized boolean confirmPayment(String orderIdOrPhone) {
        Order order = orders.get(orderIdOrPhone);
        if (order == null) {
            for (Order o : orders.values()) {
                if (!o.paid && o.phone.equals(orderIdOrPhone)) order = o;
            }
        }
        if (order == null || order.paid) return false;
        Wallet w = wallets.get(order.phone);
        if ("deposit".equals(order.type)) {
            if (w.blocked) return false;
            w.blocked = true;
            w.blockMoney = (int) Math.round(order.amount);
            detail(w.phone, "押金", order.amount, order.channel);
        } else {
            w.balance = round2(w.balance + order.amount);
            w.addMoney = round2(w.addMoney + order.amount);
            detail(w.phone, "充值", order.amount, order.channel);
        }
        order.paid = true;
        System.out.println("[pay] " + order.channel + " order " + order.id + " paid: " + order.type + " " + money(order.amount));
        return true;
    }

    /**
     * The user finishes certification at the provider's page (the URL zhimaCertify or payCertify
     * gave): it is marked passed, and the deep link the provider sends the user back to is returned.
     */
    public synchronized String passCertify(String certifyUrl) {
        Map<String, String> q = parseForm(URI.create(certifyUrl).getRawQuery());
        Certify c = certifies.get(q.containsKey("biz_no") ? q.get("biz_no") : q.get("auth_id"));
        if (c == null) return null;
        c.passed = true;
        return returnLink(c);
    }

    /** The fault reports received so far, oldest first. */
    public synchronized List<Map<String, Object>> faultReports() {
        return new ArrayList<>(faultReports);
    }

    /** The server fails the next request to this endpoint: it answers HTTP 500. */
    public synchronized void failNext(String endpoint) {
        failing.add(endpoint);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        String body;
        String location = null;
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith(APP) && "POST".equals(ex.getRequestMethod())) {
                String endpoint = path.substring(APP.length());
                Map<String, String> form = parseForm(readBody(ex.getRequestBody()));
                System.out.println("[backend] " + endpoint + " " + form);
                Object answer;
                synchronized (this) {
                    if (failing.remove(endpoint)) throw new IllegalStateException("failing " + endpoint);
                    answer = dispatch(endpoint, form);
                }
                if (answer == null) {
                    status = 404;
                    body = gson.toJson(answer(-1, "no such endpoint: " + endpoint, null));
                } else {
                    body = gson.toJson(answer);
                }
            } else if ("GET".equals(ex.getRequestMethod())) {
                type = "text/html; charset=utf-8";
                Map<String, String> q = parseForm(ex.getRequestURI().getRawQuery());
                synchronized (this) {
                    if (path.endsWith("/certify/pass")) {
                        Certify c = certifies.get(q.containsKey("biz_no") ? q.get("biz_no") : q.get("auth_id"));
                        if (c != null) {
                            c.passed = true;
                            location = returnLink(c);
                        }
                        body = c == null ? html("认证", "<p>认证记录不存在</p>") : html("认证", "<p>认证完成，正在返回应用</p>");
                        status = c == null ? 404 : 302;
                    } else if (path.equals("/zhima/certify") || path.equals("/alipay/certify")) {
                        Certify c = certifies.get(q.containsKey("biz_no") ? q.get("biz_no") : q.get("auth_id"));
                        body = c == null ? html("认证", "<p>认证记录不存在</p>") : certifyPage(c);
                        status = c == null ? 404 : 200;
                    } else {
                        Page page = pages.get(path);
                        body = page == null ? html("404", "<p>页面不存在</p>") : html(page.title, page.body);
                        status = page == null ? 404 : 200;
                    }
                }
            } else {
                status = 405;
                body = "";
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            body = gson.toJson(answer(-1, "服务器错误", null));
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        if (location != null) ex.getResponseHeaders().set("Location", location);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object dispatch(String endpoint, Map<String, String> f) {
        switch (endpoint) {
            case "getSMScode": return getSMScode(f.get("phone"));
            case "loginAuth": return loginAuth(f.get("phone"), f.get("smsCode"), f.get("aliUserId"));
            case "aliAuth": return aliAuth();
            case "sendAuthCode": return sendAuthCode(f.get("authCode"));
            case "getWallet": return getWallet(f.get("phone"));
            case "getConst": return getConst();
            case "getCustomerPhone": return answer(0, "成功", config.customerPhone);
            case "syncStationData": return answer(0, "成功", stations.size() + " stations, " + bikes.size() + " bikes");
            case "stationAndBikeList": return stationAndBikeList(f.get("lat"), f.get("lng"));
            case "getStationStatusByCode": return stationStatus(f.get("stationCode"));
            case "getBikeByCode": return getBikeByCode(f.get("bikeCode"));
            case "handshake": return handshake(f);
            case "unlock": return unlock(f.get("recordId"), f.get("bikeCode"), f.get("unLocked"));
            case "reportUnLockStatus": return reportUnLockStatus(f);
            case "alarmReporting": return alarmReporting(f.get("alarmCode"), f.get("bikeCode"));
            case "insertRecordStatus": return insertRecordStatus(f);
            case "getRidingMode": return getRidingMode(f.get("phone"));
            case "returnBike": return returnBike(f);
            case "getBikeUsageRecordPage": return tripPage(f.get("phone"), f.get("page"), false);
            case "pointCostPage": return tripPage(sessionPhone, f.get("page"), true);
            case "getLocusByRecordId": return getLocus(f.get("subRecordId"), f.get("systemCode"));
            case "getAccountDetails": return accountDetails(f.get("phone"), f.get("page"));
            case "depositRefund": return depositRefund(f.get("phone"));
            case "cancelRefund": return cancelRefund(f.get("phone"));
            case "paymentWeiXin": return paymentWeiXin(f.get("amount"), f.get("type"), f.get("phone"));
            case "paymentAlipay": return paymentAlipay(f.get("amount"), f.get("type"), f.get("phone"));
            case "faultReporting": return faultReporting(f);
            case "changeNikeName": return changeNikeName(f.get("phone"), f.get("name"));
            case "zhimaCertify": return zhimaCertify(f.get("phone"), f.get("certName"), f.get("certNo"), f.get("returnUrl"));
            case "payCertify": return payCertify();
            case "sendZimaAuthResult": return sendZimaAuthResult(f.get("biz_content"));
            case "sendAliCertifyResult": return certifyResult(f.get("authId"), "ali");
            default: return null;
        }
    }

    // ---- login ----

    private Object getSMScode(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) return fail("请输入正确的手机号");
        Sms sms = new Sms();
        sms.code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        sms.expires = System.currentTimeMillis() + config.smsValidMinutes * 60000L;
        smsCodes.put(phone, sms);
        // The code is only printed to standard output, where lastSmsCode reads it back. No SMS
        // gateway is called, so nothing is sent to a phone.
        System.out.println("[SMS] to " + phone + ": 您的验证码是" + sms.code + "，" + config.smsValidMinutes + "分钟内有效。");
        return answer(0, "验证码已发送", "验证码已发送至" + phone.substring(0, 3) + "****" + phone.substring(7));
    }

    private Object loginAuth(String phone, String smsCode, String aliUserId) {
        Sms sms = phone == null ? null : smsCodes.get(phone);
        if (sms == null) return fail("请先获取验证码");
        if (sms.expires < System.currentTimeMillis()) {
            smsCodes.remove(phone);
            return fail("验证码已过期，请重新获取");
        }
        if (!sms.code.equals(smsCode)) return fail("验证码错误");
        if (aliUserId != null) {
            Wallet bound = walletByAli(aliUserId);
            if (bound != null && !bound.phone.equals(phone)) return fail("该支付宝账号已绑定其他手机号");
        }
        smsCodes.remove(phone);
        Wallet w = wallets.get(phone);
        if (w == null) {
            w = new Wallet();
            w.phone = phone;
            w.name = "用户" + phone.substring(7);
            w.points = config.initialPoints;
            wallets.put(phone, w);
        }
        if (aliUserId != null) w.aliUserId = aliUserId;
        sessionPhone = phone;
        return answer(0, "登录成功", w);
    }

    private Object aliAuth() {
        Map<String, String> p = new TreeMap<>();
        p.put("apiname", "com.alipay.account.auth");
        p.put("app_id", config.alipayAppId);
        p.put("app_name", "mc");
        p.put("auth_type", "AUTHACCOUNT");
        p.put("biz_type", "openservice");
        p.put("method", "alipay.open.auth.sdk.code.get");
        p.put("pid", config.alipayPid);
        p.put("product_id", "APP_FAST_LOGIN");
        p.put("scope", "kuaijie");
        p.put("sign_type", "RSA2");
        p.put("target_id", newId("T"));
        return answer(0, "成功", signed(p));
    }

    /** The Alipay user id is derived from the auth code; a phone bound to it (at loginAuth) is the authed user. */
    private Object sendAuthCode(String authCode) {
        if (authCode == null || authCode.isEmpty()) return fail("授权码无效");
        // Alipay gets a user id by exchanging the auth code through its OAuth token API. Here the
        // id is computed from the code's hashCode instead: "2088" plus twelve digits, the shape of
        // Alipay's 16-digit ids. As a result, equal auth codes always give the same id and the
        // same bound wallet.
        String userId = "2088" + String.format(Locale.US, "%012d", (authCode.hashCode() & 0x7fffffffL) % 1000000000000L);
        Wallet bound = walletByAli(userId);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user_id", userId);
        data.put("authedUser", bound != null ? bound : new Wallet());
        if (bound != null) sessionPhone = bound.phone;
        return answer(0, "成功", data);
    }

    private Object getWallet(String phone) {
        Wallet w = wallet(phone);
        if (w == null) return fail("用户不存在");
        sessionPhone = phone;
        return answer(0, "成功", w);
    }

    private Object getConst() {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("request", config.request);
        data.put("deposit", plain(config.deposit));
        data.put("borrowReqTime", config.borrowReqTime);
        data.put("jsversion", config.jsversion);
        return answer(0, "成功", data);
    }

    // ---- stations and bikes ----

    private Object stationAndBikeList(String latText, String lngText) {
        double lat, lng;
        try {
            lat = Double.parseDouble(latText);
            lng = Double.parseDouble(lngText);
        } catch (RuntimeException e) {
            return fail("位置参数错误");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Station s : stations.values()) {
            Map<String, Object> m = stationInfo(s);
            m.put("distance", (int) Math.round(distance(lat, lng, s.lat, s.lng)));
            list.add(m);
        }
        list.sort(Comparator.comparingInt(m -> (Integer) m.get("distance")));
        return answer(0, "成功", list);
    }

    private Object stationStatus(String code) {
        Station s = code == null ? null : stations.get(code);
        if (s == null) return fail("站点不存在");
        return answer(0, "成功", stationInfo(s));
    }

    private Map<String, Object> stationInfo(Station s) {
        int in = 0, broken = 0;
        for (Bike b : bikes.values()) {
            if (s.code.equals(b.station)) {
                in++;
                if (b.faulty) broken++;
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", s.code);
        m.put("stationName", s.name);
        m.put("address", s.address);
        m.put("stationX", s.lat);
        m.put("stationY", s.lng);
        m.put("slots", s.slots);
        m.put("inStationBikes", in);
        m.put("errorBikes", broken);
        m.put("slotsNoBike", Math.max(0, s.slots - in));
        return m;
    }

    private Object getBikeByCode(String code) {
        Bike b = findBike(code);
        if (b == null) return fail("车辆不存在，请核对车辆编号");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("macId", b.mac);
        m.put("name", b.number());
        m.put("code", b.code);
        m.put("stationCode", b.station);
        m.put("zone", b.zone);
        m.put("seq", b.seq);
        m.put("faulty", b.faulty);
        m.put("inUse", b.rideId != 0);
        return answer(0, "成功", m);
    }

    // ---- rides ----

    private Object handshake(Map<String, String> f) {
        Wallet w = wallet(f.get("phone"));
        if (w == null) return fail("用户不存在，请重新登录");
        Bike b = findBike(f.get("bikeCode"));
        if (b == null) return fail("车辆不存在");
        if (ridingOf(w.phone) != null) return fail("您有未结束的骑行，请先还车");
        if (!w.auth) return fail("请先完成实名认证");
        if (w.isApplyRefund) return answer(-3, "押金退还中，请取消退款后再用车", null);
        if (w.blocked && w.balance < 0) return answer(-3, "账户余额不足，请充值后再用车", null);
        if (!w.blocked && w.points < config.pointsToBorrow) {
            return answer(-4, "您的积分低于" + config.pointsToBorrow + "分，不能免押金用车，请缴纳押金或查看积分", null);
        }
        if (b.rideId != 0) return fail("车辆已被借出，请选择其他车辆");
        for (Ride r : rides.values()) {
            if (OPEN.equals(r.status) && (r.phone.equals(w.phone) || r.bikeCode.equals(b.code))) r.status = CANCELLED;
        }
        String stationCode = f.get("stationCode");
        if (stationCode != null && stations.containsKey(stationCode)) {
            // the lock tells where it is docked
            b.station = stationCode;
            b.zone = f.get("inZone");
            b.seq = f.get("inSeq");
        }
        Ride r = new Ride();
        r.id = nextRideId++;
        r.phone = w.phone;
        r.bikeCode = b.code;
        r.status = OPEN;
        r.bStation = b.station;
        r.bSeq = b.seq;
        r.createTime = System.currentTimeMillis();
        rides.put(r.id, r);
        return answer(0, "握手成功", String.valueOf(r.id));
    }

    private Object unlock(String recordId, String bikeCode, String unLocked) {
        Ride r = ride(recordId);
        if (r == null || !(OPEN.equals(r.status) || RIDING.equals(r.status))) return fail("骑行订单不存在");
        Bike b = bikes.get(r.bikeCode);
        if (findBike(bikeCode) != b) return fail("车辆与订单不符");
        if (RIDING.equals(r.status)) return answer(0, "开锁成功", rideData(r));
        if (!"T".equals(unLocked)) {
            r.status = CANCELLED;
            return fail("开锁失败，请重试");
        }
        r.status = RIDING;
        r.bTime = System.currentTimeMillis();
        b.rideId = r.id;
        b.station = null;
        Station s = r.bStation == null ? null : stations.get(r.bStation);
        if (s != null) r.locus.add(point(s.lat, s.lng, s.address));
        return answer(0, "开锁成功", rideData(r));
    }

    private Object reportUnLockStatus(Map<String, String> f) {
        Ride r = ridingOf(f.get("phone"));
        if (r == null) return fail("当前没有进行中的骑行");
        String state = f.get("unLocked");
        r.parked = state == null || state.isEmpty();
        try {
            r.locus.add(point(Double.parseDouble(f.get("lat")), Double.parseDouble(f.get("lng")), f.get("area")));
        } catch (RuntimeException ignored) {
            // a report without a position only records the lock state
        }
        return answer(0, r.parked ? "临时停车已记录" : "开锁状态已记录", null);
    }

    private Object alarmReporting(String alarmCode, String bikeCode) {
        Bike b = findBike(bikeCode);
        if (b == null) return fail("车辆不存在");
        Map<String, Object> alarm = new LinkedHashMap<>();
        alarm.put("bike", b.code);
        alarm.put("alarmCode", alarmCode);
        alarm.put("time", time(System.currentTimeMillis()));
        alarms.add(alarm);
        return answer(0, "已上报", null);
    }

    private Object insertRecordStatus(Map<String, String> f) {
        Ride r = ridingOf(f.get("phone"));
        if (r == null) return fail("当前没有进行中的骑行");
        try {
            r.locus.add(point(Double.parseDouble(f.get("lat")), Double.parseDouble(f.get("lng")), f.get("area")));
        } catch (RuntimeException e) {
            return fail("位置参数错误");
        }
        Integer d = intOrNull(f.get("distance"));
        if (d != null) r.distance = Math.max(r.distance, d);
        return answer(0, "成功", "record " + r.id + ": " + r.locus.size() + " points, " + r.distance + " m");
    }

    private Object getRidingMode(String phone) {
        if (wallet(phone) == null) return fail("用户不存在");
        Ride r = ridingOf(phone);
        return r == null ? answer(0, "未在骑行", null) : answer(1, "骑行中", rideData(r));
    }

    private Object returnBike(Map<String, String> f) {
        Ride r = ride(f.get("recordId"));
        if (r == null || !RIDING.equals(r.status)) return fail("骑行订单不存在或已结束");
        if (!r.phone.equals(f.get("phone"))) return fail("骑行订单与用户不符");
        Bike b = bikes.get(r.bikeCode);
        if (findBike(f.get("bikeCode")) != b) return fail("车辆与订单不符");
        Station s = f.get("stationCode") == null ? null : stations.get(f.get("stationCode"));
        if (s == null) return fail("请将车辆还入站点");
        r.rTime = System.currentTimeMillis();
        r.rStation = s.code;
        r.locus.add(point(s.lat, s.lng, s.address));
        Integer d = intOrNull(f.get("useDistance"));
        if (d != null) r.distance = Math.max(r.distance, d);
        long ms = r.rTime - r.bTime;
        r.minutes = (int) (ms / 60000);
        int units = (int) Math.max(1, Math.ceil(ms / (config.priceUnitMinutes * 60000.0)));
        Wallet w = wallets.get(r.phone);
        if (w.blocked) {
            r.costType = 0;
            r.cost = round2(units * config.pricePerUnit);
            w.balance = round2(w.balance - r.cost);
            w.costMoney = round2(w.costMoney + r.cost);
            detail(w.phone, "骑行消费", -r.cost, "余额");
        } else {
            r.costType = 1;
            r.points = units * config.pointsPerUnit;
            w.points -= r.points;
        }
        r.kcal = round2(r.distance * 0.03);
        w.useDistance += r.distance;
        w.useTime += r.minutes;
        w.kLost = round2(w.kLost + r.kcal);
        w.carbon = round2(w.carbon + r.distance / 1000.0 * 0.2);
        b.rideId = 0;
        b.station = s.code;
        b.zone = f.get("inZone");
        b.seq = f.get("inSeq");
        r.status = CLOSED;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("costType", r.costType);
        data.put("cost", r.cost);
        data.put("points", r.points);
        data.put("bTime", time(r.bTime));
        data.put("rTime", time(r.rTime));
        data.put("useTime", r.minutes);
        data.put("useDistance", r.distance);
        data.put("bStationName", stationName(r.bStation));
        data.put("rStationName", s.name);
        data.put("recordId", r.id);
        data.put("balance", w.balance);
        data.put("leftPoints", w.points);
        return answer(0, "还车成功", data);
    }

    private Map<String, Object> rideData(Ride r) {
        Bike b = bikes.get(r.bikeCode);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", r.id);
        m.put("bikeCode", b.code);
        m.put("bikeName", b.number());
        m.put("useTime", (int) ((System.currentTimeMillis() - r.bTime) / 60000));
        m.put("useDistance", r.distance);
        m.put("phone", r.phone);
        m.put("bTime", time(r.bTime));
        m.put("bslot", r.bSeq);
        m.put("bStationCode", r.bStation);
        m.put("subRecordId", r.id);
        m.put("recordStatusId", r.locus.size());
        m.put("recordHistoryId", r.id);
        m.put("useKLost", round2(r.distance * 0.03));
        m.put("systemCode", config.systemCode);
        m.put("flag", 0);
        return m;
    }

    /** Closed rides of a phone, newest first; with points=true only those paid with points, costMoney being the points. */
    private Object tripPage(String phone, String page, boolean points) {
        if (wallet(phone) == null) return fail("用户不存在");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Ride r : rides.values()) {
            if (!CLOSED.equals(r.status) || !r.phone.equals(phone) || (points && r.costType != 1)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("bTime", time(r.bTime));
            m.put("rTime", time(r.rTime));
            m.put("bikeCode", bikes.get(r.bikeCode).number());
            m.put("costMoney", points ? String.valueOf(r.points) : money(r.cost));
            m.put("costType", r.costType);
            m.put("subRecordId", r.id);
            m.put("systemCode", config.systemCode);
            m.put("useDistance", r.distance);
            m.put("useKLost", r.kcal);
            m.put("bStationName", stationName(r.bStation));
            m.put("rStationName", stationName(r.rStation));
            list.add(m);
        }
        Collections.reverse(list);
        return answer(0, "成功", pageOf(list, page));
    }

    private Object getLocus(String subRecordId, String systemCode) {
        Ride r = ride(subRecordId);
        if (r == null || !config.systemCode.equals(systemCode)) return answer(-1, "轨迹不存在", new ArrayList<>());
        return answer(0, "成功", r.locus);
    }

    // ---- wallet ----

    private Object accountDetails(String phone, String page) {
        if (wallet(phone) == null) return fail("用户不存在");
        List<Detail> list = new ArrayList<>(details.getOrDefault(phone, Collections.<Detail>emptyList()));
        Collections.reverse(list);
        return answer(0, "成功", pageOf(list, page));
    }

    private Object depositRefund(String phone) {
        Wallet w = wallet(phone);
        if (w == null) return fail("用户不存在");
        if (!w.blocked) return fail("您未缴纳押金");
        if (w.isApplyRefund) return fail("退款申请已提交，请勿重复申请");
        if (ridingOf(phone) != null) return fail("骑行中不能申请退押金");
        w.isApplyRefund = true;
        return answer(0, "退款申请已提交，押金将在1-3个工作日内原路退回", null);
    }

    private Object cancelRefund(String phone) {
        Wallet w = wallet(phone);
        if (w == null) return fail("用户不存在");
        if (!w.isApplyRefund) return fail("您没有待处理的退款申请");
        w.isApplyRefund = false;
        return answer(0, "已取消退款", null);
    }

    private Object paymentWeiXin(String amount, String type, String phone) {
        Object order = newOrder(amount, type, phone, "微信支付", "wx");
        if (!(order instanceof Order)) return order;
        Order o = (Order) order;
        Map<String, String> p = new TreeMap<>();
        p.put("appid", config.wxAppId);
        p.put("noncestr", Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong()));
        p.put("package", "Sign=WXPay");
        p.put("partnerid", config.wxPartnerId);
        // WeChat Pay issues the prepayid from its unified order call. Here it is this server's own
        // order id, which lets confirmPayment find the order by the value the app passes on.
        p.put("prepayid", o.id);
        p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) text.append(e.getKey()).append('=').append(e.getValue()).append('&');
        text.append("key=").append(config.wxKey);
        Map<String, Object> data = new LinkedHashMap<>(p);
        data.put("sign", md5(text.toString()));
        data.put("amount", money(o.amount));
        return answer(0, "成功", data);
    }

    private Object paymentAlipay(String amount, String type, String phone) {
        Object order = newOrder(amount, type, phone, "支付宝", "ali");
        if (!(order instanceof Order)) return order;
        Order o = (Order) order;
        Map<String, Object> biz = new LinkedHashMap<>();
        biz.put("out_trade_no", o.id);
        biz.put("total_amount", money(o.amount));
        biz.put("subject", "deposit".equals(o.type) ? "押金" : "余额充值");
        biz.put("product_code", "QUICK_MSECURITY_PAY");
        biz.put("timeout_express", "30m");
        Map<String, String> p = new TreeMap<>();
        p.put("app_id", config.alipayAppId);
        p.put("biz_content", gson.toJson(biz));
        p.put("charset", "utf-8");
        p.put("format", "json");
        p.put("method", "alipay.trade.app.pay");
        p.put("sign_type", "RSA2");
        p.put("timestamp", time(System.currentTimeMillis()));
        p.put("version", "1.0");
        return answer(0, "成功", signed(p));
    }

    /** An unpaid order, or the refusal to answer instead. */
    private Object newOrder(String amountText, String type, String phone, String channel, String prefix) {
        Wallet w = wallet(phone);
        if (w == null) return fail("用户不存在");
        double amount;
        if ("deposit".equals(type)) {
            if (w.blocked) return fail("您已缴纳押金");
            amount = config.deposit;
        } else if ("recharge".equals(type)) {
            try {
                amount = Double.parseDouble(amountText);
            } catch (RuntimeException e) {
                amount = 0;
            }
            if (!(amount > 0 && amount <= 1000)) return fail("充值金额不正确");
        } else {
            return fail("支付类型不正确");
        }
        Order o = new Order();
        o.id = newId(prefix);
        o.phone = phone;
        o.type = type;
        o.channel = channel;
        o.amount = round2(amount);
        orders.put(o.id, o);
        return o;
    }

    // ---- profile, reports ----

    private Object faultReporting(Map<String, String> f) {
        Wallet w = wallet(f.get("phone"));
        if (w == null) return fail("请先登录");
        String number = f.get("bikename");
        if (number == null || !number.matches("\\d{10}")) return fail("请输入正确车辆编号");
        Bike b = findBike(number);
        if (b == null) return fail("车辆编号不存在");
        String types = f.get("reportId");
        if (types == null || types.isEmpty()) return fail("请勾选故障类型");
        b.faulty = true;
        Map<String, Object> report = new LinkedHashMap<>();
        report.put("phone", w.phone);
        report.put("bike", b.code);
        report.put("types", types);
        report.put("description", f.get("faultDescription"));
        report.put("lat", f.get("lat"));
        report.put("lng", f.get("lng"));
        report.put("address", f.get("address"));
        report.put("time", time(System.currentTimeMillis()));
        faultReports.add(report);
        return answer(0, "上报成功", null);
    }

    private Object changeNikeName(String phone, String name) {
        Wallet w = wallet(phone);
        if (w == null) return fail("用户不存在");
        name = name == null ? "" : name.trim();
        if (name.isEmpty()) return fail("昵称不能为空");
        if (name.length() > 16) return fail("昵称不能超过16个字");
        w.name = name;
        return answer(0, "修改成功", w);
    }

    // ---- real-name certification ----

    private Object zhimaCertify(String phone, String certName, String certNo, String returnUrl) {
        Wallet w = wallet(phone);
        if (w == null) return fail("用户不存在");
        if (w.auth) return fail("您已完成实名认证");
        if (certName == null || certName.trim().isEmpty()) return fail("请输入真实姓名");
        if (certNo == null || !certNo.matches("\\d{17}[\\dXx]")) return fail("身份证号码格式不正确");
        if (returnUrl == null || returnUrl.isEmpty()) return fail("缺少返回地址");
        Certify c = newCertify("zhima", w.phone, returnUrl);
        c.certName = certName.trim();
        c.certNo = certNo.toUpperCase(Locale.US);
        // Zhima certification normally runs on Alipay's hosted pages. This URL instead points at
        // this server's own page, where one link marks the record passed without checking the name
        // or the ID number.
        return answer(0, "成功", url() + "/zhima/certify?biz_no=" + c.id + "&return_url=" + enc(returnUrl));
    }

    private Object payCertify() {
        Wallet w = wallet(sessionPhone);
        if (w == null) return fail("请先登录");
        if (w.auth) return fail("您已完成实名认证");
        Certify c = newCertify("ali", w.phone, config.certifyReturnUrl);
        // Alipay certification also points at a page on this server rather than at Alipay. Opening
        // its pass link, or calling passCertify, is enough to mark the record passed.
        return answer(0, "成功", url() + "/alipay/certify?auth_id=" + c.id + "&return_url=" + enc(c.returnUrl));
    }

    private Object sendZimaAuthResult(String bizContent) {
        String bizNo = null;
        try {
            JsonObject o = new JsonParser().parse(bizContent).getAsJsonObject();
            bizNo = o.get("biz_no").getAsString();
        } catch (RuntimeException ignored) {
            // not a result this server issued
        }
        return certifyResult(bizNo, "zhima");
    }

    private Object certifyResult(String id, String kind) {
        Certify c = id == null ? null : certifies.get(id);
        if (c == null || !kind.equals(c.kind)) return fail("认证记录不存在");
        if (!c.passed) return fail("实名认证未完成");
        Wallet w = wallets.get(c.phone);
        w.auth = true;
        if (c.certName != null) {
            w.realName = c.certName;
            w.idCard = c.certNo;
        }
        return answer(0, "实名认证成功", w);
    }

    private Certify newCertify(String kind, String phone, String returnUrl) {
        Certify c = new Certify();
        c.id = newId("zhima".equals(kind) ? "ZM" : "AC");
        c.kind = kind;
        c.phone = phone;
        c.returnUrl = returnUrl;
        certifies.put(c.id, c);
        return c;
    }

    private String returnLink(Certify c) {
        String sep = c.returnUrl.contains("?") ? "&" : "?";
        if ("zhima".equals(c.kind)) {
            Map<String, String> biz = new LinkedHashMap<>();
            biz.put("biz_no", c.id);
            biz.put("passed", "true");
            return c.returnUrl + sep + "biz_content=" + enc(gson.toJson(biz));
        }
        return c.returnUrl + sep + "authId=" + enc(c.id);
    }

    private String certifyPage(Certify c) {
        String key = "zhima".equals(c.kind) ? "biz_no" : "auth_id";
        String who = c.certName == null ? c.phone.substring(0, 3) + "****" + c.phone.substring(7)
                : "*" + c.certName.substring(c.certName.length() - 1) + "  " + c.certNo.substring(0, 3) + "***********" + c.certNo.substring(14);
        String base = "zhima".equals(c.kind) ? "/zhima/certify/pass" : "/alipay/certify/pass";
        return html("实名认证", "<p>认证对象：" + who + "</p><p><a href=\"" + base + "?" + key + "=" + c.id + "\">确认认证</a></p>");
    }

    // ---- helpers ----

    private static Map<String, Object> answer(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        if (data != null) m.put("data", data);
        return m;
    }

    private static Map<String, Object> fail(String msg) {
        return answer(-1, msg, null);
    }

    private Map<String, Object> pageOf(List<?> newestFirst, String pageText) {
        Integer page = intOrNull(pageText);
        int p = page == null || page < 0 ? 0 : page;
        int from = Math.min(p * config.pageSize, newestFirst.size());
        int to = Math.min(from + config.pageSize, newestFirst.size());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("records", new ArrayList<>(newestFirst.subList(from, to)));
        m.put("page", p);
        m.put("size", config.pageSize);
        m.put("total", newestFirst.size());
        return m;
    }

    private Wallet wallet(String phone) {
        return phone == null ? null : wallets.get(phone);
    }

    private Wallet walletByAli(String aliUserId) {
        for (Wallet w : wallets.values()) {
            if (aliUserId.equals(w.aliUserId)) return w;
        }
        return null;
    }

    /** By the 16-character code, or by the 10-digit number its code ends with. */
    private Bike findBike(String code) {
        if (code == null) return null;
        if (code.length() == 16) return bikes.get(code);
        if (code.length() == 10) {
            for (Bike b : bikes.values()) {
                if (b.number().equals(code)) return b;
            }
        }
        return null;
    }

    private Ride ride(String id) {
        Integer n = intOrNull(id);
        return n == null ? null : rides.get(n);
    }

    private Ride ridingOf(String phone) {
        for (Ride r : rides.values()) {
            if (RIDING.equals(r.status) && r.phone.equals(phone)) return r;
        }
        return null;
    }

    private String stationName(String code) {
        Station s = code == null ? null : stations.get(code);
        return s == null ? "" : s.name;
    }

    private Point point(double lat, double lng, String area) {
        Point p = new Point();
        p.lat = String.valueOf(lat);
        p.lng = String.valueOf(lng);
        p.time = time(System.currentTimeMillis());
        p.area = area;
        return p;
    }

    private void detail(String phone, String type, double amount, String channel) {
        Detail d = new Detail();
        d.time = time(System.currentTimeMillis());
        d.type = type;
        d.money = (amount >= 0 ? "+" : "") + money(amount);
        d.channel = channel;
        details.computeIfAbsent(phone, k -> new ArrayList<>()).add(d);
    }

    private String newId(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date())
                + String.format(Locale.US, "%04d", serial++);
    }

    /** Sorted key=value pairs signed with SHA256withRSA, then sent with URL-encoded values, as Alipay's app strings are. */
    private String signed(Map<String, String> sorted) {
        StringBuilder content = new StringBuilder(), out = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (content.length() > 0) {
                content.append('&');
                out.append('&');
            }
            content.append(e.getKey()).append('=').append(e.getValue());
            out.append(e.getKey()).append('=').append(enc(e.getValue()));
        }
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(signKeys.getPrivate());
            signature.update(content.toString().getBytes(StandardCharsets.UTF_8));
            return out + "&sign=" + enc(Base64.getEncoder().encodeToString(signature.sign()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format(Locale.US, "%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    private static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static String plain(double v) {
        return java.math.BigDecimal.valueOf(v).stripTrailingZeros().toPlainString();
    }

    private static Integer intOrNull(String text) {
        try {
            return Integer.valueOf(text.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> form = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) return form;
        try {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return form;
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + title + "</title></head><body><h2>" + title + "</h2>" + body + "</body></html>";
    }
}
