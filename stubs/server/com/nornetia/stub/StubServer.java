/*
 * Stand-in (test code) for the servers the app talks to and that can't be had here: the HeatOn game
 * server (Config.DOMAIN, property heaton.domain), the reward-code host of Config.getActiveCode
 * (heaton.activecode.host) and GamePlus's API and web pages (gameplus.domain). It is not the real
 * server: it answers every path the app requests from the small data set in data.json beside it,
 * keeps changes in memory, and has no game rules (fight outcomes and rewards come from the data).
 */
package com.nornetia.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@SuppressWarnings({"unchecked", "rawtypes"})
public class StubServer {

	/** The running server's base, JVM-wide (Robolectric loads this class once per sandbox). */
	private static final String KEY = "com.nornetia.stub.base";

	private static Map d;
	private static String text, now;
	private static int pos, seq = 1000;

	public static void main(String[] args) {
		System.out.println(start());
	}

	/** Starts the server once per JVM, points the app's settings at it and returns its base URL. */
	public static synchronized String start() {
		if (System.getProperty(KEY) == null) {
			try {
				HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
				s.createContext("/", StubServer::handle);
				load();
				s.start();
				String host = "127.0.0.1:" + s.getAddress().getPort();
				System.setProperty("heaton.domain", "http://" + host);
				System.setProperty("heaton.activecode.host", host);
				System.setProperty("gameplus.domain", "http://" + host);
				System.setProperty(KEY, "http://" + host);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return System.getProperty(KEY);
	}

	/** Reloads the data set from data.json, dropping every change made since. */
	public static synchronized void reset() {
		if (d != null) {
			load();
			return;
		}
		// The server runs under another class loader (another Robolectric sandbox): ask it.
		try (InputStream in = new URL(start() + "/stub/reset").openConnection(Proxy.NO_PROXY).getInputStream()) {
			in.readAllBytes();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static synchronized Map load() {
		try (InputStream in = StubServer.class.getResourceAsStream("data.json")) {
			text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		now = time();
		pos = 0;
		d = (Map) parse();
		for (Object u : M("users").values()) {
			for (Object k : M("profile").keySet()) {
				((Map) u).putIfAbsent(k, M("profile").get(k));
			}
		}
		return ok("message", "Data set reloaded");
	}

	private static void handle(HttpExchange x) throws IOException {
		String path = x.getRequestURI().getPath();
		Map<String, String> f = new HashMap<>();
		form(f, x.getRequestURI().getRawQuery());
		form(f, new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		Object r;
		synchronized (StubServer.class) {
			try {
				r = path.equals("/stub/reset") ? load() : path.startsWith("/api/") ? gameplus(path.substring(5), f) : path.equals("/home") ? page(f.get("c")) : game(path, f);
			} catch (RuntimeException e) {
				e.printStackTrace();
				r = fail("Bad request: " + e);
			}
			if (r == null) {
				System.err.println("StubServer: unknown path " + x.getRequestMethod() + " " + x.getRequestURI());
			}
			StringBuilder b = new StringBuilder();
			if (r instanceof Map) {
				write(b, r);
			} else {
				b.append(r == null ? "{\"code\":\"40400000\",\"message\":\"Unknown path\"}" : r);
			}
			byte[] out = b.toString().getBytes(StandardCharsets.UTF_8);
			x.getResponseHeaders().set("Content-Type", (r instanceof String ? "text/html" : "application/json") + "; charset=UTF-8");
			x.sendResponseHeaders(r == null ? 404 : 200, out.length);
			x.getResponseBody().write(out);
		}
		x.close();
	}

	// ---- the game server: <DOMAIN>/<a>/<b>/<args...>/<sid>.html, plus a few plain paths ----

	private static Object game(String path, Map<String, String> f) {
		switch (path) {
		case "/app/register":
			return f.get("imei") == null ? fail("No device id") : ok("message", "Registered " + f.get("imei"));
		case "/key.php": {
			String u = f.get("uuid");
			if (u == null || u.isEmpty()) {
				return fail("No device id");
			}
			if (!M("devices").containsKey(u)) {
				if (L("codes").isEmpty()) {
					return fail("No reward codes left");
				}
				M("devices").put(u, L("codes").remove(0));
			}
			return ok("profile", m("item", M("devices").get(u)));
		}
		case "/users/login.html":
			return login(f);
		}
		if (path.startsWith("/apk/") || path.equals("/download.php")) {
			return "PK\u0003\u0004" + "0".repeat(40000);
		}
		if (!path.endsWith(".html")) {
			return null;
		}
		String[] s = path.substring(1, path.length() - 5).split("/", -1);
		if (s.length < 3) {
			return null;
		}
		String sid = s[s.length - 1], route = s[0] + "/" + s[1];
		String[] a = Arrays.copyOfRange(s, 2, s.length - 1);
		if (route.equals("users/login")) {
			f.putIfAbsent("glsid", sid);
			return login(f);
		}
		if (!M("sessions").containsKey(sid)) {
			return m("code", "20001002", "title", "Session", "message", "Please log in again");
		}
		Map me = user((String) M("sessions").get(sid));
		String my = (String) me.get("userid");
		Map u, p, t = null;
		List l;
		switch (route) {
		case "users/profiles":
			u = a.length > 0 ? user(a[0]) : me;
			return u == null ? fail("No such player") : ok("profile", profile(u, me));
		case "users/checkgluser":
			u = (Map) M2("gl", "users").get(a[0]);
			return u == null ? fail("No such GamePlus user") : ok("glnickname", u.get("nickname"));
		case "users/active":
			for (Object o : M("users").values()) {
				if (o != me && ((Map) o).get("nickname").equals(f.get("nickname"))) {
					return fail("That nickname is taken");
				}
			}
			me.put("nickname", f.get("nickname"));
			me.put("sex", f.get("sex"));
			me.put("itemid", f.get("itemid"));
			me.put("itemcategory", "" + (f.get("itemid").charAt(0) - '4'));
			return ok("message", "Welcome, " + f.get("nickname"));
		case "users/readypvp":
			u = user(a[0]);
			t = user(a[1]);
			return u == null || t == null ? fail("No such player") : ok("profile", profile(u, me), "enemy", profile(t, me));
		case "users/userpvp":
		case "users/liberatewar":
			return fight(me, f, f.get("userid"), null);
		case "pois/rushmaster":
			p = poi(a[0].split("-")[0]);
			return p == null ? fail("No such place") : fight(me, f, (String) p.get("master"), null);
		case "barrier/wartask":
			t = barrier(f.get("poid"), f.get("id"));
			return t == null ? fail("No such barrier") : "2".equals(t.get("status")) ? m("code", "10000049", "title", "Done", "message", "Already done") : fight(me, f, (String) t.get("targetid"), t);
		case "users/equipitem":
			t = find(L("weapons"), "iboxid", a[0]);
			if (t == null) {
				return fail("No such weapon");
			}
			for (Object k : M2("views", "equip").keySet()) {
				me.put(k, t.get(M2("views", "equip").get(k)));
			}
			return ok("profile", profile(me, me), "title", "Equipped", "message", t.get("name") + " equipped");
		case "users/feeds":
			return user(a[0]) == null ? fail("No such player") : ok("feedlist", M("feeds").getOrDefault(a[0], new ArrayList<>()));
		case "msg/notice":
			return ok("piglist", L("notices"));
		case "msg/syslist":
			return ok("piglist", L("syslist"));
		case "msg/piglist":
			return ok("piglist", L("piglist"));
		case "msg/getnums":
			return ok("messagenum", "" + invites(my).size());
		case "msg/invitelist":
			return ok("invitelist", invites(my));
		case "store/balance":
			return ok("coupon", me.getOrDefault("coupon", "0"));
		case "store/commoditys":
			l = new ArrayList();
			for (Object o : L("commoditys")) {
				l.add(without((Map) o, "weapon"));
			}
			return ok("commoditys", l);
		case "store/buyone":
			return buy(me, f);
		case "version/checkversion":
			// older than the latest (data, or system property stub.latestversion): a failure code asks to update
			t = Integer.parseInt(f.get("version")) < Integer.parseInt(System.getProperty("stub.latestversion", "" + d.get("latestversion")))
					? fail("A new version is out") : ok();
			t.put("newpackage", System.getProperty("heaton.domain") + d.get("newpackage"));
			return t;
		case "tasks/tasklist":
			l = (List) M("tasks").get(a[0]);
			return l == null || find(l, "status", "0") == null ? fail("No open tasks") : ok("tasksdata", strip(l, "popup"));
		case "tasks/storytasklist":
			return ok("storytasks", strip(L("storytasks"), "popup"));
		case "tasks/submit":
			t = null;
			for (Object o : M("tasks").values()) {
				t = t != null ? t : find((List) o, "id", a[0]);
			}
			// fall through
		case "tasks/storytaskdo":
			t = route.equals("tasks/submit") ? t : find(L("storytasks"), "id", a[0]);
			if (t == null) {
				return fail("No such task");
			}
			if ("1".equals(t.get("status")) || t.get("refuse") != null) {
				return ok("status", "0", "message", t.get("refuse") != null ? t.get("refuse") : "Task already done");
			}
			t.put("status", "1");
			return ok("status", "1", "popup", reward(me, t.get("popup")), "profile", profile(me, me));
		case "tasks/taskdetail":
			l = (List) M("taskdetails").get(a[0]);
			return l == null ? fail("No such task") : ok("tasklist", strip(l, "popup"));
		case "pois/shortcuts":
		case "pois/poilist":
			l = new ArrayList();
			// nearest first to lat/lng, or to poilist's location string (lat-lng, '_' for '.'); else to the player's last position
			String[] at = (a.length > 0 ? a[0].replace('_', '.') : f.get("lat") + "-" + f.get("lng")).split("(?<=\\d)-");
			at = at.length == 2 ? at : new String[] {(String) me.get("lastlat"), (String) me.get("lastlng")};
			for (Object o : near(new ArrayList(L("pois")), Double.parseDouble(at[0]), Double.parseDouble(at[1]), "lat")) {
				l.add(pick((Map) o, L2("views", "poi")));
			}
			return ok("poilist", l);
		case "pois/breakhistroy":
			return ok("breakHistory", L("breakHistory"));
		case "pois/myarena":
			return ok("myArena", L("myArena"));
		case "pois/poidetail":
			p = poi(f.get("poid"));
			return p == null ? fail("No such place")
					: ok("master", view(user((String) p.get("master"))), "arena", p.get("arena"), "brand", p.get("brand"));
		case "pois/brand":
			p = poi(f.get("poid"));
			if (p == null) {
				return fail("No such place");
			}
			p.put("brand", new ArrayList(List.of(m("id", id(), "poid", p.get("poi_id"), "userid", my, "nickname", me.get("nickname"), "avatar", "",
					"declaration", f.get("declaration"), "period", f.get("period"), "updatetime", time(), "expire", "" + (num(time()) + 3600 * num(f.get("period"))), "liveness", p.get("hot"), "dateline", time()))));
			return ok("title", "Named", "message", p.get("poi_name") + " now bears your name");
		case "pois/neighbors":
			l = new ArrayList();
			double lat = Double.parseDouble(f.get("lat")), lng = Double.parseDouble(f.get("lng"));
			lat = lat == 0 && lng == 0 ? Double.parseDouble((String) me.get("lastlat")) : lat;
			lng = lng == 0 ? Double.parseDouble((String) me.get("lastlng")) : lng;
			for (Object o : near(new ArrayList(M("users").values()), lat, lng, "lastlat")) {
				if (Math.hypot(lat - Double.parseDouble((String) ((Map) o).get("lastlat")), lng - Double.parseDouble((String) ((Map) o).get("lastlng"))) < 0.05) {
					l.add(view((Map) o));
				}
			}
			return l.size() < 2 ? fail("No players nearby") : ok("poiuserlist", l);
		case "pois/barrier":
			p = poi(a[0]);
			if (p == null || p.get("barriers") == null) {
				return fail("No barriers here");
			}
			t = new LinkedHashMap((Map) p.get("barriers"));
			t.put("barrierData", strip((List) t.get("barrierData"), "popup"));
			return ok("barriers", t);
		case "barrier/award":
		case "barrier/mission":
			t = barrier(f.get("poid"), f.get("id"));
			if (t == null || "2".equals(t.get("status"))) {
				return t == null ? fail("No such barrier") : m("code", "10000049", "title", "Done", "message", "Already done");
			}
			pass(f.get("poid"), t);
			l = route.equals("barrier/award") ? (List) t.get("popup") : (List) ((Map) ((List) M("taskdetails").get(t.get("targetid"))).get(0)).get("popup");
			return ok("popup", reward(me, l), "profile", profile(me, me));
		case "barrier/lastaward":
			p = poi(a[0]);
			if (p == null || p.get("barriers") == null) {
				return fail("No barriers here");
			}
			t = (Map) p.get("barriers");
			if (find((List) t.get("barrierData"), "status", "0") != null || find((List) t.get("barrierData"), "status", "1") != null) {
				return m("code", "10000049", "title", "Not yet", "message", "Clear every barrier first");
			}
			if ("1".equals(t.get("isDrawed"))) {
				return m("code", "10000041", "title", "Claimed", "message", "The reward was already claimed");
			}
			t.put("isDrawed", "1");
			return ok("popup", reward(me, p.get("lastaward")), "profile", profile(me, me));
		case "ranking/winnum":
		case "ranking/level":
			l = new ArrayList();
			for (Object o : M("users").values()) {
				if (Integer.parseInt((String) ((Map) o).get("userid")) >= 10000) {
					l.add(o);
				}
			}
			l = ranked(l, route.equals("ranking/level") ? "rank" : "triumph");
			return ok("ranklist", l, "myranklist", List.of(find(l, "userid", my)));
		case "ranking/ftopwin":
		case "ranking/ftoprank":
			u = user(a[0]);
			if (u == null) {
				return fail("No such player");
			}
			l = new ArrayList(List.of(u));
			for (Object id : (List) u.get("friends")) {
				l.add(user((String) id));
			}
			return ok("ranklist", ranked(l, route.equals("ranking/ftoprank") ? "rank" : "triumph"));
		case "ranking/arenatop":
			l = new ArrayList();
			for (Object o : L("pois")) {
				u = view(user((String) ((Map) o).get("master")));
				u.put("poiname", ((Map) o).get("poi_name"));
				u.put("credits", ((Map) ((Map) o).get("arena")).get("prizepool"));
				l.add(u);
			}
			l = ranked(l, "credits");
			List mine = new ArrayList();
			for (Object o : l) {
				if (my.equals(((Map) o).get("userid"))) {
					mine.add(o);
				}
			}
			return ok("arenatop", l, "myarena", mine);
		case "ranking/brandtop":
			l = new ArrayList();
			for (Object o : L("pois")) {
				for (Object b : (List) ((Map) o).get("brand")) {
					l.add(m("poiname", ((Map) o).get("poi_name"), "poicate", ((Map) o).get("type_id"), "poiaddr", ((Map) o).get("address"),
							"nickname", ((Map) b).get("nickname"), "declaration", ((Map) b).get("declaration"), "liveness", ((Map) o).get("hot")));
				}
			}
			return ok("brandtop", l);
		case "relations/myfriends":
			u = a.length > 2 ? user(a[0]) : me;
			if (u == null) {
				return fail("No such player");
			}
			l = new ArrayList();
			for (Object id : (List) u.get("friends")) {
				l.add(view(user((String) id)));
			}
			return ok("friendlist", l);
		case "relations/searchfriends":
			l = new ArrayList();
			for (Object o : M("users").values()) {
				if (o != me && f.get("nickname") != null && !f.get("nickname").isEmpty()
						&& ((String) ((Map) o).get("nickname")).toLowerCase().contains(f.get("nickname").toLowerCase())) {
					l.add(view((Map) o));
				}
			}
			return l.isEmpty() ? fail("No player is called " + f.get("nickname")) : ok("friendlist", l);
		case "relations/delfriend":
			if (!((List) me.get("friends")).remove(a[0])) {
				return fail("Not your friend");
			}
			((List) user(a[0]).get("friends")).remove(my);
			return ok("title", "Friends", "message", "Friend removed");
		case "relations/invite":
			u = user(a[0]);
			if (u == null || ((List) me.get("friends")).contains(a[0])) {
				return fail(u == null ? "No such player" : "Already friends");
			}
			L("invites").add(m("pigid", id(), "userid", my, "to", a[0], "pigcontent", me.get("nickname") + " wants to be your friend", "dateline", time()));
			return ok("title", "Friends", "message", "Invitation sent to " + u.get("nickname"));
		case "relations/addfriend":
		case "relations/reject":
			t = find(invites(my), "pigid", a[0]);
			if (t == null || !t.get("userid").equals(a[1])) {
				return fail("No such invitation");
			}
			L("invites").remove(find(L("invites"), "pigid", a[0]));
			if (route.equals("relations/addfriend")) {
				((List) me.get("friends")).add(a[1]);
				((List) user(a[1]).get("friends")).add(my);
			}
			return ok("title", "Friends", "message", route.equals("relations/reject") ? "Invitation refused" : "You are now friends with " + t.get("nickname"));
		case "itemboxs/main":
			return ok("myitemlist", L("myitemlist"));
		case "itemboxs/useitem":
			t = find(L("myitemlist"), "iboxid", a[1]);
			if (t == null) {
				return fail("No such item");
			}
			L("myitemlist").remove(t);
			return ok("popup", reward(me, List.of(m("type", "useitem", "desc", t.get("itemname") + " exchanged", "money", t.get("price")))), "profile", profile(me, me));
		case "items/weapons":
			return ok("weapons", L("weapons"), "extra", m("money", me.get("money")));
		case "items/materials":
			return ok("materials", strip(L("materials"), "popup"), "extra", m("money", me.get("money")));
		case "items/exchange":
			t = find(L("materials"), "iboxid", a[0]);
			if (t == null || !"3".equals(t.get("type"))) {
				return fail(t == null ? "No such item" : "This item can't be exchanged");
			}
			count(t, -1);
			return ok("popup", reward(me, t.get("popup")), "profile", profile(me, me));
		case "items/composite":
			l = new ArrayList();
			for (Object o : L("composites")) {
				t = new LinkedHashMap((Map) o);
				List ms = new ArrayList();
				for (Object n : (List) t.get("materials")) {
					Map have = find(L("materials"), "name", ((Map) n).get("name"));
					ms.add(m("name", ((Map) n).get("name"), "need", ((Map) n).get("need"), "have", have == null ? "0" : have.get("number")));
				}
				t.put("materials", ms);
				l.add(t);
			}
			return ok("composites", l);
		case "items/compose":
			t = find(L("composites"), "id", a[0]);
			if (t == null) {
				return fail("No such recipe");
			}
			for (Object n : (List) t.get("materials")) {
				Map have = find(L("materials"), "name", ((Map) n).get("name"));
				if (have == null || num(have.get("number")) < num(((Map) n).get("need"))) {
					return fail("Not enough " + ((Map) n).get("name"));
				}
			}
			for (Object n : (List) t.get("materials")) {
				count(find(L("materials"), "name", ((Map) n).get("name")), -num(((Map) n).get("need")));
			}
			t = without(t, "materials");
			t.put("iboxid", id());
			L("weapons").add(t);
			return ok("title", "Forge", "message", t.get("name") + " forged");
		case "items/drop":
			t = find(L("weapons"), "iboxid", a[0]);
			if (t == null || a[0].equals(me.get("iboxid"))) {
				return fail(t == null ? "No such weapon" : "You can't drop the weapon in your hand");
			}
			L("weapons").remove(t);
			return ok("title", "Weapons", "message", t.get("name") + " dropped");
		case "achievements/medals":
			return user(a[0]) == null ? fail("No such player") : ok("achlist", M("medals").getOrDefault(a[0], new ArrayList<>()));
		case "medalwipe/rewardlist":
			return L("medalwipe").isEmpty() ? fail("No gifts") : ok("piglist", strip(L("medalwipe"), "popup"));
		case "medalwipe/getreward":
			t = find(L("medalwipe"), "pigid", a[0]);
			if (t == null) {
				return fail("No such gift");
			}
			L("medalwipe").remove(t);
			return ok("popup", reward(me, t.get("popup")), "profile", profile(me, me));
		case "discover/hire":
			p = poi(a[0]);
			if (p == null) {
				return fail("No such place");
			}
			l = new ArrayList();
			for (Object o : M("users").values()) {
				u = (Map) o;
				boolean npc = Integer.parseInt((String) u.get("userid")) < 10000;
				if (u != me && u.get("cost") != null && (a[1].equals("npc") ? npc : !npc && (a[1].equals("neighbor") || ((List) me.get("friends")).contains(u.get("userid"))))) {
					t = view(u);
					t.put("cost", u.get("cost"));
					t.put("efficiency", u.get("efficiency"));
					t.put("hired", ((List) p.get("hired")).contains(u.get("userid")) ? "1" : "0");
					l.add(t);
				}
			}
			return ok("hirelist", l);
		case "discover/discover":
			p = poi(f.get("poid"));
			u = user(f.get("hireid"));
			if (p == null || u == null || u.get("cost") == null) {
				return fail("No one to hire");
			}
			if (num(me.get("money")) < num(u.get("cost"))) {
				return fail("Not enough money");
			}
			add(me, "money", -num(u.get("cost")));
			((List) p.get("hired")).add(u.get("userid"));
			me.put("discovering", "1");
			return ok("message", u.get("nickname") + " is exploring for you");
		case "discover/checkdiscover":
			return "1".equals(me.get("discovering")) ? ok("message", "Your helper found something", "items", L("discover")) : fail("Nothing found yet");
		case "discover/drawdiscover":
			if (!"1".equals(me.get("discovering"))) {
				return fail("Nothing to claim");
			}
			me.put("discovering", "0");
			for (Object o : L("discover")) {
				t = find(L("materials"), "id", ((Map) o).get("itemid"));
				if (t != null) {
					count(t, 1);
				}
			}
			return ok("message", "Claimed");
		case "weibo/poi":
			p = poi(a[0]);
			if (p == null) {
				return fail("No such place");
			}
			l = (List) p.get("tweets");
			int from = a.length > 2 ? Math.min(l.size(), Integer.parseInt(a[2])) : 0;
			return ok("weibolist", l.subList(from, Math.min(l.size(), from + 20)));
		case "weibo/publish":
			p = poi(f.get("poiid"));
			if (p == null || f.get("content") == null || f.get("content").isEmpty()) {
				return fail(p == null ? "No such place" : "Say something");
			}
			((List) p.get("tweets")).add(0, m("wid", id(), "userid", my, "nickname", me.get("nickname"), "sex", me.get("sex"),
					"avatar", me.get("avatar"), "poiid", p.get("poi_id"), "content", f.get("content"), "dateline", time()));
			return ok("message", "Posted");
		}
		return null;
	}

	/** Game session for a GamePlus account: sid, and isactive "0" until users/active made a character. */
	private static Map login(Map<String, String> f) {
		Map g = null;
		for (Object o : M2("gl", "users").values()) {
			if (((Map) o).get("userid").equals(f.get("gluid")) || ((Map) o).get("sid").equals(f.get("glsid"))) {
				g = (Map) o;
			}
		}
		if (g == null) {
			return fail("Please sign in to GamePlus first");
		}
		Map u = null;
		for (Object o : M("users").values()) {
			u = g.get("userid").equals(((Map) o).get("gluid")) ? (Map) o : u;
		}
		if (u == null) {
			u = new LinkedHashMap(M("profile"));
			u.putAll(m("userid", "" + (10000 + M("users").size() + 1), "gluid", g.get("userid"), "friends", new ArrayList()));
			M("users").put(u.get("userid"), u);
		}
		M("sessions").put("s" + u.get("userid"), u.get("userid"));
		return ok("sid", "s" + u.get("userid"), "userid", u.get("userid"), "nickname", u.get("nickname"), "isactive", ((String) u.get("nickname")).isEmpty() ? "0" : "1");
	}

	private static Map fight(Map me, Map<String, String> f, String enemy, Map barrier) {
		Map e = enemy == null ? null : user(enemy);
		if (e == null) {
			return fail("No such opponent");
		}
		Map fi = (Map) e.getOrDefault("fight", M("fight"));
		List log = new ArrayList();
		for (Object o : (List) fi.get("pvplog")) {
			Map r = new LinkedHashMap((Map) o);
			boolean mine = "1P".equals(r.remove("init"));
			r.put("initid", mine ? me.get("userid") : enemy);
			r.put("recid", mine ? enemy : me.get("userid"));
			log.add(r);
		}
		if (barrier != null && num(fi.get("pvpcode")) <= 3) {
			pass(f.get("poid"), barrier);
		}
		return ok("profile", profile(me, me), "enemy", profile(e, me), "pvplog", log, "pvpmod", f.getOrDefault("mod", "1"),
				"pvpcode", fi.get("pvpcode"), "reward", fi.get("reward"), "popup", reward(me, fi.get("popup")));
	}

	private static Map buy(Map me, Map<String, String> f) {
		Map c = find(L("commoditys"), "id", f.get("itemid"));
		if (c == null) {
			return fail("No such item");
		}
		long n = Math.max(1, num(f.get("count")));
		boolean coins = "2".equals(c.get("obtain"));
		String k = coins ? "coupon" : "money";
		long cost = num(c.get(coins ? "coupon" : "price")) * n;
		if (num(me.get(k)) < cost) {
			return fail(coins ? "Not enough GamePlus coins" : "Not enough money");
		}
		add(me, k, -cost);
		Map have = find(L("materials"), "id", c.get("id"));
		for (int i = 0; i < n; i++) {
			if (c.get("weapon") != null) {
				Map w = pick(c, List.of("id", "name", "icon", "category", "reqrank", "reqgrade", "lethality", "parry", "crits", "agility", "description"));
				w.putAll((Map) c.get("weapon"));
				w.put("iboxid", id());
				L("weapons").add(w);
			} else if (have != null) {
				count(have, 1);
			} else {
				L("materials").add(have = m("id", c.get("id"), "iboxid", id(), "name", c.get("name"), "icon", c.get("icon"),
						"category", c.get("category"), "type", c.get("type"), "number", "1"));
			}
		}
		return ok("profile", profile(me, me), "title", "Shop", "message", "Bought " + n + " x " + c.get("name"));
	}

	// ---- GamePlus: <base>/api/<path>?sid=&gameid=..., web pages <base>/home?c=... ----

	private static Object gameplus(String path, Map<String, String> f) {
		Map us = M2("gl", "users"), me = null, g = M2("gl", "game");
		for (Object o : us.values()) {
			me = ((Map) o).get("sid").equals(f.get("sid")) ? (Map) o : me;
		}
		Object data = null;
		List l;
		Map t;
		switch (path) {
		case "game/activate":
		case "log/exception":
		case "log/business":
			return glok(null);
		case "game/update":
			t = M2("gl", "update");
			String v = String.valueOf(f.get("version"));
			// system properties stub.gl.latest (offer it) and stub.gl.min (older ones must update) stand for the data's values
			String latest = System.getProperty("stub.gl.latest", (String) t.get("latest")), min = System.getProperty("stub.gl.min", (String) t.get("min"));
			return glok(m("string1", v.compareTo(latest) < 0 ? "needupdate" : "none", "string2", t.get("url"),
					"string3", latest, "string4", v.compareTo(min) < 0 ? "force" : ""));
		case "game/infos":
			l = new ArrayList();
			if (Arrays.asList(String.valueOf(f.get("gameids")).split(",")).contains(g.get("gameid"))) {
				l.add(g);
			}
			return glok(l);
		case "push/notices":
			t = (Map) us.get(f.get("userid"));
			if (t == null) {
				return glfail("No such user");
			}
			l = L2("gl", "notices");
			int n = (int) num(t.get("noticed"));
			t.put("noticed", "" + l.size());
			return glok(new ArrayList(l.subList(n, l.size())));
		case "user/login":
			String token = f.get("accesstoken");
			me = null;
			for (Object o : us.values()) {
				if (UUID.nameUUIDFromBytes(("woa:" + ((Map) o).get("loginname")).getBytes(StandardCharsets.UTF_8)).toString().equals(token)
						|| String.valueOf(token).equals(((Map) o).get("token"))) {
					me = (Map) o;
				}
			}
			if (token == null || token.isEmpty() || token.equals("null")) {
				return glfail("Sign-in failed");
			}
			if (me == null) {
				String id = "" + (20000 + us.size() + 1);
				us.put(id, me = m("userid", id, "loginname", "player" + id, "nickname", "Player " + id, "avatar", "", "sex", "1", "points", "0", "level", "1",
						"startguide", "1", "sid", "gs" + id, "friends", new ArrayList(), "token", token));
			}
			return glok(pick(me, List.of("sid", "userid", "loginname", "startguide")));
		}
		if (me == null && path.equals("user/profile") && us.get(f.get("userid")) != null) {
			// the sign-in dialog asks for the profile before it holds the session
			return glok(pick((Map) us.get(f.get("userid")), List.of("userid", "nickname", "avatar", "sex", "points", "level")));
		}
		if (me == null) {
			return m("code", "20001002", "title", "GamePlus", "message", "Please sign in", "data", m());
		}
		String my = (String) me.get("userid");
		List friends = (List) me.get("friends");
		switch (path) {
		case "user/profile":
			t = f.get("userid") == null || f.get("userid").equals("null") ? me : (Map) us.get(f.get("userid"));
			if (t == null) {
				return glfail("No such user");
			}
			t = pick(t, List.of("userid", "nickname", "avatar", "sex", "points", "level"));
			if ("1".equals(f.get("counts"))) {
				t.putAll(m("msgcount", "" + mails(my, null).size(), "sysnoticenum", "" + L2("gl", "notices").size(), "friendinvitenum", "0"));
			}
			return glok(t);
		case "user/finishguide":
			me.put("startguide", "0");
			return glok(null);
		case "task/list":
			// each poll offers the next pending task; offered ones come newest first
			l = new ArrayList();
			boolean next = true;
			for (Object o : L2("gl", "tasks")) {
				t = (Map) o;
				if ("0".equals(t.get("done")) && (next || "1".equals(t.get("offered")))) {
					next = next && "1".equals(t.get("offered"));
					t.put("offered", "1");
					l.add(0, without(without(t, "done"), "offered"));
				}
			}
			return glok(l);
		case "task/finish":
		case "task/reject":
			t = find(L2("gl", "tasks"), "id", f.get("taskid"));
			if (t == null || !"0".equals(t.get("done"))) {
				return glfail("No such task");
			}
			t.put("done", path.equals("task/finish") ? "1" : "2");
			return glok(m("result", "1"));
		case "task/loginbonus":
			return glok(M2("gl", "loginbonus"));
		case "friend/strangers":
		case "friend/list":
			l = new ArrayList();
			for (Object o : us.values()) {
				if (o != me && friends.contains(((Map) o).get("userid")) == path.equals("friend/list")) {
					t = pick((Map) o, List.of("userid", "nickname", "avatar", "sex"));
					t.put("weibo_gamename", g.get("name"));
					l.add(t);
				}
			}
			return glok(l);
		case "friend/add":
			t = (Map) us.get(f.get("userid"));
			if (t == null || t == me) {
				return glfail("No such user");
			}
			if (!friends.contains(t.get("userid"))) {
				friends.add(t.get("userid"));
				((List) t.get("friends")).add(my);
			}
			return glok(null);
		case "friend/relation":
			return us.get(f.get("userid")) == null ? glfail("No such user")
					: glok(List.of(m("userid", f.get("userid"), "relation", friends.contains(f.get("userid")) ? "1" : "0")));
		case "mail/recommendgame":
		case "mail/send":
			if (f.get("content") == null || f.get("content").isEmpty()) {
				return glfail("Write something");
			}
			for (String id : String.valueOf(f.get("userids")).split(",")) {
				if (us.get(id) == null) {
					return glfail("No such user " + id);
				}
			}
			for (String id : f.get("userids").split(",")) {
				// a recommendation (type 1) names the game in data_id
				L2("gl", "messages").add(m("messageid", id(), "to", id, "type", path.equals("mail/send") ? "0" : "1", "data_id", f.getOrDefault("recgameid", ""), "f_userid", my,
						"dtime", time(), "nickname", me.get("nickname"), "content", f.get("content")));
			}
			return glok(null);
		case "mail/messages":
			l = new ArrayList();
			for (Object o : L2("gl", "messages")) {
				Map x = (Map) o;
				// the conversation both ways, oldest first
				if (my.equals(x.get("to")) && x.get("f_userid").equals(f.get("fuserid")) || my.equals(x.get("f_userid")) && x.get("to").equals(f.get("fuserid"))) {
					l.add(without(x, "to"));
				}
			}
			return glok(l);
		case "mail/delete":
			List ids = Arrays.asList(String.valueOf(f.get("messageids")).split(","));
			L2("gl", "messages").removeIf(o -> ids.contains(((Map) o).get("messageid")) && (my.equals(((Map) o).get("to")) || my.equals(((Map) o).get("f_userid"))));
			return glok(null);
		case "weibo/bindstatus":
			return glok(m("string1", M2("gl", "weibo").containsKey(my) ? "ok" : "unbound"));
		case "weibo/sina/login":
			M2("gl", "weibo").put(my, "1");
			return "<html><head><title>200 Signed in</title></head><body><p>Sina Weibo is bound to " + me.get("nickname") + ".</p></body></html>";
		case "weibo/sina/post":
		case "weibo/write":
			if (path.equals("weibo/sina/post") && !M2("gl", "weibo").containsKey(my)) {
				return glfail("Bind Sina Weibo first");
			}
			return f.get("content") == null || f.get("content").trim().isEmpty() ? glfail("Write something") : glok(null);
		case "leaderboard/submit":
		case "leaderboard/ranking":
			t = find(L2("gl", "leaderboards"), "rankconfigid", f.get("rankconfigid"));
			if (t == null) {
				return glfail("No such leaderboard");
			}
			l = (List) t.get("ranking");
			if (path.equals("leaderboard/submit")) {
				l.remove(find(l, "userid", my));
				l.add(m("userid", my, "points", f.get("score")));
				return glok(null);
			}
			return glok(ranked(l, "points"));
		case "leaderboard/list":
			return glok(strip(L2("gl", "leaderboards"), "ranking"));
		case "achievement/unlock":
			t = find(L2("gl", "achievements"), "achid", f.get("achid"));
			if (t != null && !((List) t.get("owners")).contains(my)) {
				((List) t.get("owners")).add(my);
			}
			return f.get("achid") == null ? glfail("No id") : glok(null);
		case "achievement/list":
			// the player's achievements
			l = new ArrayList();
			for (Object o : L2("gl", "achievements")) {
				if (((List) ((Map) o).get("owners")).contains(my)) {
					l.add(without((Map) o, "owners"));
				}
			}
			return glok(l);
		case "game/list":
			l = new ArrayList(L2("gl", "games"));
			l.add(0, g);
			return glok(l);
		}
		return null;
	}

	private static String page(String c) {
		if (c == null || !List.of("home", "gamelist", "setting", "about", "gamedetail", "pay", "rechargegame").contains(c)) {
			return null;
		}
		return "<html><head><title>GamePlus " + c + "</title></head><body><h1>GamePlus</h1><p>" + c
				+ " page of the stand-in server.</p></body></html>";
	}

	private static List mails(String to, String from) {
		List l = new ArrayList();
		for (Object o : L2("gl", "messages")) {
			if (to.equals(((Map) o).get("to")) && (from == null || from.equals(((Map) o).get("f_userid")))) {
				l.add(o);
			}
		}
		return l;
	}

	// ---- data helpers ----

	private static Map M(String k) {
		return (Map) d.get(k);
	}

	private static List L(String k) {
		return (List) d.get(k);
	}

	private static Map M2(String k, String k2) {
		return (Map) M(k).get(k2);
	}

	private static List L2(String k, String k2) {
		return (List) M(k).get(k2);
	}

	private static Map user(String id) {
		return (Map) M("users").get(id);
	}

	private static Map poi(String id) {
		return find(L("pois"), "poi_id", id);
	}

	private static Map barrier(String poi, String id) {
		Map p = poi(poi);
		return p == null || p.get("barriers") == null ? null : find((List) ((Map) p.get("barriers")).get("barrierData"), "id", id);
	}

	/** Marks a barrier passed and opens the next one. */
	private static void pass(String poi, Map b) {
		b.put("status", "2");
		Map next = find((List) ((Map) poi(poi).get("barriers")).get("barrierData"), "status", "0");
		if (next != null && find((List) ((Map) poi(poi).get("barriers")).get("barrierData"), "status", "1") == null) {
			next.put("status", "1");
		}
	}

	private static Map profile(Map u, Map me) {
		Map p = pick(u, M("profile").keySet());
		p.put("isfriend", ((List) me.get("friends")).contains(u.get("userid")) ? "1" : "0");
		return p;
	}

	private static Map view(Map u) {
		Map v = pick(u, L2("views", "user"));
		v.put("usertype", Integer.parseInt((String) u.get("userid")) < 10000 ? "1" : "0");
		return v;
	}

	private static List invites(String to) {
		List l = new ArrayList();
		for (Object o : L("invites")) {
			if (to.equals(((Map) o).get("to"))) {
				Map i = new LinkedHashMap((Map) o);
				i.remove("to");
				i.putAll(pick(user((String) i.get("userid")), List.of("nickname", "sex", "avatar", "rank")));
				l.add(i);
			}
		}
		return l;
	}

	private static List ranked(List users, String key) {
		List l = new ArrayList();
		for (Object o : users) {
			Map v = ((Map) o).containsKey("friends") ? view((Map) o) : (Map) o;
			v.putIfAbsent(key, ((Map) o).get(key));
			l.add(v);
		}
		l.sort((x, y) -> Long.compare(num(((Map) y).get(key)), num(((Map) x).get(key))));
		for (int i = 0; i < l.size(); i++) {
			((Map) l.get(i)).put("order", "" + (i + 1));
		}
		return l;
	}

	/** Adds the money of the reward popups to the player and returns them. */
	private static List reward(Map me, Object popups) {
		for (Object o : (List) popups) {
			add(me, "money", num(((Map) o).get("money")));
		}
		return (List) popups;
	}

	private static String id() {
		return "" + ++seq;
	}

	private static String time() {
		return "" + System.currentTimeMillis() / 1000;
	}

	private static void count(Map item, long n) {
		add(item, "number", n);
		if (num(item.get("number")) <= 0) {
			L("materials").remove(item);
		}
	}

	private static void add(Map m, String k, long n) {
		m.put(k, "" + (num(m.get(k)) + n));
	}

	/** Sorts rows nearest first to lat/lng; a row's position is under the key lat ("lat" or "lastlat") and the matching lng key. */
	private static List near(List l, double lat, double lng, String key) {
		l.sort(Comparator.comparingDouble(o -> Math.hypot(lat - Double.parseDouble((String) ((Map) o).get(key)),
				(lng - Double.parseDouble((String) ((Map) o).get(key.replace("lat", "lng")))) * Math.cos(Math.toRadians(lat)))));
		return l;
	}

	private static long num(Object s) {
		try {
			return Long.parseLong(String.valueOf(s).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static Map find(List l, String k, Object v) {
		for (Object o : l) {
			if (v != null && v.equals(((Map) o).get(k))) {
				return (Map) o;
			}
		}
		return null;
	}

	private static Map pick(Map from, java.util.Collection keys) {
		Map r = new LinkedHashMap();
		for (Object k : keys) {
			if (from.containsKey(k)) {
				r.put(k, from.get(k));
			}
		}
		return r;
	}

	private static Map without(Map from, String k) {
		Map r = new LinkedHashMap(from);
		r.remove(k);
		return r;
	}

	private static List strip(List l, String k) {
		List r = new ArrayList();
		for (Object o : l) {
			r.add(without((Map) o, k));
		}
		return r;
	}

	private static Map m(Object... kv) {
		Map r = new LinkedHashMap();
		for (int i = 0; i < kv.length; i += 2) {
			r.put(kv[i], kv[i + 1]);
		}
		return r;
	}

	private static Map ok(Object... kv) {
		Map r = m("code", "10000000", "message", "OK");
		r.putAll(m(kv));
		return r;
	}

	private static Map fail(String message) {
		return m("code", "20000001", "title", "Notice", "message", message);
	}

	private static Map glok(Object data) {
		return m("code", "100", "title", "GamePlus", "message", "OK", "data", data == null ? m() : data);
	}

	private static Map glfail(String message) {
		return m("code", "200", "title", "GamePlus", "message", message, "data", m());
	}

	private static void form(Map<String, String> f, String s) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
			try {
				v = URLDecoder.decode(v, StandardCharsets.UTF_8);
			} catch (IllegalArgumentException e) {
				// GamePlus puts query values in unencoded: keep the text as it came.
			}
			f.put(k, v);
		}
	}

	// ---- minimal JSON: values are strings, objects and arrays (numbers and literals kept as text) ----

	private static Object parse() {
		while (Character.isWhitespace(text.charAt(pos))) {
			pos++;
		}
		char c = text.charAt(pos++);
		if (c == '{' || c == '[') {
			Map m = new LinkedHashMap();
			List l = new ArrayList();
			while (true) {
				while (Character.isWhitespace(text.charAt(pos)) || text.charAt(pos) == ',') {
					pos++;
				}
				if (text.charAt(pos) == '}' || text.charAt(pos) == ']') {
					pos++;
					return c == '{' ? m : l;
				}
				Object v = parse();
				if (c == '{') {
					while (text.charAt(pos++) != ':') {
					}
					m.put(v, parse());
				} else {
					l.add(v);
				}
			}
		}
		StringBuilder b = new StringBuilder();
		if (c == '"') {
			for (char ch; (ch = text.charAt(pos++)) != '"';) {
				if (ch == '\\') {
					ch = text.charAt(pos++);
					ch = ch == 'n' ? '\n' : ch == 't' ? '\t' : ch == 'u' ? (char) Integer.parseInt(text.substring(pos, pos += 4), 16) : ch;
				}
				b.append(ch);
			}
			return b.toString().equals("$now") ? now : b.toString();
		}
		for (pos--; ",}] \t\r\n".indexOf(text.charAt(pos)) < 0; pos++) {
			b.append(text.charAt(pos));
		}
		return b.toString();
	}

	private static void write(StringBuilder b, Object o) {
		if (o instanceof Map || o instanceof List) {
			boolean map = o instanceof Map;
			b.append(map ? '{' : '[');
			String sep = "";
			for (Object e : map ? ((Map) o).entrySet() : (List) o) {
				b.append(sep);
				sep = ",";
				if (map) {
					write(b, ((Map.Entry) e).getKey());
					b.append(':');
					e = ((Map.Entry) e).getValue();
				}
				write(b, e);
			}
			b.append(map ? '}' : ']');
			return;
		}
		b.append('"');
		for (char c : String.valueOf(o).replace("$base", System.getProperty(KEY, "")).toCharArray()) {
			if (c == '"' || c == '\\') {
				b.append('\\').append(c);
			} else if (c < ' ') {
				b.append(String.format("\\u%04x", (int) c));
			} else {
				b.append(c);
			}
		}
		b.append('"');
	}
}
