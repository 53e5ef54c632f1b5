package standin;

import static standin.StandInServer.fail;
import static standin.StandInServer.map;
import static standin.StandInServer.now;
import static standin.StandInServer.ok;
import static standin.StandInServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.ToDoubleFunction;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * Courts (areas of nine holes with pars, stroke indexes and pictures, from data.json), teams with
 * their news and monthly events, system news, rankings of published cards, the calendar and
 * multi-player rooms.
 */
class Club {

    private final StandInServer server;
    private final List<JsonObject> courts = new ArrayList<>();
    private final List<Map<String, Object>> teamNews = new ArrayList<>();
    private final List<Map<String, Object>> systemNews = new ArrayList<>();
    private final List<Map<String, Object>> rooms = new ArrayList<>();
    /** The text of the ad page GetCurrentInfo points signed-in users to; null for no ad. */
    String ad;

    Club(StandInServer server) {
        this.server = server;
        server.data.getAsJsonArray("courts").forEach(court -> courts.add(court.getAsJsonObject()));
        for (JsonObject team : teams()) {
            for (JsonElement news : team.getAsJsonArray("news")) {
                teamNews.add(news(text(team, "id"), text(news.getAsJsonObject(), "title"), text(news.getAsJsonObject(), "content")));
            }
        }
        for (JsonElement news : server.data.getAsJsonArray("systemNews")) {
            systemNews.add(map("title", text(news.getAsJsonObject(), "title"), "content", text(news.getAsJsonObject(), "content"),
                    "URL", server.baseUrl() + "/page/system-news-" + systemNews.size(), "timestamp", String.valueOf(now())));
        }
        server.on("GetAreaAllCourtLists", f -> ok("court", inArea(f.need("area")).stream()
                .map(c -> map("id", text(c, "id"), "name", text(c, "name"))).collect(Collectors.toList())));
        server.on("GetCourtByLocation", f -> {
            double lat = Double.parseDouble(f.need("lat"));
            double lng = Double.parseDouble(f.need("long"));
            JsonObject c = courts.stream().min(Comparator.comparingDouble(each -> Math.pow(each.get("lat").getAsDouble() - lat, 2)
                    + Math.pow(each.get("long").getAsDouble() - lng, 2))).get();
            return ok("court", map("id", text(c, "id"), "name", text(c, "name")));
        });
        server.on("GetCourtInfo", f -> {
            JsonObject c = court(f.need("courtId"));
            return ok("courtName", text(c, "name"), "parHoles", perHole(c, "par"), "siHoles", perHole(c, "si"));
        });
        server.on("GetCourtArea", f -> {
            List<Object> areas = new ArrayList<>();
            court(f.need("courtId")).getAsJsonArray("areas")
                    .forEach(a -> areas.add(map("caName", text(a.getAsJsonObject(), "name"), "caHole", "9")));
            return ok("ca", areas);
        });
        server.on("GetFarewayInfo", f -> {
            JsonObject c = court(f.need("courtId"));
            List<Object> holes = new ArrayList<>();
            for (int hole = 1; hole <= holes(text(c, "id")); hole++) {
                holes.add(map("hole", hole, "holeName", holeName(text(c, "id"), hole), "url", pictureUrl(text(c, "id"), hole)));
            }
            return ok("fullName", text(c, "fullName"), "address", text(c, "address"), "long", text(c, "long"),
                    "lat", text(c, "lat"), "map", pictureUrl(text(c, "id"), 0), "fareway", holes);
        });
        server.on("GetFareWayPicture", f -> {
            int hole = (int) f.num("holeId", 0);
            return hole < 1 || hole > holes(text(court(f.need("courtId")), "id")) ? fail("-1", "no such hole")
                    : ok("farewayPicture", pictureUrl(f.need("courtId"), hole));
        });
        server.on("GetHoleInfoList", f -> ok("court", inArea(f.need("area")).stream().map(c -> map(
                "picNumbers", holes(text(c, "id")), "courtId", c.get("id").getAsInt(), "courtName", text(c, "name")))
                .collect(Collectors.toList())));
        server.on("GetWeather", f -> fail("-1", "no weather service"));
        server.on("GetTeamNews", f -> {
            List<Map<String, Object>> news = teamNews(server.accounts.of(f), f.num("timestamp", 0));
            return news.isEmpty() ? fail("1", "沒有新消息") : ok("page", news);
        });
        server.on("GetSystemNews", f -> ok("systemNews", systemNews(f.num("timestamp", 0))));
        server.on("getJoinTeam", f -> {
            List<Object> teams = server.accounts.of(f).teams.stream().map(t -> map("teamName", teamName(t), "teamId", t))
                    .collect(Collectors.toList());
            return teams.isEmpty() ? ok() : ok("teamList", teams);
        });
        server.on("GetMatchList", f -> ok("events", events(f.need("teamId")).stream().map(e -> map("title",
                text(e, "title") + " " + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "/" + text(e, "day"),
                "url", server.baseUrl() + "/page/event-" + text(e, "id"))).collect(Collectors.toList())));
        server.on("GetTeamHandicapList", f -> ok("list", server.accounts.all().stream()
                .filter(a -> a.teams.contains(f.need("teamId")))
                .sorted(Comparator.comparingDouble(a -> server.cards.handicapOf(a.ac)))
                .map(a -> map("name", server.accounts.name(a.ac), "handicap", String.valueOf(server.cards.handicapOf(a.ac))))
                .collect(Collectors.toList())));
        server.on("getTeamMonthlyEvent", this::teamMonthlyEvent);
        server.on("GetTeamEvent", this::teamMonthlyEvent);
        server.on("GetEventInfo", this::getEventInfo);
        server.on("getRTMatchInfo", f -> matchInfo(f, c -> server.cards.over(c)));
        server.on("getEndMatchInfo", f -> matchInfo(f,
                "1".equals(f.get("orderByTotal")) ? server.cards::total : server.cards::net));
        server.on("getCourtHandicapList", f -> {
            String court = text(court(f.need("courtId")), "id");
            return ok("courtMatchList",
                    rows(published().stream().filter(c -> c.courtId.equals(court)).collect(Collectors.toList())));
        });
        server.on("getHandicapMonthlyList", f -> {
            int range = (int) f.num("rangeId", 0);
            List<Object> rows = rows(monthly(f, range));
            int offset = (int) Math.min(f.num("offset", 0), rows.size());
            // A range with no card at all has no list; past the end of one, the list is empty.
            return rows.isEmpty() ? ok("range", ranges().get(range)) : ok("range", ranges().get(range), "monthlyMatchList",
                    rows.subList(offset, (int) Math.min(rows.size(), offset + f.num("limit", 10))));
        });
        server.on("getUserHandicapMonthlyList", f -> {
            for (int range = 0; range < ranges().size(); range++) {
                List<String> players = monthly(f, range).stream().map(c -> c.ac).collect(Collectors.toList());
                if (players.contains(f.need("ac"))) {
                    return ok("group", range, "position", players.indexOf(f.need("ac")));
                }
            }
            return ok("group", -1, "position", -1);
        });
        server.on("GetCalendarList", f -> {
            String ac = server.accounts.of(f).ac;
            List<Object> list = new ArrayList<>();
            server.cards.all().stream().filter(c -> c.ac.equals(ac) && c.started).forEach(c -> list.add(map("id", c.id,
                    "title", courtName(c.courtId), "type", 1, "url", "", "timestamp", String.valueOf(c.playDate), "count", 0)));
            rooms.stream().filter(r -> r.get("ac").equals(ac)).forEach(r -> list.add(map("id", "R" + r.get("id"),
                    "title", "多人賽事", "type", 2, "url", r.get("url"), "timestamp", r.get("date"), "count", 0)));
            return ok("calendarList", list);
        });
        server.on("CreateRoom", f -> {
            String id = server.newId();
            String url = server.baseUrl() + "/page/room-" + id;
            rooms.add(map("id", id, "ac", server.accounts.of(f).ac, "date", String.valueOf(Long.parseLong(f.need("date"))),
                    "url", url));
            return ok("url", url);
        });
    }

