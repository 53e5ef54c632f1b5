package standin;

import static standin.StandInServer.GSON;
import static standin.StandInServer.fail;
import static standin.StandInServer.log;
import static standin.StandInServer.map;
import static standin.StandInServer.now;
import static standin.StandInServer.ok;
import static standin.StandInServer.round;
import static standin.StandInServer.text;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

/**
 * Score cards: one per player and round, the cards of a group sharing a group key. Their hole
 * scores, who enters them (input mode 2), the skins or net game played on them, and the upload,
 * which earns points and sets the card's handicap.
 */
class Cards {

    /** One hole's score as the app sends it: strokes T, putts G, skins chips C, photo P, record R. */
    static class Hole {
        int H, T, G, C;
        String P, R;
        float lat;
        @SerializedName("long")
        float lng;
        long time;
    }

    static class Card {
        final String id, ac;
        String group, courtId = "", eventId = "", gameType = "0", weatherStatus = "", weatherDegree = "";
        int playType, chip, initialHole, secondaryHole, uploadComplete, publish, point, in, out, total, inputMode = -1;
        long playDate = now(), timestamp = now();
        boolean started;
        double handicap;
        final TreeMap<Integer, Hole> holes = new TreeMap<>();

        Card(String id, String ac) {
            this.id = id;
            this.ac = ac;
            group = id;
        }
    }

    /** A player waiting on a court to be picked into a group; its status id is its index + 1. */
    static class Waiting {
        String ac, courtId, card, pickedBy;
    }

    private final StandInServer server;
    private final Map<String, Card> cards = new LinkedHashMap<>();
    private final Map<String, String> latest = new HashMap<>();
    private final List<Waiting> waiting = new ArrayList<>();

