package standin;

import static standin.StandInServer.fail;
import static standin.StandInServer.log;
import static standin.StandInServer.map;
import static standin.StandInServer.now;
import static standin.StandInServer.ok;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Accounts, sign-up PINs, login tokens, profiles, menus and pages, and each account's points,
 * their history and what they buy. There is no SMS gateway: an issued PIN is printed to the log.
 */
class Accounts {

    /** Profile fields that SetUserProfile and UpdateUserData take under their own names. */
    private static final String[] PROFILE = {"name", "email", "address", "birthday", "job", "title", "nickname", "gender"};

    static class Account {
        final String ac, uid = UUID.randomUUID().toString();
        final int id;
        String pwd, pin, idkey;
        boolean verified, completed;
        int points, bonus;
        final Map<String, String> profile = new HashMap<>();
        final List<String> teams = new ArrayList<>();
        final List<Map<String, Object>> history = new ArrayList<>();
        final List<Map<String, Object>> messages = new ArrayList<>();
        final Set<String> paid = new HashSet<>();

        Account(String ac, int id, String pwd) {
            this.ac = ac;
            this.id = id;
            this.pwd = pwd;
        }
    }

    private final StandInServer server;
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Random random = new Random();

    Accounts(StandInServer server) {
        this.server = server;
        for (JsonElement seed : server.data.getAsJsonArray("accounts")) {
            JsonObject o = seed.getAsJsonObject();
            Account a = add(o.get("ac").getAsString(), o.get("pwd").getAsString());
            a.verified = true;
            a.completed = true;
            for (String key : new String[]{"name", "role", "gender"}) {
                a.profile.put(key, o.get(key).getAsString());
            }
            o.getAsJsonArray("teams").forEach(team -> a.teams.add(team.getAsString()));
            if (o.has("points")) {
                addPoints(a.ac, "期初點數", o.get("points").getAsInt());
            }
        }
        server.on("Login", this::login);
        server.on("SetAccount", this::setAccount);
        server.on("GetPinCode", f -> {
            issuePin(of(f));
            return ok();
        });
        server.on("VerifyPinCode", this::verifyPinCode);
        server.on("VerifyPWPinCode", f -> {
            Account a = of(f);
            return checkPin(a, f) ? ok() : fail("-1", "驗證碼錯誤");
        });
        server.on("UpdateUserData", this::updateUserData);
        server.on("SetPassword", f -> {
            of(f).pwd = f.need("newPwd");
            return ok();
        });
        server.on("SaveToken", f -> {
            authed(f).profile.put("pushToken", f.need("token"));
            return ok();
        });
        server.on("ApiMenus", f -> {
            Account a = find(tokens.get(f.need("authtoken")));
            return a == null ? fail("-1", "invalid token")
                    : ok("profile", map("photo", photo(a.ac), "name", name(a.ac)), "menu", menu(a));
        });
        server.on("CheckToken", f -> tokens.containsKey(f.need("authtoken")) ? ok() : fail("-1", "invalid token"));
        server.on("GetUserProfile", this::getUserProfile);
        server.on("SetUserProfile", this::setUserProfile);
        server.on("UploadPicture", f -> {
            Account a = authed(f);
            return ok("url", server.keep(a.ac + "-" + f.fileNames.get("pict"), f.files.get("pict")));
        });
        server.on("GetJobTitle", f -> ok("jobs", named("jobs"), "titles", named("titles")));
        server.on("GetPointRule", f -> ok("htmlContent", String.format(server.data.get("pointRule").getAsString(),
                server.data.get("cardPoint").getAsInt())));
        server.on("GetPageInfo", f -> {
            JsonElement page = server.data.getAsJsonObject("pages").get(f.need("page"));
            return page == null ? fail("-1", "no such page") : ok("page", page);
        });
        server.on("GetPages", f -> ok("url", server.baseUrl() + "/page/" + f.need("page")));
        server.on("GetIntro", f -> ok("page", map("picURL",
                server.club.pictureUrl(server.club.courts().get(0).get("id").getAsString(), 0),
                "title", server.club.systemNews(0).get(0).get("title"), "interval", "3",
                "lastQueryTime", String.valueOf(now()))));
        server.on("GetCurrentInfo", this::getCurrentInfo);
        server.on("GetPersonalMessage", f -> {
            long since = f.num("timestamp", 0);
            List<Map<String, Object>> list = new ArrayList<>();
            of(f).messages.stream().filter(m -> (long) m.get("time") > since).forEach(list::add);
            return list.isEmpty() ? fail("1", "沒有新訊息")
                    : ok("timestamp", String.valueOf(now()), "messageList", list, "msg", "");
        });
        server.on("VipCheck", f -> paid(f, "VIP") ? ok() : fail("-1", "not a VIP"));
        server.on("GetProductAuth", f -> paid(f, f.need("serviceId")) ? ok() : fail("-1", "unpaid"));
        server.on("PaymentConfirm", f -> paid(f, f.need("scoreCardId"))
                || "1".equals(f.get("type")) && paid(f, "VIP") && of(f).paid.add(f.need("scoreCardId")) ? ok() : fail("-1", "unpaid"));
        server.on("GetPayPage", f -> fail("-1", "no payment service"));
        server.on("BuyPoint", f -> fail("-1", "no payment service"));
        server.on("GetPromoteUsage", f -> paid(f, "VIP") ? ok("promoteType", 1, "msg", "VIP 會員本月免費取得記分卡，確定取得？",
                "pointLimit", String.valueOf(of(f).points), "freeDays", daysLeftInMonth(), "freeScNo", "0")
                : ok("promoteType", 0, "msg", "目前沒有優惠方案", "pointLimit", String.valueOf(of(f).points), "freeDays", 0, "freeScNo", "0"));
        server.on("GetUserPoint", f -> ok("userPoint", of(f).points));
        server.on("SetUserPoint", this::setUserPoint);
        server.on("getPointHistory", f -> {
            List<Map<String, Object>> list = new ArrayList<>(of(f).history);
            Collections.reverse(list);
            return ok("pointHistory", list);
        });
        server.on("GetFreeTicketCourtLists", this::getFreeTicketCourtLists);
        server.on("GetMCList", f -> {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : server.data.getAsJsonArray("shop")) {
                String id = e.getAsJsonObject().get("categoryId").getAsString();
                list.add(map("categoryId", id, "categoryName", e.getAsJsonObject().get("categoryName").getAsString(),
                        "photo", server.baseUrl() + "/pictures/shop-" + id + ".png",
                        "url", server.baseUrl() + "/page/shop-" + id));
            }
            return ok("list", list);
        });
        server.on("GetPlayerInfo", f -> {
            Account a = find(f.need("ac"));
            int[] range = server.cards.totalsRange(f.need("ac"));
            return ok("max", range[1], "min", range[0], "appInstalled", a != null && a.verified ? 1 : 0);
        });
        server.on("SetSMSFriendInvitation", f -> {
            Account a = of(f);
            String friend = f.need("friendAc");
            if (find(friend) != null && find(friend).verified) {
                return fail("-1", friend + " 已在使用 App");
            }
            log("SMS to " + friend + ": " + name(a.ac) + " 邀請您一起記錄高爾夫成績");
            return ok("msg", "已寄出邀請簡訊給 " + friend);
        });
    }

    Account find(String ac) {
        return ac == null ? null : accounts.get(ac);
    }

    /** The account named by the form's "ac" (or "phone"); an unknown one makes a bad request. */
    Account of(Form f) {
        Account a = find(f.get("ac") != null ? f.get("ac") : f.get("phone"));
        if (a == null) {
            throw new IllegalArgumentException("unknown account");
        }
        return a;
    }

    /** As of(), for calls that also send the password as "pwd". */
    Account authed(Form f) {
        Account a = of(f);
        if (!a.pwd.equals(f.get("pwd"))) {
            throw new IllegalArgumentException("wrong password");
        }
        return a;
    }

    String name(String ac) {
        Account a = find(ac);
        return a == null ? ac : a.profile.getOrDefault("name", ac);
    }

    String photo(String ac) {
        Account a = find(ac);
        // an account without its own photo shows a plain avatar picture
        return a == null ? "" : a.profile.getOrDefault("photo", server.baseUrl() + "/pictures/avatar-" + a.id + ".png");
    }

    void addPoints(String ac, String subject, int point) {
        Account a = find(ac);
        a.points += point;
        a.history.add(map("subject", subject, "point", point, "timestamp", String.valueOf(now()), "type", point > 0 ? "1" : "2"));
    }

    void message(String ac, String title, String content) {
        find(ac).messages.add(map("title", title, "content", content, "timestamp", String.valueOf(now()), "URL", "",
                "time", now()));
    }

    List<Account> all() {
        return new ArrayList<>(accounts.values());
    }

    private Account add(String ac, String pwd) {
        Account a = new Account(ac, accounts.size() + 1, pwd);
        accounts.put(ac, a);
        return a;
    }

    /** Days from today to the end of the month, today included: what is left of a VIP month. */
    private static int daysLeftInMonth() {
        Calendar today = Calendar.getInstance();
        return today.getActualMaximum(Calendar.DAY_OF_MONTH) - today.get(Calendar.DAY_OF_MONTH) + 1;
    }

    private boolean paid(Form f, String product) {
        return of(f).paid.contains(product);
    }

    private void issuePin(Account a) {
        a.pin = String.format("%06d", random.nextInt(1000000));
        if (a.idkey == null) {
            a.idkey = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        }
        log("PIN for " + a.ac + ": " + a.pin + " (sign-up link query: p=" + a.pin + "&i=" + a.idkey + ")");
    }

    /** The PIN comes as "pin" or "pinCode"; a right one is used up. */
    private boolean checkPin(Account a, Form f) {
        String pin = f.get("pin") != null ? f.get("pin") : f.get("pinCode");
        if (a == null || a.pin == null || !a.pin.equals(pin)) {
            return false;
        }
        a.pin = null;
        return true;
    }

    /**
     * A payment page (buyPoint.php: ac, pwd, point[, scoreCardId]; buyService.php: ac, serviceId)
     * as the app's WebView shows it. No card service stands behind it: every payment fails, nothing
     * is bought, and the page reports the failure to the app's JavaScript bridge "android".
     */
    String payment(String page, Form f) {
        Account a = find(f.get("ac"));
        boolean points = page.equals("buyPoint.php");
        String message = a == null || points && !a.pwd.equals(f.get("pwd")) ? "帳號或密碼錯誤"
                : "付款失敗：本伺服器不提供刷卡服務，" + name(a.ac) + " 未購得"
                + (points ? " " + f.get("point") + " 點" : "服務 " + f.get("serviceId"));
        log("payment " + page + " " + f.fields.keySet() + ": " + message);
        return "<html><head><meta charset=\"utf-8\"></head><body><p>" + message + "</p><script>android."
                + (points ? "payDebtResult" : "buyServiceResult") + "(1);</script></body></html>";
    }

    private Object login(Form f) {
        Account a = find(f.get("phone") != null ? f.get("phone") : f.need("ac"));
        String pwd = f.get("password") != null ? f.get("password") : f.get("pwd");
        if (a == null || !a.pwd.equals(pwd)) {
            return fail("-1", "帳號或密碼錯誤");
        }
        if (!a.verified) {
            return fail("2", "請先完成手機驗證");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, a.ac);
        return ok("uid", a.uid, "token", token, "userId", String.valueOf(a.id));
    }

    /** A PayEasy sign-up (status 1 with a payeasy_id) is verified by PayEasy; others get a PIN. */
    private Object setAccount(Form f) {
        String ac = f.need("ac");
        if (find(ac) != null) {
            return fail("-1", "帳號已存在");
        }
        Account a = add(ac, f.need("pwd"));
        a.verified = "1".equals(f.get("status")) && f.get("payeasy_id") != null;
        if (!a.verified) {
            issuePin(a);
        }
        return ok();
    }

    /** From the sign-up link (pin, idkey) or the PIN screen (phone, pin). */
    private Object verifyPinCode(Form f) {
        Account a = null;
        for (Account each : accounts.values()) {
            if (each.idkey != null && each.idkey.equals(f.get("idkey"))) {
                a = each;
            }
        }
        if (a == null && f.get("idkey") == null) {
            a = of(f);
        }
        if (!checkPin(a, f)) {
            return map("resultCode", "-1", "result", map("result", "-1"));
        }
        a.verified = true;
        return map("resultCode", "0", "result", map("result", "0", "phone", a.ac, "pwd", a.pwd));
    }

    /**
     * Completes a verified sign-up's profile once; "-1" when it was completed before. The link's
     * key, when sent (the PIN screen sends it empty), must be the account's.
     */
    private Object updateUserData(Form f) {
        Account a = of(f);
        String link = f.get("key");
        String code = !a.pwd.equals(f.get("password")) || !a.verified
                || link != null && !link.isEmpty() && !link.equals(a.idkey) ? "-2" : a.completed ? "-1" : "0";
        if ("0".equals(code)) {
            for (String key : PROFILE) {
                if (f.get(key) != null) {
                    a.profile.put(key, f.get(key));
                }
            }
            if (f.files.containsKey("photo")) {
                a.profile.put("photo", server.keep(a.ac + "-" + server.newId() + "-" + f.fileNames.get("photo"),
                        f.files.get("photo")));
            }
            a.completed = true;
        }
        return map("resultCode", code, "result", map("resultCode", code));
    }

    private Object getUserProfile(Form f) {
        Account a = of(f);
        List<Object> teams = new ArrayList<>();
        for (String team : a.teams) {
            teams.add(map("teamId", team, "teamName", server.club.teamName(team)));
        }
        Map<String, String> p = a.profile;
        return ok("userName", p.get("name"), "gender", p.get("gender"), "userRole", p.get("role"),
                "nickname", p.get("nickname"), "userPhotoUrl", photo(a.ac), "userBirthday", p.get("birthday"),
                "userPhone", a.ac, "userEmail", p.get("email"), "userHouseAddress", p.get("address"),
                "userTitle", p.get("title"), "userJob", p.get("job"), "teams", teams);
    }

    /** Changes the fields sent; "photo" is a base64 JPEG, kept and served. */
    private Object setUserProfile(Form f) {
        Account a = authed(f);
        for (String key : PROFILE) {
            if (f.get(key) != null) {
                a.profile.put(key, f.get(key));
            }
        }
        if (f.get("photo") != null) {
            byte[] jpeg = Base64.getMimeDecoder().decode(f.get("photo"));
            a.profile.put("photo", server.keep(a.ac + "-" + server.newId() + ".jpg", jpeg));
        }
        return ok("photoUrl", photo(a.ac));
    }

    private Object getCurrentInfo(Form f) {
        Account a = find(f.get("ac"));
        Map<String, Object> reply = ok("appMiniVersion", server.data.get("appMiniVersion").getAsFloat(),
                "appVersion", server.data.get("appVersion").getAsFloat(),
                "updateInfo", server.data.get("updateInfo").getAsString(),
                "adURL", a != null && server.club.ad != null ? server.baseUrl() + "/page/ad" : "",
                "handicapRange", server.data.get("handicapRange"),
                "month", String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1));
        if (a != null) {
            reply.putAll(map("teamNewNotifyNo", String.valueOf(server.club.teamNews(a, f.num("teamTimestamp", 0)).size()),
                    "systemNewNotifyNo", String.valueOf(server.club.systemNews(f.num("systemTimestamp", 0)).size()),
                    "point", String.valueOf(a.points), "bonusPoint", a.bonus,
                    "matchStatus", server.cards.hasOpenCard(a.ac) ? "1" : "0",
                    "userId", String.valueOf(a.id), "menu", menu(a)));
        }
        return reply;
    }

    /** The drawer menu; http targets carry {uid}, which the app fills in. */
    private List<Object> menu(Account a) {
        String page = server.baseUrl() + "/page/";
        List<Object> teams = new ArrayList<>();
        for (String team : a.teams) {
            teams.add(map("title", server.club.teamName(team), "target", page + "team-" + team));
        }
        List<Object> menu = new ArrayList<>();
        menu.add(map("title", "PGG 生活", "target", "navUSDList"));
        menu.add(map("title", "高球生涯", "target", "navGolfingLife"));
        menu.add(map("title", "PGG 排行", "target", "navPGGGame"));
        menu.add(map("title", "點數中心", "target", "navPointCenter"));
        menu.add(map("title", "球隊消息", "target", "navTeamInfo"));
        menu.add(map("title", "PGG 月排行", "target", "navPGGGameMonthly"));
        menu.add(map("title", "球道圖", "target", "navFareway"));
        menu.add(map("title", "我的點數", "target", "", "items", List.of(
                map("title", "擊球點數", "target", page + "points?uid={uid}"),
                map("title", "紅利積分", "target", page + "points?uid={uid}"))));
        if (!teams.isEmpty()) {
            menu.add(map("title", "我的球隊", "target", "", "items", teams));
        }
        menu.add(map("title", "系統公告", "target", "navAppNews"));
        menu.add(map("title", "球場認證", "target", "navCourt"));
        menu.add(map("title", "上傳記分卡", "target", "navUploadScoreCard"));
        menu.add(map("title", "會員條碼", "target", server.baseUrl() + "/puman/app/" + a.uid + "/vcMyQRCode"));
        menu.add(map("title", "設定", "target", "navSettings"));
        menu.add(map("title", "登出", "target", "logout"));
        return menu;
    }

    private List<Object> named(String list) {
        List<Object> named = new ArrayList<>();
        for (JsonElement e : server.data.getAsJsonArray(list)) {
            named.add(map("id", String.valueOf(named.size() + 1), "job", e.getAsString()));
        }
        return named;
    }

    private Object getFreeTicketCourtLists(Form f) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : server.data.getAsJsonArray("tickets")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject court = server.club.court(t.get("courtId").getAsString());
            if (court.get("area").getAsString().equals(f.need("area"))) {
                list.add(map("id", t.get("id").getAsString(), "name", court.get("name").getAsString(),
                        "point", t.get("point").getAsString(), "courtTicketName", t.get("courtTicketName").getAsString(),
                        "fee", t.get("fee").getAsString()));
            }
        }
        return ok("court", list);
    }

    /** Exchanges points for a court ticket, sent to the given name and address. */
    private Object setUserPoint(Form f) {
        Account a = of(f);
        for (JsonElement e : server.data.getAsJsonArray("tickets")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("id").getAsString().equals(f.need("courtExchangeId"))) {
                int point = t.get("point").getAsInt();
                if (a.points < point) {
                    return fail("-1", "點數不足");
                }
                addPoints(a.ac, "兌換" + t.get("courtTicketName").getAsString(), -point);
                message(a.ac, "兌換成功", t.get("courtTicketName").getAsString() + " 將寄給 " + f.need("name") + "，"
                        + f.need("address"));
                return ok();
            }
        }
        return fail("-1", "no such ticket");
    }
}
