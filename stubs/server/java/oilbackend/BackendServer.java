// The backend stand-in for the oil-buying app (com.solviza.oiltransaction), for tests and manual runs.
// It replaces the real backend, which can't be had here: it answers every path of the app's ApiService and
// DownloadService's GET of a file URL, keeps its state in memory and starts from stubs/server/seed.json.
package oilbackend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Backend stand-in: a small HTTP server (JDK HttpServer + Gson) on 127.0.0.1.
 * <p>
 * Replies use the app's envelope: {"data": ..., "error": null}, or {"data": null, "error": {"code", "msg"}} with
 * HTTP 200 for wrong input. Calls that need a member take the "token" header; an unknown or ended token gets
 * HTTP 401 with code 9401. Error codes: 9002 mobile taken, 9003 mobile unknown, 9004 wrong code,
 * 9007 wrong account or password, 9008 wrong old password, 9101 no such enterprise of the member,
 * 9102 enterprise locked (WAIT/PASS) or not a draft, 9103 unknown area, 9104 qualification missing or sent back,
 * 9105 switch to an enterprise not passed, 9201 qualification incomplete, 9301 no such order,
 * 9302 orderSubStatus changed, 9303 order can't be cancelled, 9404 unknown path (HTTP 404),
 * 9500 server fault (HTTP 500).
 * <p>
 * The SMS gateway is the log: registerVerify and restPasswordVerify print the code; tests read it with
 * {@link #lastCode(String)}. Weak password rule (login sets weakPwd): shorter than 8, or no letter, or no digit.
 */
public class BackendServer implements HttpHandler {
    private static final String API = "/solviza-open-front/open";
    private static final String UPLOAD = "/enterprise/qualification/upload/";
    private static final String SEED = "stubs/server/seed.json";
    private static final List<String> OCR_FIELDS = Arrays.asList("socialCreditCode", "regFund", "regAddr", "expireDate",
            "legalPersonName", "legalPersonIdNo", "conPersonName", "conPpersonIdNo");
    /** Qualification kinds: upload path, qualificationType, name, required fields. */
    private static final String[][] KINDS = {
            {"buslic", "QZ_008", "营业执照", "qualificationFile,creditCode,registerFund,registerAddress,expireDate"},
            {"legal", "QZ_009", "法定代表人身份证", "qualificationFile,qualificationOppFile,legalName,legalPersonIdno"},
            {"chemica", "QZ_001", "危险化学品经营许可证", "qualificationFile,expireDate"},
            {"prooil", "QZ_010", "成品油零售许可证", "qualificationFile,expireDate"},
            {"acc", "QZ_011", "开户许可证", "qualificationFile"}};
    /** Extra fields of QZ_009 when an agent applies (applicantType "2"). */
    private static final String AGENT_FIELDS = ",attoQualificationFile,attoQualificationOppFile,entPersonName,entPersonIdno,powerAttoFile";

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final HttpServer server;
    private final String baseUrl;
    private final Seed db;
    private final Map<String, Area> areas = new LinkedHashMap<>();
    private final Map<String, Member> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>(); // mobile -> the SMS code not used yet
    private final Random random = new Random();
    private int seq = 10000;

    static class Seed {
        List<Member> members;
        List<Enterprise> enterprises;
        Map<String, StoredFile> files;
        List<Map<String, String>> banners;
        List<Price> prices;
        List<Resource> resources;
        List<Area> areas;
    }

    static class Member {
        String uid, mobile, password, nickName, logo, defaultEnterpriseId;
    }

    static class Enterprise {
        String enterpriseId, memberUid, enterpriseName, enterpriseType, provinceCode, cityCode, areaCode, actualOperAddr,
                status, comments, updateTime, salesmanName, salesmanMobile;
        int taxType;
        Map<String, Map<String, String>> qualifications = new LinkedHashMap<>();
        List<Storage> storage = new ArrayList<>();
        List<Order> orders = new ArrayList<>();
    }

    static class Storage {
        String materialName;
        int availableQty;
    }

    static class Order {
        String orderId, orderSn, resourceName, resourceShortName, resourceUnit, orderStatus, orderSubStatus, orderQty,
                availableQty, createTime, warehouseName, orderDetailQueryParam, takeQueryParam;
    }

    static class Price {
        String oilname;
        double nowprice, startprice, pricePercent;
    }

    static class Resource {
        String resourceId, area, shortName, goodsSkuName, enterpriseName, storeName, uom, resourceUrl, resourceUrlStr;
        Double price, newPrice, oldPrice;
    }

    static class Area {
        String areaId, areaName, region, areaPid;
        int nodeLevel;
        List<Area> children = new ArrayList<>();
    }

    /** A served file: seeded (text or base64) or uploaded; also one part of a multipart body. */
    static class StoredFile {
        String name, type, text, base64;
        transient byte[] data;
    }

    /** Wrong input or refusal, sent as the envelope's error. */
    static class Fail extends RuntimeException {
        final int status;
        final String code;

        Fail(int status, String code, String msg) {
            super(msg);
            this.status = status;
            this.code = code;
        }

        Fail(String code, String msg) {
            this(200, code, msg);
        }
    }

    private BackendServer(int port) throws IOException {
        baseUrl = "http://127.0.0.1:" + port;
        try (Reader in = new InputStreamReader(Files.newInputStream(Paths.get(SEED)), UTF_8)) {
            db = gson.fromJson(in, Seed.class);
        }
        index(db.areas, "86", 2);
        for (StoredFile f : db.files.values()) {
            f.data = f.text != null ? f.text.getBytes(UTF_8) : Base64.getDecoder().decode(f.base64);
        }
        for (Map<String, String> b : db.banners) {
            b.put("url", baseUrl + b.get("url")); // the seed names files served here
        }
        for (Price p : db.prices) {
            p.pricePercent = Math.round((p.nowprice - p.startprice) / p.startprice * 10000) / 10000.0;
        }
        for (Resource r : db.resources) {
            r.price = r.newPrice;
            r.resourceUrl = r.resourceUrlStr = "http://shop.example/oil.html#/resource?resourceId=" + r.resourceId;
        }
        for (Enterprise e : db.enterprises) {
            for (Order o : e.orders) {
                o.orderDetailQueryParam = "http://shop.example/oil.html#/orderDetail?orderId=" + o.orderId;
                o.takeQueryParam = "http://shop.example/personal.html#/take?orderId=" + o.orderId;
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
    }

    /** Starts a server with fresh seed state on 127.0.0.1:port. */
    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer(port);
        s.server.start();
        log("backend stand-in listening on " + s.baseUrl + "/");
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    /** The SMS code sent to this mobile and not used yet, or null. */
    public synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    /** Runs the stand-in alone: optional argument the port, default 8765. */
    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        log(ex.getRequestMethod() + " " + path);
        if (path.startsWith("/files/")) {
            StoredFile f = db.files.get(path.substring("/files/".length()));
            if (f == null) {
                send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
            } else {
                send(ex, 200, f.type, f.data);
            }
            return;
        }
        Map<String, Object> body = new LinkedHashMap<>();
        int status = 200;
        try {
            Map<String, String> p = parseForm(ex.getRequestURI().getRawQuery());
            byte[] raw = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Map<String, StoredFile> files = new HashMap<>();
            if (type.startsWith("multipart/form-data")) {
                files = parseMultipart(raw, type, p);
            } else {
                p.putAll(parseForm(new String(raw, UTF_8)));
            }
            body.put("data", route(path, p, files, ex.getRequestHeaders().getFirst("token")));
            body.put("error", null);
        } catch (RuntimeException e) {
            Fail f = e instanceof Fail ? (Fail) e : new Fail(500, "9500", "服务器错误");
            if (f != e) {
                e.printStackTrace();
            }
            status = f.status;
            Map<String, String> error = new LinkedHashMap<>();
            error.put("code", f.code);
            error.put("msg", f.getMessage());
            body.put("data", null);
            body.put("error", error);
            if (status != 200) {
                body.put("success", 0);
            }
        }
        send(ex, status, "application/json; charset=utf-8", gson.toJson(body).getBytes(UTF_8));
    }

    private Object route(String path, Map<String, String> p, Map<String, StoredFile> files, String token) {
        String op = path.startsWith(API) ? path.substring(API.length()) : "";
        String[] kind = op.startsWith(UPLOAD) ? kind(op.substring(UPLOAD.length())) : null;
        if (kind != null) {
            return saveQualification(auth(token), p, kind);
        }
        switch (op) {
            case "/mobile/member/registerVerify":
                return sendCode(p.get("mobile"), true);
            case "/mobile/member/restPasswordVerify":
                return sendCode(p.get("mobile"), false);
            case "/mobile/member/register":
                return register(p);
            case "/mobile/member/login":
                return login(p);
            case "/mobile/member/restPassword":
                return restPassword(p);
            case "/mobile/member/updatePwd":
                return updatePwd(auth(token), token, p);
            case "/mobile/member/logout":
                auth(token);
                tokens.remove(token);
                return true;
            case "/mobile/member/setDefaultEnterprise":
                return setDefaultEnterprise(auth(token), p.get("enterpriseId"));
            case "/mobile/storage/queryBuyerStorageByMT":
                return userInfo(auth(token));
            case "/mobile/enterprise/baseInfo/create":
                return saveBaseInfo(auth(token), p);
            case "/mobile/enterprise/overviewInfo/findByEnterpriseId":
                return enterpriseInfo(own(auth(token), p.get("enterpriseId")));
            case "/mobile/enterprise/findBuyerEnterpriseForBuyer":
                return merchants(auth(token), p.get("status"));
            case "/mobile/enterprise/assist/update":
                return joinSubmit(auth(token), p);
            case "/mobile/file/enc/uploadFile":
                return upload(auth(token), p.get("picType"), files.get("picFile"));
            case "/enterprise/qualification/findQualificationByEidQcode":
                return qualificationView(own(auth(token), p.get("enterpriseId")), p.get("qualificationType"));
            case "/common/findAreaByLevel":
                return areas(p.get("areaPid"), p.get("nodeLevel"));
            case "/mobile/goodsResource/resourceBuyListIndex":
                return home(p.get("area"));
            case "/mobile/goodsResource/resourceListIndexByBuyer":
                return home(region(auth(token)));
            case "/mobile/goodsResource/resourceBuyListByPage":
                return resourcePage(p);
            case "/mobile/order/getOrderListForApp":
                return orders(auth(token), p);
            case "/mobile/order/cancelOrderByBuyer":
                return cancelOrder(auth(token), p);
            default:
                throw new Fail(404, "9404", "接口不存在");
        }
    }

    // ---- members ----

    private Object sendCode(String mobile, boolean mustBeNew) {
        if (mustBeNew) {
            check(member(mobile) == null, "9002", "该手机号已注册");
        } else {
            check(member(mobile) != null, "9003", "该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        log("SMS to " + mobile + ": 您的验证码是 " + code);
        return true;
    }

    private Object register(Map<String, String> p) {
        String mobile = p.get("mobile");
        check(member(mobile) == null, "9002", "该手机号已注册");
        useCode(mobile, p.get("smsCode"));
        Member m = new Member();
        m.uid = String.valueOf(++seq);
        m.mobile = mobile;
        m.nickName = p.get("nickName");
        m.password = p.get("password");
        m.logo = "";
        db.members.add(m);
        return session(m, newToken(m));
    }

    private Object login(Map<String, String> p) {
        Member m = member(p.get("account"));
        check(m != null && m.password.equals(p.get("password")), "9007", "账号或密码错误");
        return session(m, newToken(m));
    }

    private Object restPassword(Map<String, String> p) {
        Member m = member(p.get("mobile"));
        check(m != null, "9003", "该手机号未注册");
        useCode(m.mobile, p.get("smsCode"));
        m.password = p.get("newPassword");
        return session(m, newToken(m));
    }

    private Object updatePwd(Member me, String token, Map<String, String> p) {
        check(me.password.equals(p.get("oldPassword")), "9008", "原密码错误");
        me.password = p.get("newPassword");
        return session(me, token);
    }

    private Object setDefaultEnterprise(Member me, String enterpriseId) {
        Enterprise e = own(me, enterpriseId);
        check("PASS".equals(e.status), "9105", "只能切换到审核通过的企业");
        me.defaultEnterpriseId = e.enterpriseId;
        return memberInfo(me);
    }

    private Object userInfo(Member me) {
        Enterprise e = defaultOf(me);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("memberInfo", memberInfo(me));
        r.put("storageInfo", e == null ? new ArrayList<Storage>() : e.storage);
        return r;
    }

    /** UserBaseInfoBean fields; entStatus 0 no enterprise, 1 default not passed, 2 default passed. */
    private Map<String, Object> memberInfo(Member m) {
        Enterprise e = defaultOf(m);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("uid", m.uid);
        info.put("nickName", m.nickName);
        info.put("logo", m.logo);
        info.put("enterpriseId", e == null ? "" : e.enterpriseId);
        info.put("enterpriseName", e == null ? "" : e.enterpriseName);
        info.put("entStatus", e == null ? 0 : "PASS".equals(e.status) ? 2 : 1);
        return info;
    }

    private Map<String, Object> session(Member m, String token) {
        Map<String, Object> info = memberInfo(m);
        info.put("token", token);
        info.put("weakPwd", m.password.length() < 8 || !m.password.matches(".*[A-Za-z].*") || !m.password.matches(".*\\d.*"));
        return info;
    }

    private String newToken(Member m) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, m);
        return token;
    }

    private Member auth(String token) {
        Member m = tokens.get(token);
        if (m == null) {
            throw new Fail(401, "9401", "登录已过期");
        }
        return m;
    }

    private Member member(String mobile) {
        for (Member m : db.members) {
            if (m.mobile.equals(mobile)) {
                return m;
            }
        }
        return null;
    }

    private void useCode(String mobile, String code) {
        check(code != null && code.equals(codes.get(mobile)), "9004", "验证码错误");
        codes.remove(mobile);
    }

    // ---- enterprises and qualifications ----

    private Object saveBaseInfo(Member me, Map<String, String> p) {
        Enterprise e = isEmpty(p.get("enterpriseId")) ? null : own(me, p.get("enterpriseId"));
        check(e == null || !locked(e), "9102", "企业审核中或已通过，不能修改");
        Area province = areas.get(p.get("provinceCode")), city = areas.get(p.get("cityCode")), district = areas.get(p.get("areaCode"));
        check(province != null && province.nodeLevel == 2 && city != null && city.areaPid.equals(province.areaId)
                && district != null && district.areaPid.equals(city.areaId), "9103", "请选择正确的所在地区");
        if (e == null) {
            e = new Enterprise();
            e.enterpriseId = "E" + (++seq);
            e.memberUid = me.uid;
            e.salesmanName = e.salesmanMobile = "";
            db.enterprises.add(e);
            if (defaultOf(me) == null) {
                me.defaultEnterpriseId = e.enterpriseId;
            }
        }
        e.enterpriseName = p.get("enterpriseName");
        e.enterpriseType = p.get("enterpriseType");
        e.taxType = Integer.parseInt(p.get("taxType"));
        e.provinceCode = province.areaId;
        e.cityCode = city.areaId;
        e.areaCode = district.areaId;
        e.actualOperAddr = p.get("actualOperAddr");
        e.status = "EDIT";
        e.comments = "";
        e.updateTime = now();
        return enterpriseInfo(e);
    }

    private Object enterpriseInfo(Enterprise e) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("enterpriseId", e.enterpriseId);
        m.put("enterpriseName", e.enterpriseName);
        m.put("enterpriseType", e.enterpriseType);
        m.put("taxType", e.taxType);
        m.put("provinceCode", e.provinceCode);
        m.put("provinceName", areas.get(e.provinceCode).areaName);
        m.put("cityCode", e.cityCode);
        m.put("cityName", areas.get(e.cityCode).areaName);
        m.put("areaCode", e.areaCode);
        m.put("areaName", areas.get(e.areaCode).areaName);
        m.put("actualOperAddr", e.actualOperAddr);
        m.put("busStatus", qualificationStatus(e, "QZ_008"));
        m.put("legalStatus", qualificationStatus(e, "QZ_009"));
        m.put("chemicaStatus", qualificationStatus(e, "QZ_001"));
        m.put("proOilStatus", qualificationStatus(e, "QZ_010"));
        m.put("accStatus", qualificationStatus(e, "QZ_011"));
        m.put("salesmanName", e.salesmanName);
        m.put("salesmanMobile", e.salesmanMobile);
        return m;
    }

    private Object merchants(Member me, String status) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Enterprise e : db.enterprises) {
            if (e.memberUid.equals(me.uid) && (isEmpty(status) || status.equals(e.status))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("enterpriseId", e.enterpriseId);
                m.put("enterpriseName", e.enterpriseName);
                m.put("status", e.status);
                m.put("comments", e.comments);
                m.put("updateTime", e.updateTime);
                m.put("actualOperAddr", e.actualOperAddr);
                m.put("isDefaultEnterprise", e.enterpriseId.equals(me.defaultEnterpriseId) ? "Y" : "N");
                list.add(m);
            }
        }
        return list;
    }

    private Object joinSubmit(Member me, Map<String, String> p) {
        Enterprise e = own(me, p.get("enterpriseId"));
        check("EDIT".equals(e.status), "9102", "企业当前状态不能提交审核");
        List<String> required = "OILSTA".equals(e.enterpriseType)
                ? Arrays.asList("QZ_008", "QZ_009", "QZ_001", "QZ_010") : Arrays.asList("QZ_008", "QZ_009");
        for (String type : required) {
            String status = qualificationStatus(e, type), name = kind(type)[2];
            check(!status.isEmpty(), "9104", "请先上传" + name);
            check(!"UNPASS".equals(status) && !"EXPIRED".equals(status), "9104", name + "未通过审核，请重新上传");
        }
        e.salesmanName = p.containsKey("salesmanName") ? p.get("salesmanName") : "";
        e.salesmanMobile = p.containsKey("salesmanMobile") ? p.get("salesmanMobile") : "";
        e.status = "WAIT";
        e.updateTime = now();
        for (Map<String, String> q : e.qualifications.values()) {
            if ("EDIT".equals(q.get("status"))) {
                q.put("status", "WAIT");
            }
        }
        return enterpriseInfo(e);
    }

    private Object saveQualification(Member me, Map<String, String> p, String[] kind) {
        Enterprise e = own(me, p.get("enterpriseId"));
        check(!locked(e), "9102", "企业审核中或已通过，不能修改");
        boolean agent = "2".equals(p.get("applicantType"));
        for (String field : (kind[3] + (agent ? AGENT_FIELDS : "")).split(",")) {
            check(!isEmpty(p.get(field)), "9201", "请完整填写" + kind[2] + "信息");
        }
        Map<String, String> old = e.qualifications.get(kind[1]);
        Map<String, String> q = new LinkedHashMap<>(p);
        q.put("qualificationId", old != null ? old.get("qualificationId") : "Q" + (++seq));
        q.put("status", "EDIT");
        e.qualifications.put(kind[1], q);
        e.updateTime = now();
        return qualificationView(e, kind[1]);
    }

    /** What is stored for that enterprise and type, with the URL of each file; QZ_009 adds the template URL. */
    private Object qualificationView(Enterprise e, String type) {
        Map<String, String> v = new LinkedHashMap<>();
        if (e.qualifications.containsKey(type)) {
            v.putAll(e.qualifications.get(type));
        }
        for (String key : new ArrayList<>(v.keySet())) {
            if (key.endsWith("File") && !isEmpty(v.get(key))) {
                v.put(key + "Url", fileUrl(v.get(key)));
            }
        }
        if ("QZ_009".equals(type)) {
            v.put("powerAttoFileTplUrl", fileUrl("power_atto_tpl"));
        }
        return v;
    }

    private Object upload(Member me, String picType, StoredFile file) {
        String guessed = URLConnection.guessContentTypeFromName(file.name);
        file.type = guessed != null ? guessed : file.type;
        String fileId = "F" + (++seq);
        db.files.put(fileId, file);
        log("member " + me.uid + " uploaded " + picType + " " + file.name + " as " + fileId);
        Map<String, String> r = new LinkedHashMap<>();
        r.put("picType", picType);
        r.put("fileId", fileId);
        r.put("filePath", fileUrl(fileId));
        for (String field : OCR_FIELDS) {
            r.put(field, ""); // no OCR here
        }
        return r;
    }

    private Enterprise own(Member me, String enterpriseId) {
        for (Enterprise e : db.enterprises) {
            if (e.enterpriseId.equals(enterpriseId) && e.memberUid.equals(me.uid)) {
                return e;
            }
        }
        throw new Fail("9101", "企业不存在");
    }

    private Enterprise defaultOf(Member m) {
        for (Enterprise e : db.enterprises) {
            if (e.enterpriseId.equals(m.defaultEnterpriseId)) {
                return e;
            }
        }
        return null;
    }

    private static boolean locked(Enterprise e) {
        return "WAIT".equals(e.status) || "PASS".equals(e.status);
    }

    private static String qualificationStatus(Enterprise e, String type) {
        Map<String, String> q = e.qualifications.get(type);
        return q == null ? "" : q.get("status");
    }

    /** The KINDS row whose upload path or qualificationType is key, or null. */
    private static String[] kind(String key) {
        for (String[] k : KINDS) {
            if (k[0].equals(key) || k[1].equals(key)) {
                return k;
            }
        }
        return null;
    }

    private String fileUrl(String fileId) {
        return baseUrl + "/files/" + fileId;
    }

    // ---- areas, market, orders ----

    private void index(List<Area> list, String pid, int level) {
        for (Area a : list) {
            a.areaPid = pid;
            a.nodeLevel = level;
            areas.put(a.areaId, a);
            index(a.children, a.areaId, level + 1);
        }
    }

    private Object areas(String areaPid, String nodeLevel) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Area a : areas.values()) {
            if (a.areaPid.equals(areaPid) && String.valueOf(a.nodeLevel).equals(nodeLevel)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("areaId", a.areaId);
                m.put("areaName", a.areaName);
                m.put("nodeLevel", a.nodeLevel);
                list.add(m);
            }
        }
        return list;
    }

    /** The area code (T1..T7) of the province of the member's default enterprise. */
    private String region(Member me) {
        Enterprise e = defaultOf(me);
        return e == null ? "" : areas.get(e.provinceCode).region;
    }

    private Object home(String area) {
        List<Resource> list = new ArrayList<>();
        for (Resource r : db.resources) {
            if (isEmpty(area) || r.area.equals(area)) {
                list.add(r);
            }
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("bannerList", db.banners);
        r.put("sysCrudePriceList", db.prices);
        r.put("resourceVOList", list);
        return r;
    }

    private Object resourcePage(Map<String, String> p) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("resourceLibraryVOs", page(db.resources, Integer.parseInt(p.get("pageNo")), Integer.parseInt(p.get("pageSize"))));
        return r;
    }

    private Object orders(Member me, Map<String, String> p) {
        Enterprise e = own(me, p.get("buyerEntId"));
        String status = p.get("orderStatus");
        List<Order> list = new ArrayList<>();
        for (Order o : e.orders) {
            if ("0".equals(status) || o.orderStatus.equals(status)) {
                list.add(o);
            }
        }
        list.sort((a, b) -> b.createTime.compareTo(a.createTime));
        int pageNo = Integer.parseInt(p.get("pageNo")), pageSize = Integer.parseInt(p.get("pageSize"));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("pageNo", pageNo);
        r.put("totalPage", (list.size() + pageSize - 1) / pageSize);
        r.put("rows", page(list, pageNo, pageSize));
        return r;
    }

    /** Cancels a waiting order (orderStatus 2, orderSubStatus 1/2/4) whose orderSubStatus is still the one sent. */
    private Object cancelOrder(Member me, Map<String, String> p) {
        Order order = null;
        for (Enterprise e : db.enterprises) {
            for (Order o : e.orders) {
                if (e.memberUid.equals(me.uid) && o.orderId.equals(p.get("orderId"))) {
                    order = o;
                }
            }
        }
        check(order != null, "9301", "订单不存在");
        check("2".equals(order.orderStatus) && Arrays.asList("1", "2", "4").contains(order.orderSubStatus), "9303", "该订单当前不能取消");
        check(order.orderSubStatus.equals(p.get("orderSubStatus")), "9302", "订单状态已变化，请刷新后重试");
        order.orderStatus = "5";
        order.orderSubStatus = "8";
        return order;
    }

    private static <T> List<T> page(List<T> list, int pageNo, int pageSize) {
        int from = Math.min((pageNo - 1) * pageSize, list.size());
        return new ArrayList<>(list.subList(from, Math.min(from + pageSize, list.size())));
    }

    // ---- plumbing ----

    private static void check(boolean ok, String code, String msg) {
        if (!ok) {
            throw new Fail(code, msg);
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static void log(String line) {
        System.out.println("[oilbackend] " + line);
    }

    private static Map<String, String> parseForm(String s) {
        Map<String, String> map = new HashMap<>();
        if (isEmpty(s)) {
            return map;
        }
        try {
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return map;
    }

    /** Splits a multipart/form-data body: text parts go into params, file parts are returned by part name. */
    private static Map<String, StoredFile> parseMultipart(byte[] body, String contentType, Map<String, String> params) {
        String boundary = "--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String text = new String(body, ISO_8859_1); // one char per byte, so the parts keep their bytes
        Map<String, StoredFile> files = new HashMap<>();
        for (String part : text.split(Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue; // the preamble and the closing "--"
            }
            String head = part.substring(0, headEnd);
            byte[] data = part.substring(headEnd + 4, part.lastIndexOf("\r\n")).getBytes(ISO_8859_1);
            String name = find(head, ";\\s*name=\"([^\"]*)\""), fileName = find(head, "filename=\"([^\"]*)\"");
            if (fileName == null) {
                params.put(name, new String(data, UTF_8));
            } else {
                StoredFile f = new StoredFile();
                f.name = new String(fileName.getBytes(ISO_8859_1), UTF_8);
                f.type = find(head, "(?i)content-type:\\s*(\\S+)");
                f.data = data;
                files.put(name, f);
            }
        }
        return files;
    }

    private static String find(String s, String regex) {
        Matcher m = Pattern.compile(regex).matcher(s);
        return m.find() ? m.group(1) : null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(status, data.length);
        ex.getResponseBody().write(data);
        ex.close();
    }
}