    List<JsonObject> courts() {
        return courts;
    }

    JsonObject court(String id) {
        return courts.stream().filter(c -> text(c, "id").equals(id)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("unknown court " + id));
    }

    String courtName(String id) {
        return courts.stream().filter(c -> text(c, "id").equals(id)).map(c -> text(c, "name")).findFirst().orElse("");
    }

    int holes(String courtId) {
        return courts.stream().filter(c -> text(c, "id").equals(courtId)).mapToInt(c -> c.getAsJsonArray("areas").size() * 9)
                .findFirst().orElse(0);
    }

    /** The par of a hole (1 is the first area's first hole), 0 for an unknown one. */
    int par(String courtId, int hole) {
        return hole < 1 || hole > holes(courtId) ? 0 : perHole(court(courtId), "par").get(hole - 1);
    }

    String holeName(String courtId, int hole) {
        JsonObject area = court(courtId).getAsJsonArray("areas").get((hole - 1) / 9).getAsJsonObject();
        return text(area, "name") + " 第 " + ((hole - 1) % 9 + 1) + " 洞";
    }

    /** A hole's picture; hole 0 is the course map. */
    String pictureUrl(String courtId, int hole) {
        return server.baseUrl() + "/pictures/" + courtId + "-" + hole + ".png";
    }