    Cards(StandInServer server) {
        this.server = server;
        server.on("GetScoreCardId", f -> {
            Card c = add(server.accounts.of(f).ac);
            latest.put(c.ac, c.id);
            return ok("scoreCardId", c.id, "timestamp", String.valueOf(c.timestamp));
        });
        server.on("SetWaitingForSelected", f -> {
            String card = latest.get(server.accounts.of(f).ac);
            if (card == null) {
                return fail("-1", "no score card");
            }
            Waiting w = new Waiting();
            w.ac = f.need("ac");
            w.courtId = f.need("courtId");
            w.card = card;
            waiting.add(w);
            return ok("statusId", waiting.size());
        });
        server.on("GetWaitingList", f -> ok("user", waiting.stream()
                .filter(w -> w.pickedBy == null && w.courtId.equals(f.need("courtId")) && !w.ac.equals(f.get("ac")))
                .map(w -> user(w.ac)).collect(Collectors.toList())));
        server.on("SetSelected", this::setSelected);
        server.on("GetSelected", f -> {
            Waiting w = waiting.get((int) f.num("statusId", 0) - 1);
            List<Object> users = new ArrayList<>();
            if (w.pickedBy != null) {
                group(cards.get(w.card)).stream().filter(m -> !m.id.equals(w.card)).forEach(m -> users.add(user(m.ac)));
            }
            return ok("user", users);
        });
        server.on("SetBlankScoreCard", f -> {
            JsonObject d = f.json("data");
            Card c = card(text(d, "scoreCardId"));
            for (Card m : group(c)) {
                m.courtId = server.club.court(text(d, "courtId")).get("id").getAsString();
                m.playDate = Long.parseLong(text(d, "playDateTime"));
                m.playType = Integer.parseInt(text(d, "playType"));
                m.weatherStatus = text(d, "weatherStatus");
                m.weatherDegree = text(d, "weatherDegree");
                m.started = true;
                m.timestamp = now();
            }
            return ok();
        });
        server.on("SetInputMode", f -> {
            Card c = card(f.need("scoreCardId"));
            c.inputMode = (int) f.num("inputMode", 0);
            group(c).stream().filter(m -> m != c && m.inputMode == 2 && c.inputMode == 2).forEach(m -> m.inputMode = 0);
            return ok();
        });
        server.on("GetInputMode", f -> {
            Card c = card(f.need("scoreCardId"));
            List<Card> group = group(c);
            return ok("buttonStatus", group.stream().anyMatch(m -> m != c && m.inputMode == 2) ? 1 : 0,
                    "users", group.stream().map(m -> map("ac", m.ac, "status", m.inputMode)).collect(Collectors.toList()));
        });
        server.on("CheckInputAuth", f -> mayEnter(card(f.need("scoreCardId")), f.need("ac"))
                ? ok() : fail("-3", "已由其他人輸入成績"));
        server.on("setHoles", this::setHoles);
        server.on("SetGame", this::setGame);
        server.on("GetScoreCardDetail", f -> {
            Card c = card(f.need("scoreCardId"));
            return ok("gameType", c.gameType, "playType", c.playType, "initialHole", c.initialHole,
                    "secondaryHole", c.secondaryHole, "in", c.in, "out", c.out, "sc", holes(c), "scInfo", infos(c),
                    "balance", balance(c), "chip", c.chip, "msg", "");
        });
        server.on("SetUserScore", f -> {
            JsonObject d = f.json("data");
            Card c = card(text(d, "scoreCardId"));
            if (!mayEnter(c, text(d, "ac"))) {
                return fail("-3", "已由其他人輸入成績");
            }
            for (Hole h : GSON.fromJson(d.get("sc"), Hole[].class)) {
                if (h.T == 0 && h.G == 0) {
                    c.holes.remove(h.H);
                } else {
                    c.holes.put(h.H, h);
                }
            }
            c.timestamp = now();
            return ok();
        });
        server.on("GetInputingScore", f -> ok("sc", holes(card(f.need("scoreCardId")))));
        server.on("UploadFile", f -> {
            card(f.need("scoreCardId"));
            if (!"0".equals(f.get("type")) && !"1".equals(f.get("type"))) {
                return fail("-1", "type is 0 (picture) or 1 (record)");
            }
            return ok("url", server.keep(f.fileNames.get("file"), f.files.get("file")));
        });
        server.on("SetUserScoreCard", this::setUserScoreCard);
        server.on("GetCurrentScoreCardInfo", f -> ok("sc", List.of(scoreCard(card(f.need("scoreCardId"))))));
        server.on("GetScoreCardLists", f -> ok("sc", list(server.accounts.of(f).ac, f.num("scQueryModifyTime", 0), 0)));
        server.on("GetScoreLists", f -> ok("sc", list(server.accounts.of(f).ac, f.num("lastQueryDatetime", 0), 1)));
        server.on("DeleteScoreCard", f -> {
            Card c = card(f.need("scoreCardId"));
            if (!c.ac.equals(f.get("ac"))) {
                return fail("-1", "not your score card");
            }
            cards.remove(c.id);
            return ok();
        });
        server.on("PublishScore", f -> {
            Card c = card(f.need("scoreCardId"));
            if (c.uploadComplete == 0) {
                return fail("-1", "upload the score card first");
            }
            if (c.publish == 0) {
                c.publish = 1;
                server.accounts.find(c.ac).bonus += 1;
            }
            c.timestamp = now();
            return ok();
        });
        server.on("GetGameResult", this::getGameResult);
        server.on("SetSimpleScoreCard", this::setSimpleScoreCard);
        server.on("getGroupRTMatchInfo", f -> {
            List<Object> users = new ArrayList<>();
            for (Card m : group(card(f.need("scoreCardId")))) {
                Map<String, Object> scInfo = new LinkedHashMap<>();
                m.holes.values().forEach(h -> scInfo.putAll(map("h" + h.H, String.valueOf(h.T), "c" + h.H, String.valueOf(h.C))));
                users.add(map("photo", server.accounts.photo(m.ac), "name", server.accounts.name(m.ac),
                        "accumulateNo", String.valueOf(total(m)), "totalPoint", String.valueOf(chips(m) * m.chip),
                        "scInfo", scInfo));
            }
            return ok("user", users);
        });
        server.on("GetPlayerScoreDetail", this::getPlayerScoreDetail);
    }

    List<Card> all() {
        return new ArrayList<>(cards.values());
    }

    /** An event's card for a player, made on first use; its group key is the event's group. */
    Card eventCard(String eventId, String group, String ac, String courtId, long playDate) {
        for (Card c : cards.values()) {
            if (c.eventId.equals(eventId) && c.ac.equals(ac)) {
                return c;
            }
        }
        Card c = add(ac);
        c.eventId = eventId;
        c.group = group;
        c.courtId = courtId;
        c.playDate = playDate;
        c.playType = 1;
        c.started = true;
        return c;
    }

    boolean hasOpenCard(String ac) {
        return cards.values().stream().anyMatch(c -> c.ac.equals(ac) && c.started && c.uploadComplete == 0);
    }

    /** The lowest and highest total of the player's uploaded cards, 0 and 0 when none. */
    int[] totalsRange(String ac) {
        int[] totals = cards.values().stream().filter(c -> c.ac.equals(ac) && c.uploadComplete > 0)
                .mapToInt(this::total).sorted().toArray();
        return totals.length == 0 ? new int[]{0, 0} : new int[]{totals[0], totals[totals.length - 1]};
    }

    int total(Card c) {
        return c.playType == 2 ? c.total : c.holes.values().stream().mapToInt(h -> h.T).sum();
    }

    /** Strokes over the par of the holes played. */
    int over(Card c) {
        return c.holes.values().stream().filter(h -> h.T > 0).mapToInt(h -> h.T - server.club.par(c.courtId, h.H)).sum();
    }

    /** The handicap the card was uploaded with, or the player's present one for a card in play. */
    double handicap(Card c) {
        return c.uploadComplete > 0 ? c.handicap : handicapOf(c.ac);
    }

    /** The average over par of the player's uploaded cards (a simple card's own handicap). */
    double handicapOf(String ac) {
        List<Card> uploaded = cards.values().stream().filter(c -> c.ac.equals(ac) && c.uploadComplete > 0)
                .collect(Collectors.toList());
        double sum = uploaded.stream().mapToDouble(c -> c.playType == 2 ? c.handicap : over(c)).sum();
        return uploaded.isEmpty() ? 0 : Math.round(sum / uploaded.size() * 10) / 10.0;
    }

    double net(Card c) {
        return round(total(c) - handicap(c));
    }

    /**
     * A score card's payment page (query scoreCardId=) as the app's WebView shows it. No card
     * service stands behind it: a card not already paid stays unpaid, and the page reports the
     * result to the app's JavaScript bridge "android".
     */
    String payment(String query) {
        Card c = card(query.replaceFirst("^scoreCardId=", ""));
        boolean paid = server.accounts.find(c.ac).paid.contains(c.id);
        String message = paid ? "記分卡 " + c.id + " 已付款" : "付款失敗：本伺服器不提供刷卡服務，記分卡 " + c.id + " 未付款";
        log("payment " + message);
        return "<html><head><meta charset=\"utf-8\"></head><body><p>" + message + "</p><script>android.paymentResult("
                + (paid ? 0 : 1) + ");</script></body></html>";
    }

    Card card(String id) {
        Card c = cards.get(id);
        if (c == null) {
            throw new IllegalArgumentException("unknown score card " + id);
        }
        return c;
    }

    private Card add(String ac) {
        Card c = new Card(server.newId(), ac);
        cards.put(c.id, c);
        return c;
    }

    private List<Card> group(Card c) {
        return cards.values().stream().filter(m -> m.group.equals(c.group)).collect(Collectors.toList());
    }

    /** A group's scores are entered by the member in input mode 2; while none is, by each player. */
    private boolean mayEnter(Card c, String ac) {
        for (Card m : group(c)) {
            if (m.inputMode == 2) {
                return m.ac.equals(ac);
            }
        }
        return c.ac.equals(ac);
    }

    private Map<String, Object> user(String ac) {
        return map("id", ac, "name", server.accounts.name(ac), "account", ac, "photo", server.accounts.photo(ac),
                "selected", "1");
    }