    String teamName(String teamId) {
        return teams().stream().filter(t -> text(t, "id").equals(teamId)).map(t -> text(t, "name")).findFirst().orElse("");
    }

    /** The name of the player's first team, "" when none. */
    String teamOf(String ac) {
        Accounts.Account a = server.accounts.find(ac);
        return a == null || a.teams.isEmpty() ? "" : teamName(a.teams.get(0));
    }

    /** The handicap range label (from data.json's "min-max" labels) a handicap falls in. */
    String rangeLabel(double handicap) {
        return ranges().get(rangeOf(handicap));
    }

    void addTeamNews(String ac, String title, String content) {
        for (String team : server.accounts.find(ac).teams) {
            teamNews.add(news(team, title, content));
        }
    }

    /** A team news item; its link is a page of its own. */
    private Map<String, Object> news(String team, String title, String content) {
        return map("timestamp", String.valueOf(now()), "title", title, "content", content, "teamId", team,
                "URL", server.baseUrl() + "/page/news-" + teamNews.size());
    }

    List<Map<String, Object>> teamNews(Accounts.Account a, long since) {
        return teamNews.stream()
                .filter(n -> a.teams.contains(n.get("teamId")) && Long.parseLong((String) n.get("timestamp")) > since)
                .collect(Collectors.toList());
    }

    List<Map<String, Object>> systemNews(long since) {
        return systemNews.stream().filter(n -> Long.parseLong((String) n.get("timestamp")) > since).collect(Collectors.toList());
    }