    /** The holes in the reply form: a kept photo or record name becomes its URL. */
    private List<Hole> holes(Card c) {
        List<Hole> holes = new ArrayList<>();
        for (Hole h : c.holes.values()) {
            Hole copy = GSON.fromJson(GSON.toJson(h), Hole.class);
            copy.P = server.fileUrl(h.P);
            copy.R = server.fileUrl(h.R);
            holes.add(copy);
        }
        return holes;
    }

    private List<Object> infos(Card c) {
        List<Object> infos = new ArrayList<>();
        for (Card m : group(c)) {
            infos.add(map("name", server.accounts.name(m.ac), "ac", m.ac, "photo", server.accounts.photo(m.ac),
                    "scoreCardId", m.id, "gameType", m.gameType, "groupRank", rank(group(c), m, false)));
        }
        return infos;
    }

    /** 1-based place among the list's uploaded cards by total (or by net), 0 when not uploaded. */
    private int rank(List<Card> list, Card c, boolean byNet) {
        List<Card> uploaded = list.stream().filter(m -> m.uploadComplete > 0)
                .sorted(Comparator.comparingDouble(m -> byNet ? net(m) : total(m))).collect(Collectors.toList());
        return uploaded.indexOf(c) + 1;
    }

    private int teamRank(Card c) {
        return c.eventId.isEmpty() ? 0 : rank(cards.values().stream().filter(m -> m.eventId.equals(c.eventId))
                .collect(Collectors.toList()), c, true);
    }

    private int chips(Card c) {
        return c.holes.values().stream().mapToInt(h -> h.C).sum();
    }

    /** What the card's player owes each other player of its game: skins chips or net places. */
    private Map<String, Integer> owes(Card c) {
        Map<String, Integer> owes = new LinkedHashMap<>();
        for (Card m : group(c)) {
            if (m != c && !"0".equals(c.gameType) && c.gameType.equals(m.gameType)) {
                int points = "1".equals(c.gameType) ? c.chip * (chips(m) - chips(c)) : net(m) < net(c) ? c.chip : 0;
                if (points > 0) {
                    owes.put(m.ac, points);
                }
            }
        }
        return owes;
    }

    private int balance(Card c) {
        int balance = -owes(c).values().stream().mapToInt(Integer::intValue).sum();
        for (Card m : group(c)) {
            balance += owes(m).getOrDefault(c.ac, 0);
        }
        return balance;
    }

    private List<Object> list(String ac, long since, int uploaded) {
        return cards.values().stream()
                .filter(c -> c.ac.equals(ac) && c.started && c.timestamp > since && c.uploadComplete >= uploaded)
                .map(this::scoreCard).collect(Collectors.toList());
    }

    private Map<String, Object> scoreCard(Card c) {
        List<Card> others = group(c).stream().filter(m -> m != c).collect(Collectors.toList());
        int played = (int) c.holes.values().stream().filter(h -> h.T > 0).count();
        int putts = c.holes.values().stream().mapToInt(h -> h.G).sum();
        long gir = c.holes.values().stream().filter(h -> h.T > 0 && h.T - h.G <= server.club.par(c.courtId, h.H) - 2).count();
        String handicap = String.valueOf(handicap(c));
        return map("id", c.id, "scoreCardSn", "SC" + c.id, "playType", String.valueOf(c.playType), "scInfo", infos(c),
                "gameType", c.gameType, "playDate", String.valueOf(c.playDate), "teamRank", String.valueOf(teamRank(c)),
                "groupRank", String.valueOf(rank(group(c), c, false)), "timestamp", String.valueOf(c.timestamp),
                "holes", c.holes.values().stream().map(h -> String.valueOf(h.T)).toArray(),
                "balance", balance(c), "chip", c.chip,
                "friendAc", others.stream().map(m -> m.ac).toArray(),
                "friendName", others.stream().map(m -> server.accounts.name(m.ac)).toArray(),
                "friendImage", others.stream().map(m -> server.accounts.photo(m.ac)).toArray(),
                "photo", String.valueOf(c.holes.values().stream().filter(h -> h.P != null && !h.P.isEmpty()).count()),
                "record", String.valueOf(c.holes.values().stream().filter(h -> h.R != null && !h.R.isEmpty()).count()),
                "handicapName", server.club.rangeLabel(handicap(c)), "handicapPoint", handicap, "handicapNo", handicap,
                "eventId", c.eventId, "courtId", c.courtId, "courtName", server.club.courtName(c.courtId),
                "teamName", server.club.teamOf(c.ac), "net", String.valueOf(net(c)), "point", String.valueOf(c.point),
                "total", String.valueOf(total(c)), "putt", String.valueOf(played == 0 ? 0 : round((double) putts / played)),
                "gir", String.valueOf(played == 0 ? 0 : round(100.0 * gir / played)), "weatherStatus", c.weatherStatus,
                "weatherDegree", c.weatherDegree, "publish", c.publish, "uploadComplete", c.uploadComplete);
    }