    /** A plain PNG: the course colour with the course, hole and par written on it. */
    byte[] picture(String courtId, int hole) throws IOException {
        JsonObject court = courts.stream().filter(c -> text(c, "id").equals(courtId)).findFirst().orElse(null);
        BufferedImage image = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(court == null ? Color.GRAY : Color.decode(text(court, "color")));
        g.fillRect(0, 0, 320, 200);
        g.setColor(Color.WHITE);
        g.drawString(court == null || hole > holes(courtId) ? courtId + " " + hole
                : "Course " + courtId + (hole == 0 ? "" : "  Hole " + hole + "  Par " + par(courtId, hole)), 20, 100);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** A web page for the menu's, rooms', events' and team news' links. */
    String page(String name, String query) {
        String body = name;
        for (Accounts.Account a : server.accounts.all()) {
            if (name.equals("points") && query.equals("uid=" + a.id)) {
                body = server.accounts.name(a.ac) + "：擊球點數 " + a.points + " 點，紅利積分 " + a.bonus + " 分";
            } else if (name.startsWith("team-") && a.teams.contains(name.substring(5))) {
                body += "<br>" + server.accounts.name(a.ac);
            }
        }
        if (name.matches("news-\\d+") && Integer.parseInt(name.substring(5)) < teamNews.size()) {
            Map<String, Object> news = teamNews.get(Integer.parseInt(name.substring(5)));
            body = news.get("title") + "<br>" + news.get("content");
        }
        for (Map<String, Object> news : systemNews) {
            if (name.equals("system-news-" + systemNews.indexOf(news))) {
                body = news.get("title") + "<br>" + news.get("content");
            }
        }
        if (name.equals("ad") && ad != null) {
            body = ad;
        }
        for (Map<String, Object> room : rooms) {
            if (name.equals("room-" + room.get("id"))) {
                body = "多人賽事，" + server.accounts.name((String) room.get("ac")) + " 建立，日期 " + room.get("date");
            }
        }
        return "<html><head><meta charset=\"utf-8\"></head><body><p>" + body + "</p></body></html>";
    }

    private List<JsonObject> teams() {
        List<JsonObject> teams = new ArrayList<>();
        server.data.getAsJsonArray("teams").forEach(t -> teams.add(t.getAsJsonObject()));
        return teams;
    }

    private List<JsonObject> events(String teamId) {
        List<JsonObject> events = new ArrayList<>();
        teams().stream().filter(t -> text(t, "id").equals(teamId)).forEach(t -> t.getAsJsonArray("events")
                .forEach(e -> events.add(e.getAsJsonObject())));
        return events;
    }

    /** This month's day of the event, at eight in the morning, in epoch seconds. */
    private long eventDate(JsonObject event) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.DAY_OF_MONTH, event.get("day").getAsInt());
        day.set(Calendar.HOUR_OF_DAY, 8);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        return day.getTimeInMillis() / 1000;
    }

    /** The index of the event group the player is in, -1 when none. */
    private int groupOf(JsonObject event, String ac) {
        JsonArray groups = event.getAsJsonArray("groups");
        for (int i = 0; i < groups.size(); i++) {
            for (JsonElement member : groups.get(i).getAsJsonArray()) {
                if (member.getAsString().equals(ac)) {
                    return i;
                }
            }
        }
        return -1;
    }

    private Object teamMonthlyEvent(Form f) {
        Accounts.Account a = server.accounts.of(f);
        List<Object> list = new ArrayList<>();
        for (String team : a.teams) {
            for (JsonObject e : events(team)) {
                boolean grouped = groupOf(e, a.ac) >= 0;
                list.add(map("teamName", teamName(team), "status", grouped ? 2 : 1,
                        "playDateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(eventDate(e) * 1000)),
                        "eventId", text(e, "id"), "courtName", courtName(text(e, "courtId")), "group", grouped ? 1 : 0));
            }
        }
        return ok("mgrTeam", list);
    }

    /**
     * The player's event card, made with the cards of the player's whole group on first use; the
     * members are the player's teammates in the group.
     */
    private Object getEventInfo(Form f) {
        Accounts.Account a = server.accounts.of(f);
        for (String team : a.teams) {
            for (JsonObject e : events(team)) {
                int group = groupOf(e, a.ac);
                if (text(e, "id").equals(f.need("eventId")) && group >= 0) {
                    List<String> ids = new ArrayList<>();
                    List<String> names = new ArrayList<>();
                    List<String> photos = new ArrayList<>();
                    Cards.Card card = null;
                    for (JsonElement member : e.getAsJsonArray("groups").get(group).getAsJsonArray()) {
                        Cards.Card c = server.cards.eventCard(text(e, "id"), text(e, "id") + "/" + group, member.getAsString(),
                                text(e, "courtId"), eventDate(e));
                        if (member.getAsString().equals(a.ac)) {
                            card = c;
                            continue;
                        }
                        ids.add(member.getAsString());
                        names.add(server.accounts.name(member.getAsString()));
                        photos.add(server.accounts.photo(member.getAsString()));
                    }
                    return ok("scoreCardId", card.id, "court_id", text(e, "courtId"), "court_name", courtName(text(e, "courtId")),
                            "play_date", String.valueOf(eventDate(e)), "members", map("id", ids, "name", names, "photo", photos));
                }
            }
        }
        return fail("-1", "not in a group of this event");
    }

    /** The event's players ordered by the given score, with their live state. */
    private Object matchInfo(Form f, ToDoubleFunction<Cards.Card> score) {
        String event = f.need("eventId");
        List<Cards.Card> cards = server.cards.all().stream().filter(c -> c.eventId.equals(event))
                .sorted(Comparator.comparingDouble(score)).collect(Collectors.toList());
        List<Object> users = new ArrayList<>();
        for (Cards.Card c : cards) {
            users.add(map("id", c.ac, "name", server.accounts.name(c.ac), "net", String.valueOf(server.cards.net(c)),
                    "photo", server.accounts.photo(c.ac), "handicap", String.valueOf(server.cards.handicap(c)),
                    "rank", users.size() + 1, "holeNo", c.holes.size(),
                    "group", Integer.parseInt(c.group.substring(c.group.indexOf('/') + 1)) + 1,
                    "accumulateNo", server.cards.total(c)));
        }
        return ok("user", users);
    }

    private List<Cards.Card> published() {
        return server.cards.all().stream().filter(c -> c.publish > 0 && c.uploadComplete > 0)
                .sorted(Comparator.comparingDouble(server.cards::net)).collect(Collectors.toList());
    }

    /**
     * The month's published cards of one handicap range, best net first; filter "1" keeps each
     * player's best card only.
     */
    private List<Cards.Card> monthly(Form f, int range) {
        Calendar now = Calendar.getInstance();
        Calendar played = Calendar.getInstance();
        Set<String> seen = new HashSet<>();
        return published().stream().filter(c -> {
            played.setTimeInMillis(c.playDate * 1000);
            return played.get(Calendar.YEAR) == now.get(Calendar.YEAR) && played.get(Calendar.MONTH) + 1 == f.num("month", 0)
                    && rangeOf(server.cards.handicap(c)) == range && (!"1".equals(f.get("filter")) || seen.add(c.ac));
        }).collect(Collectors.toList());
    }

    private List<Object> rows(List<Cards.Card> cards) {
        List<Object> rows = new ArrayList<>();
        for (Cards.Card c : cards) {
            rows.add(map("ac", c.ac, "rank", rows.size() + 1, "photo", server.accounts.photo(c.ac), "scoreCardId", c.id,
                    "net", String.valueOf(server.cards.net(c)), "teamName", teamOf(c.ac), "name", server.accounts.name(c.ac),
                    "total", String.valueOf(server.cards.total(c)), "handicap", String.valueOf(server.cards.handicap(c))));
        }
        return rows;
    }

    private List<String> ranges() {
        List<String> ranges = new ArrayList<>();
        server.data.getAsJsonArray("handicapRange").forEach(r -> ranges.add(r.getAsString()));
        return ranges;
    }

    private int rangeOf(double handicap) {
        List<String> ranges = ranges();
        for (int i = 0; i < ranges.size() - 1; i++) {
            if (handicap <= Double.parseDouble(ranges.get(i).split("-")[1])) {
                return i;
            }
        }
        return ranges.size() - 1;
    }

    private List<Integer> perHole(JsonObject court, String key) {
        List<Integer> values = new ArrayList<>();
        court.getAsJsonArray("areas")
                .forEach(a -> a.getAsJsonObject().getAsJsonArray(key).forEach(v -> values.add(v.getAsInt())));
        return values;
    }

    private List<JsonObject> inArea(String area) {
        return courts.stream().filter(c -> text(c, "area").equals(area)).collect(Collectors.toList());
    }
}