    /** Picks waiting players (acList {"ID1":ac,...}) into the card's group, up to four players. */
    private Object setSelected(Form f) {
        Card c = card(f.need("scoreCardId"));
        List<Waiting> picked = new ArrayList<>();
        for (Map.Entry<String, JsonElement> id : f.json("acList").entrySet()) {
            Waiting w = waiting.stream().filter(each -> each.pickedBy == null && each.ac.equals(id.getValue().getAsString()))
                    .reduce((first, second) -> second).orElse(null);
            if (w == null) {
                return fail("-1", id.getValue().getAsString() + " is not waiting");
            }
            picked.add(w);
        }
        if (group(c).size() + picked.size() > 4) {
            return fail("-1", "a group has at most four players");
        }
        for (Waiting w : picked) {
            w.pickedBy = c.id;
            card(w.card).group = c.group;
            server.accounts.message(w.ac, "加入分組", server.accounts.name(c.ac) + " 已將您加入分組");
        }
        return ok();
    }

    /** Sets the first or second nine (hole 1, 10, 19 or 28; 0 clears it) for the whole group. */
    private Object setHoles(Form f) {
        Card c = card(f.need("scoreCardId"));
        for (String key : new String[]{"initialHole", "secondaryHole"}) {
            int hole = (int) f.num(key, 0);
            if (hole < 0 || hole > server.club.holes(c.courtId) || hole > 0 && hole % 9 != 1) {
                return fail("-1", "no nine starts at hole " + hole);
            }
            for (Card m : f.get(key) == null ? List.<Card>of() : group(c)) {
                if (key.equals("initialHole")) {
                    m.initialHole = hole;
                } else {
                    m.secondaryHole = hole;
                }
            }
        }
        return ok();
    }

    /** data {ac, scoreCardId, game 1 skins / 2 net, chip, scoreCardList}: two or more of the group. */
    private Object setGame(Form f) {
        JsonObject d = f.json("data");
        Card c = card(text(d, "scoreCardId"));
        int game = d.get("game").getAsInt();
        List<Card> players = new ArrayList<>();
        d.getAsJsonArray("scoreCardList").forEach(id -> players.add(card(id.getAsString())));
        if (game < 1 || game > 2 || players.size() < 2 || !group(c).containsAll(players)) {
            return fail("-1", "a game is skins (1) or net (2) between two or more players of the group");
        }
        for (Card m : players) {
            m.gameType = String.valueOf(game);
            m.chip = d.get("chip").getAsInt();
        }
        return ok();
    }

    /**
     * Uploads a card (data {ac, scoreCardId, sc}). The first upload earns the card points per the
     * point rule and fixes its handicap; the player's teams get a news item.
     */
    private Object setUserScoreCard(Form f) {
        JsonObject d = f.json("data");
        Card c = card(text(d, "scoreCardId"));
        if (!mayEnter(c, text(d, "ac"))) {
            return fail("-3", "已由其他人輸入成績");
        }
        c.holes.clear();
        Arrays.stream(GSON.fromJson(d.get("sc"), Hole[].class)).filter(h -> h.T > 0).forEach(h -> c.holes.put(h.H, h));
        int earned = 0;
        if (c.uploadComplete == 0) {
            earned = server.data.get("cardPoint").getAsInt()
                    + (int) c.holes.values().stream().filter(h -> h.T <= server.club.par(c.courtId, h.H)).count();
            c.uploadComplete = 1;
            c.point = earned;
            server.accounts.addPoints(c.ac, "上傳計分卡 " + server.club.courtName(c.courtId), earned);
            server.club.addTeamNews(c.ac, server.accounts.name(c.ac) + " 上傳了計分卡",
                    server.club.courtName(c.courtId) + " 總桿 " + total(c));
        }
        c.handicap = handicapOf(c.ac);
        c.started = true;
        c.timestamp = now();
        Map<String, Object> card = scoreCard(c);
        return ok("uploadComplete", 1, "GIR", card.get("gir"), "PUTT", card.get("putt"), "point", String.valueOf(earned),
                "timestamp", card.get("timestamp"), "handicapPoint", card.get("handicapPoint"),
                "groupRank", card.get("groupRank"), "teamRank", card.get("teamRank"),
                "msg", "<p>總桿 <b>" + total(c) + "</b>，獲得 <b>" + earned + "</b> 點擊球點數</p>",
                "totalPoint", server.accounts.find(c.ac).points);
    }

    private Object getGameResult(Form f) {
        Card c = card(f.need("scoreCardId"));
        boolean skins = "1".equals(c.gameType);
        StringBuilder msg = new StringBuilder("<p>" + (skins ? "Skins 賽" : "2".equals(c.gameType) ? "淨桿賽" : "沒有賽局") + "，每注 "
                + c.chip + " 點</p>");
        for (Card m : group(c)) {
            if (!"0".equals(m.gameType) && m.gameType.equals(c.gameType)) {
                msg.append("<p>").append(server.accounts.name(m.ac)).append("：")
                        .append(skins ? chips(m) + " 注" : "淨桿 " + net(m)).append("，結算 ").append(balance(m)).append(" 點</p>");
            }
        }
        List<Object> debt = owes(c).entrySet().stream().map(e -> map("ac", e.getKey(), "point", e.getValue()))
                .collect(Collectors.toList());
        return ok("eventId", c.eventId, "gameType", c.gameType, "uploadComplete", String.valueOf(c.uploadComplete),
                "scInfo", infos(c), "sc", holes(c), "debt", debt, "chip", c.chip, "balance", balance(c), "msg", msg.toString());
    }

    /** A strokes-only card: data {ac, handicap, courtId, out, in, T, time}, uploaded at once. */
    private Object setSimpleScoreCard(Form f) {
        JsonObject d = f.json("data");
        if (server.accounts.find(text(d, "ac")) == null) {
            return fail("-1", "unknown account");
        }
        Card c = add(text(d, "ac"));
        c.courtId = server.club.court(text(d, "courtId")).get("id").getAsString();
        c.playType = 2;
        c.out = d.get("out").getAsInt();
        c.in = d.get("in").getAsInt();
        c.total = d.get("T").getAsInt();
        c.handicap = d.get("handicap").getAsDouble();
        c.playDate = Long.parseLong(text(d, "time"));
        c.started = true;
        c.uploadComplete = 1;
        c.point = server.data.get("cardPoint").getAsInt();
        server.accounts.addPoints(c.ac, "上傳簡易計分卡 " + server.club.courtName(c.courtId), c.point);
        return ok();
    }

    /** The holes in play order, from the first nine's first hole on: the first nine is "out", the rest "in". */
    private Object getPlayerScoreDetail(Form f) {
        Card c = card(f.need("scoreCardId"));
        List<Object> holes = new ArrayList<>();
        int out = 0;
        List<Hole> playOrder = new ArrayList<>(c.holes.values());
        playOrder.sort(Comparator.comparingInt(h -> Math.floorMod(h.H - c.initialHole, 100)));
        for (Hole h : playOrder) {
            holes.add(map("holeNumber", h.H, "parNumber", server.club.par(c.courtId, h.H), "score", h.T,
                    "holeName", server.club.holeName(c.courtId, h.H), "green", h.G,
                    "url", server.club.pictureUrl(c.courtId, h.H)));
            out += holes.size() <= 9 ? h.T : 0;
        }
        return ok("total", total(c), "out", c.playType == 2 ? c.out : out, "in", c.playType == 2 ? c.in : total(c) - out,
                "holeInfo", holes);
    }
}
