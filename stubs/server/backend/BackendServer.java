// Stands in for the app's backend: the programme-guide and remote-code server behind
// RequestUrl (l3.php?m=..&c=.., mobile.php?mod=..&code=.., the help pages). It listens on
// 127.0.0.1, answers the app's URLs with the JSON its parsers read, computed from the plain
// data files in stubs/server/data, and keeps what the app posts in memory.
// Endpoints (l3.php or l.php, m=live&c=): init appinfo home_pic area_list provider_list default all
// channel_info category_list category_type search_channel lanmu_cats rec_lanmu guess_config epg_list
// pgm_info pgm_details curr_play_pgm comment_list send_comment pgm_weibo article_list article_details
// advertising login register user_info update_userinfo verify_user verify_code check_code update_pwd
// isexists binding unbinding auth unbind count_capa upload_actions upload_pgm reg_agr fname_list
// area_fname remote_details area_control get_rc_command control update_control be_rc_type
// list_interact star_anchor home_tag; (m=vod&c=): types hot_pgm search_pgm pgm_details paging play_url
// pgm_weibo article_list vod_cats column_type tv_app; m=help (set-up guide); mobile.php mod=interact
// (code=lgm, nrtg), mod=photo; /help/*.html, /vod/<ep>/<n>.html, /img/<name>.png, /d<appid>, /index.php.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class BackendServer {

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final SecureRandom RANDOM = new SecureRandom();

	private final HttpServer server;
	private final Store store;
	private volatile int ftpPort;

	private BackendServer(HttpServer server, Store store) {
		this.server = server;
		this.store = store;
	}

	public static BackendServer start(int port) throws IOException {
		return start(port, new File("stubs/server/data"));
	}

	public static BackendServer start(int port, File dataDir) throws IOException {
		Store store = new Store(dataDir);
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		BackendServer backend = new BackendServer(http, store);
		http.createContext("/", backend::handle);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend-server");
			t.setDaemon(true);
			return t;
		}));
		http.start();
		return backend;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The port that system init names for the FTP account (ftp_user) of user uploads, where a test runs that FTP server. */
	public void setFtpPort(int port) {
		ftpPort = port;
	}

	/** The password-reset code last "sent" (verify_code) to this user and phone, or null. */
	public String resetCode(String userName, String phone) {
		return store.resetCodes.get(userName + "|" + phone);
	}

	/** What the app has posted: one record per upload (kind = the c= of the request, its parameters, file parts as name:size; upload_actions also the actions text). */
	public List<JsonObject> uploads() {
		synchronized (store.uploads) {
			return new ArrayList<JsonObject>(store.uploads);
		}
	}

	public static void main(String[] args) throws IOException {
		BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("backend on http://127.0.0.1:" + s.getPort() + "/");
	}

	// ---------------------------------------------------------------- transport

	static class ApiError extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int status;

		ApiError(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	static class Html {
		final String text;

		Html(String title, String body) {
			text = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
					+ "<title>" + esc(title) + "</title></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
		}
	}

	static class Req {
		String method;
		String path;
		String base;
		boolean html;
		final Map<String, String> p = new LinkedHashMap<String, String>();
		final Map<String, String> files = new LinkedHashMap<String, String>();
		/** The contents of the file parts. */
		final Map<String, byte[]> data = new LinkedHashMap<String, byte[]>();

		String s(String key) {
			String v = p.get(key);
			return v == null ? "" : v.trim();
		}

		int i(String key, int def) {
			try {
				return Integer.parseInt(s(key));
			} catch (NumberFormatException e) {
				return def;
			}
		}

		String need(String key) {
			String v = s(key);
			if (v.isEmpty()) {
				throw new ApiError(400, "参数错误：缺少" + key);
			}
			return v;
		}

		int needInt(String key) {
			try {
				return Integer.parseInt(need(key));
			} catch (NumberFormatException e) {
				throw new ApiError(400, "参数错误：" + key);
			}
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		int status = 200;
		String type = "application/json; charset=utf-8";
		byte[] body;
		try {
			Req r = parse(ex);
			Object answer = route(r);
			if (answer instanceof Html) {
				type = "text/html; charset=utf-8";
				body = ((Html) answer).text.getBytes(StandardCharsets.UTF_8);
			} else if (answer instanceof byte[]) {
				type = "image/png";
				body = (byte[]) answer;
			} else {
				body = GSON.toJson((JsonElement) answer).getBytes(StandardCharsets.UTF_8);
			}
		} catch (ApiError e) {
			status = e.status;
			body = error(e.getMessage());
		} catch (RuntimeException e) {
			status = 500;
			body = error("服务器内部错误");
			e.printStackTrace();
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static byte[] error(String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("error", msg);
		return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
	}

	private static Req parse(HttpExchange ex) throws IOException {
		Req r = new Req();
		r.method = ex.getRequestMethod();
		r.path = ex.getRequestURI().getRawPath();
		String host = ex.getRequestHeaders().getFirst("Host");
		r.base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
		String accept = ex.getRequestHeaders().getFirst("Accept");
		r.html = accept != null && accept.contains("text/html");
		String q = ex.getRequestURI().getRawQuery();
		if (q != null) {
			form(q, r.p);
		}
		byte[] data;
		try (InputStream in = ex.getRequestBody()) {
			data = in.readAllBytes();
		}
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		if (data.length > 0 && ct != null && ct.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
			multipart(data, ct, r);
		} else if (data.length > 0) {
			form(new String(data, StandardCharsets.ISO_8859_1), r.p);
		}
		return r;
	}

	/** Splits k=v&k=v; values may be %-encoded (a + is a space) or raw UTF-8 (the app sends some query values unencoded). */
	private static void form(String text, Map<String, String> into) {
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(decode(k), decode(v));
		}
	}

	private static String decode(String s) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '%' && i + 2 < s.length()
					&& Character.digit(s.charAt(i + 1), 16) >= 0 && Character.digit(s.charAt(i + 2), 16) >= 0) {
				out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			} else if (c == '+') {
				out.write(' ');
			} else if (c < 256) {
				out.write(c);
			} else {
				byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
				out.write(b, 0, b.length);
			}
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	/** Minimal multipart/form-data: text parts become parameters, file parts are noted by name and size. */
	private static void multipart(byte[] data, String contentType, Req r) {
		int b = contentType.indexOf("boundary=");
		if (b < 0) {
			return;
		}
		String boundary = contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
		String all = new String(data, StandardCharsets.ISO_8859_1);
		for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0) {
				continue;
			}
			String headers = part.substring(0, head);
			String value = part.substring(head + 4);
			if (value.endsWith("\r\n")) {
				value = value.substring(0, value.length() - 2);
			}
			java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
			if (!name.find()) {
				continue;
			}
			java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
			if (file.find()) {
				r.files.put(name.group(1), file.group(1) + ":" + value.length());
				r.data.put(name.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
			} else {
				r.p.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	// ---------------------------------------------------------------- routing

	private Object route(Req r) {
		String path = r.path;
		if (path.endsWith("/l3.php") || path.endsWith("/l.php")) {
			String m = r.s("m");
			String c = r.s("c");
			if ("live".equals(m)) {
				return live(c, r);
			} else if ("vod".equals(m)) {
				return vod(c, r);
			} else if ("help".equals(m)) {
				return leadPage(r);
			}
		} else if (path.endsWith("/mobile.php")) {
			return mobile(r);
		} else if (path.startsWith("/img/")) {
			return image(path.substring(5));
		} else if (path.matches("/vod/\\d+/\\d+\\.html")) {
			String[] part = path.split("/");
			JsonObject v = store.vod.get(Integer.parseInt(part[2]));
			if (v == null) {
				throw new ApiError(404, "节目不存在");
			}
			return new Html(str(v, "ep_name") + " 第" + part[3].replace(".html", "") + "集", "<p>" + esc(str(v, "details")) + "</p>");
		} else if (path.startsWith("/help/")) {
			return helpPage(path);
		} else if (path.equals("/index.php") || path.equals("/") || path.equals("/s2.html")) {
			return new Html("电视节目指南", "<p>欢迎使用电视节目指南与手机遥控器。</p>");
		} else if (path.matches("/d[^/]*")) {
			return new Html("下载应用", "<p>扫描二维码或点击下方链接下载最新版本（应用编号 " + esc(path.substring(2)) + "）。</p>");
		}
		throw new ApiError(404, "接口不存在");
	}

	private Object live(String c, Req r) {
		switch (c) {
		case "init":
		case "appinfo":
			return systemInit(r);
		case "home_pic":
			return startImages(r);
		case "area_list":
			return areaList(r);
		case "provider_list":
			return providerList(r);
		case "default":
			return lineup(r);
		case "all":
			return allChannels(r);
		case "channel_info":
			return channelsById(r);
		case "category_list":
			return store.categories;
		case "category_type":
			return channelsByCategory(r);
		case "search_channel":
			return searchChannels(r);
		case "lanmu_cats":
			return store.classes;
		case "rec_lanmu":
			return hotColumns(r);
		case "guess_config":
			return guessing(r);
		case "epg_list":
			return schedule(r);
		case "pgm_info":
			return lanmuInfo(r);
		case "pgm_details":
			return programDetails(r);
		case "curr_play_pgm":
			return currentProgram(r);
		case "comment_list":
			return commentList(r);
		case "send_comment":
			return sendComment(r);
		case "pgm_weibo":
			return posts(r, "pid", r.needInt("pid"));
		case "article_list":
			return articleList(r, false);
		case "article_details":
			if (r.html) {
				JsonObject a = (JsonObject) articleDetails(r);
				return new Html(str(a, "title"), str(a, "content"));
			}
			return articleDetails(r);
		case "advertising":
			return ads(r);
		case "login":
			return login(r);
		case "register":
			return register(r);
		case "user_info":
			return userInfo(r);
		case "update_userinfo":
			return updateUserInfo(r);
		case "verify_user":
		case "verify_code":
		case "check_code":
		case "update_pwd":
			return passwordReset(c, r);
		case "isexists":
		case "binding":
		case "unbinding":
			return weiboBinding(c, r);
		case "auth":
			return businessAuth(r);
		case "wx_auth":
			return weixinAuth(r);
		case "unbind":
		case "count_capa":
			store.uploads.add(record(c, r));
			return ok();
		case "upload_actions":
			store.uploads.add(actionLog(record(c, r), r));
			return ok();
		case "upload_pgm":
			// a piece of user content sent over FTP: the client names the zip (file_name) and
			// the account (uid = cookie_auth); only the status code is read
			r.need("file_name");
			store.uploads.add(record(c, r));
			return ok();
		case "reg_agr":
			return obj("content", store.app.get("agreement").getAsString());
		case "fname_list":
			return brands(r);
		case "area_fname":
			return codeSetsOfBrand(r);
		case "remote_details":
			return codeSetById(r);
		case "area_control":
			return areaRemotes(r);
		case "get_rc_command":
			return areaRemotes(r);
		case "control":
			return userRemotes(r);
		case "update_control":
			return uploadRemote(r);
		case "be_rc_type":
			return remoteTypes();
		case "list_interact":
			return interactList(r);
		case "star_anchor":
			return starPhotos(r);
		case "home_tag":
			return homeTags(r);
		default:
			throw new ApiError(404, "接口不存在");
		}
	}

	private Object vod(String c, Req r) {
		switch (c) {
		case "types":
			return store.vodTypes;
		case "hot_pgm":
			return vodList(r, null);
		case "search_pgm":
			return vodList(r, r.s("keyword"));
		case "pgm_details":
			return vodDetails(r);
		case "paging":
			return vodPaging(r);
		case "play_url":
			return playUrl(r);
		case "pgm_weibo":
			return posts(r, "ep_id", r.needInt("ep_id"));
		case "article_list":
			return articleList(r, true);
		case "vod_cats":
			return wifiCategories(r);
		case "column_type":
			return wifiContents(r);
		case "tv_app":
			return wifiApps(r);
		default:
			throw new ApiError(404, "接口不存在");
		}
	}

	// ---------------------------------------------------------------- json helpers

	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			o.add((String) kv[i], json(kv[i + 1]));
		}
		return o;
	}

	static JsonElement json(Object v) {
		if (v == null) {
			return JsonNull.INSTANCE;
		} else if (v instanceof JsonElement) {
			return (JsonElement) v;
		} else if (v instanceof Number) {
			return new JsonPrimitive((Number) v);
		} else if (v instanceof Boolean) {
			return new JsonPrimitive((Boolean) v);
		} else if (v instanceof List) {
			JsonArray a = new JsonArray();
			for (Object o : (List<?>) v) {
				a.add(json(o));
			}
			return a;
		}
		return new JsonPrimitive(v.toString());
	}

	private static JsonObject ok() {
		return obj("ret_code", 1);
	}

	private static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	private static int num(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String img(Req r, String name) {
		return r.base + "/img/" + name + ".png";
	}

	/** Items pn (1-based) of size ps; ps <= 0 means all. */
	private static <T> List<T> page(List<T> all, Req r, int defSize) {
		int ps = r.i("ps", defSize);
		int pn = Math.max(1, r.i("pn", 1));
		if (ps <= 0) {
			return all;
		}
		int from = Math.min(all.size(), (pn - 1) * ps);
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + ps)));
	}

	private static String now() {
		return LocalDateTime.now().format(Epg.TIME);
	}

	private JsonObject record(String kind, Req r) {
		JsonObject o = obj("kind", kind, "time", now());
		for (Map.Entry<String, String> e : r.p.entrySet()) {
			o.addProperty(e.getKey(), e.getValue());
		}
		for (Map.Entry<String, String> e : r.files.entrySet()) {
			o.addProperty("file_" + e.getKey(), e.getValue());
		}
		return o;
	}

	/** The usage statistics (part "action": a zip of one txt, AES-encrypted with the key that system init
	 * gave the app), kept as their text under "actions"; a file that does not open is refused. */
	private JsonObject actionLog(JsonObject record, Req r) {
		JsonObject apps = store.app.getAsJsonObject("apps");
		JsonObject a = apps.has(r.s("appid")) ? apps.getAsJsonObject(r.s("appid")) : apps.getAsJsonObject("default");
		try (java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(r.data.get("action")))) {
			zip.getNextEntry();
			javax.crypto.Cipher aes = javax.crypto.Cipher.getInstance("AES");
			aes.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(str(a, "key").getBytes(StandardCharsets.UTF_8), "AES"));
			record.addProperty("actions", new String(aes.doFinal(zip.readAllBytes()), StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new ApiError(400, "参数错误：action");
		}
		return record;
	}

	// ---------------------------------------------------------------- system

	private Object systemInit(Req r) {
		JsonObject apps = store.app.getAsJsonObject("apps");
		String appid = r.s("appid");
		JsonObject a = apps.has(appid) ? apps.getAsJsonObject(appid) : apps.getAsJsonObject("default");
		return obj("service_time", now(), "lanmu_id", str(a, "lanmu_id"), "app_about", str(a, "app_about"),
				"config_url", str(a, "config_url"), "ftp_user", ftpUser(a), "key", str(a, "key"),
				"status", num(a, "status"), "shop", a.has("shop") ? a.get("shop") : null);
	}

	private JsonElement ftpUser(JsonObject app) {
		JsonObject ftp = app.getAsJsonObject("ftp_user").deepCopy();
		if (ftpPort > 0) {
			ftp.addProperty("port", String.valueOf(ftpPort));
		}
		return ftp;
	}

	private Object startImages(Req r) {
		int area = r.i("area_id", 0);
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : store.app.getAsJsonArray("start_images")) {
			JsonObject i = e.getAsJsonObject();
			JsonArray areas = i.getAsJsonArray("areas");
			if (areas.size() == 0 || areas.contains(new JsonPrimitive(area))) {
				list.add(obj("img_tag", 1, "img_url", img(r, str(i, "name")), "pic_url", img(r, str(i, "name")),
						// a link on this server is named by its path
						"link", str(i, "link").startsWith("/") ? r.base + str(i, "link") : str(i, "link")));
			}
		}
		// the images of the user's area first
		list.sort((a, b) -> a.get("pic_url").getAsString().contains("start_1") ? 1 : b.get("pic_url").getAsString().contains("start_1") ? -1 : 0);
		return json(page(list, r, 0));
	}

	// ---------------------------------------------------------------- areas, operators, channels

	private Object areaList(Req r) {
		int aid = r.i("aid", 0);
		if (aid != 0 && store.area(aid) == null) {
			throw new ApiError(404, "地区不存在");
		}
		JsonArray out = new JsonArray();
		for (JsonElement e : store.areas) {
			if (e.getAsJsonObject().get("parent_id").getAsInt() == aid) {
				out.add(e);
			}
		}
		return out;
	}

	private JsonObject operatorJson(JsonObject op) {
		JsonObject city = store.area(op.get("area_id").getAsInt());
		return obj("id", str(op, "id"), "name", str(op, "name"), "area_id", str(op, "area_id"),
				"area_name", city == null ? "" : str(city, "name"), "local_name", str(op, "local_name"),
				"cooperate", num(op, "cooperate"), "shop", op.has("shop") ? op.get("shop") : null);
	}

	private Object providerList(Req r) {
		String name = r.s("area_name");
		JsonArray out = new JsonArray();
		JsonObject area = name.isEmpty() ? null : store.areaByName(name);
		if (area != null) {
			for (JsonObject op : store.operatorsOfArea(area.get("id").getAsInt())) {
				out.add(operatorJson(op));
			}
		}
		return out;
	}

	/** channel id → remote number, for an operator, or every channel by id when op is null. */
	private Map<Integer, Integer> lineupOf(JsonObject op) {
		Map<Integer, Integer> m = new LinkedHashMap<Integer, Integer>();
		if (op == null) {
			for (int id : store.channels.keySet()) {
				m.put(id, id);
			}
		} else {
			for (Map.Entry<String, JsonElement> e : op.getAsJsonObject("lineup").entrySet()) {
				m.put(Integer.parseInt(e.getKey()), e.getValue().getAsInt());
			}
		}
		return m;
	}

	private JsonObject operatorParam(Req r) {
		String prov = r.s("prov_id");
		if (prov.isEmpty() || "0".equals(prov)) {
			return null;
		}
		JsonObject op = store.operator(prov);
		if (op == null) {
			throw new ApiError(404, "运营商不存在");
		}
		return op;
	}

	/** The channels of an area (union of its operators' lineups), or all when the area has none. */
	private Map<Integer, Integer> lineupOfArea(int areaId) {
		Map<Integer, Integer> m = new LinkedHashMap<Integer, Integer>();
		for (JsonObject op : store.operatorsOfArea(areaId)) {
			for (Map.Entry<Integer, Integer> e : lineupOf(op).entrySet()) {
				m.putIfAbsent(e.getKey(), e.getValue());
			}
		}
		return m.isEmpty() ? lineupOf(null) : m;
	}

	private JsonObject channelJson(Req r, int cid, int control, int areaId, LocalDateTime t) {
		JsonObject ch = store.channels.get(cid);
		Epg.Slot cur = store.epg.at(cid, t);
		Epg.Slot next = cur == null ? null : store.epg.next(cur);
		JsonObject p = cur == null ? null : store.programs.get(cur.pid);
		JsonArray imgs = new JsonArray();
		if (p != null) {
			imgs.add(obj("img_big", img(r, "pgm_" + cur.pid), "img_tag", 1));
		}
		return obj("id", cid, "name", str(ch, "name"), "icon", img(r, "ch_" + cid), "control_id", control,
				"tag_id", str(ch, "tag_id"), "channel_alias", str(ch, "channel_alias"), "is_hd", ch.get("is_hd").getAsBoolean(),
				"and_play_url", "", "cat_id", p == null ? 0 : num(p, "class"), "area_id", areaId, "parent_id", 0, "uid", 0,
				"pid", cur == null ? 0 : cur.pid, "epg_id", cur == null ? 0 : cur.epgId(),
				"column_sortid", cur == null ? 0 : cur.idx + 1,
				"curr_column_time", cur == null ? "" : cur.start.format(Epg.TIME),
				"curr_column_name", cur == null ? "" : cur.title, "curr_duration", cur == null ? 0 : cur.duration(),
				"next_column_time", next == null ? "" : next.start.format(Epg.TIME),
				"next_column_name", next == null ? "" : next.title, "curr_column_img", imgs);
	}

	private JsonArray channelList(Req r, Map<Integer, Integer> lineup, int areaId, Set<Integer> only) {
		LocalDateTime t = LocalDateTime.now();
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (Map.Entry<Integer, Integer> e : lineup.entrySet()) {
			if (store.channels.containsKey(e.getKey()) && (only == null || only.contains(e.getKey()))) {
				list.add(channelJson(r, e.getKey(), e.getValue(), areaId, t));
			}
		}
		list.sort((a, b) -> a.get("control_id").getAsInt() - b.get("control_id").getAsInt());
		JsonArray out = new JsonArray();
		for (JsonObject o : list) {
			o.addProperty("total", list.size());
			out.add(o);
		}
		return out;
	}

	private Object lineup(Req r) {
		JsonObject op = operatorParam(r);
		return channelList(r, lineupOf(op), op == null ? 0 : num(op, "area_id"), null);
	}

	private Object allChannels(Req r) {
		JsonArray all = channelList(r, lineupOf(null), 0, null);
		List<JsonElement> list = new ArrayList<JsonElement>();
		all.forEach(list::add);
		return json(page(list, r, 0));
	}

	private Object channelsById(Req r) {
		JsonObject op = operatorParam(r);
		Set<Integer> ids = new LinkedHashSet<Integer>();
		for (String s : r.s("cid").split(",")) {
			try {
				ids.add(Integer.parseInt(s.trim()));
			} catch (NumberFormatException e) {
				// skip empty or bad ids
			}
		}
		Map<Integer, Integer> lineup = lineupOf(op);
		// channels the operator does not carry are still answered, by their own id
		for (int id : ids) {
			lineup.putIfAbsent(id, id);
		}
		return channelList(r, lineup, op == null ? 0 : num(op, "area_id"), ids);
	}

	private static boolean realArea(int areaId) {
		return areaId > 0 && areaId != Integer.MAX_VALUE;
	}

	private Object channelsByCategory(Req r) {
		int areaId = r.i("area_id", -1);
		String category = r.s("category");
		Map<Integer, Integer> lineup = realArea(areaId) ? lineupOfArea(areaId) : lineupOf(null);
		Set<Integer> only = new LinkedHashSet<Integer>();
		for (JsonObject ch : store.channels.values()) {
			if (category.isEmpty() || ("," + str(ch, "tag_id") + ",").contains("," + category + ",")) {
				only.add(ch.get("id").getAsInt());
			}
		}
		return channelList(r, lineup, realArea(areaId) ? areaId : 0, only);
	}

	private Object searchChannels(Req r) {
		String kw = r.s("keyword").toLowerCase(Locale.ROOT);
		int areaId = r.i("area_id", 0);
		Set<Integer> only = new LinkedHashSet<Integer>();
		for (JsonObject ch : store.channels.values()) {
			String hay = (str(ch, "name") + "," + str(ch, "channel_alias")).toLowerCase(Locale.ROOT);
			if (!kw.isEmpty() && hay.contains(kw)) {
				only.add(ch.get("id").getAsInt());
			}
		}
		return channelList(r, realArea(areaId) ? lineupOfArea(areaId) : lineupOf(null), realArea(areaId) ? areaId : 0, only);
	}

	/** The channels a request may see: its operator's, else its area's, else all. */
	private List<Integer> visibleChannels(Req r, String areaKey) {
		String prov = r.s("prov_id");
		JsonObject op = prov.isEmpty() ? null : store.operator(prov);
		int area = r.i(areaKey, 0);
		Map<Integer, Integer> lineup = op != null ? lineupOf(op) : realArea(area) ? lineupOfArea(area) : lineupOf(null);
		return new ArrayList<Integer>(lineup.keySet());
	}

	// ---------------------------------------------------------------- programmes

	private Object schedule(Req r) {
		int cid = r.needInt("cid");
		if (!store.channels.containsKey(cid)) {
			throw new ApiError(404, "频道不存在");
		}
		LocalDate d;
		try {
			d = r.s("pdate").isEmpty() ? LocalDate.now() : LocalDate.parse(r.s("pdate"), Epg.DATE);
		} catch (RuntimeException e) {
			throw new ApiError(400, "日期格式错误");
		}
		LocalDateTime t = LocalDateTime.now();
		JsonArray out = new JsonArray();
		for (Epg.Slot s : store.epg.day(cid, d)) {
			out.add(obj("column_id", s.pid, "column_time", s.start.format(Epg.TIME), "column_name", s.title,
					"epg_id", s.epgId(), "is_live", s.isOn(t)));
		}
		return out;
	}

	private JsonObject program(int pid) {
		JsonObject p = store.programs.get(pid);
		if (p == null) {
			throw new ApiError(404, "节目不存在");
		}
		return p;
	}

	/** The airing of a programme on now, else next, else last, on the given channels (all when empty). */
	private Epg.Slot airing(int pid, List<Integer> cids) {
		List<Integer> on = cids.isEmpty() ? new ArrayList<Integer>(store.channels.keySet()) : cids;
		return Epg.pick(store.epg.airings(pid, on, LocalDate.now().minusDays(1), 8), LocalDateTime.now());
	}

	private Object lanmuInfo(Req r) {
		int lid = r.needInt("lid");
		for (JsonObject p : store.programs.values()) {
			if (num(p, "lanmu_id") == lid) {
				Epg.Slot s = airing(num(p, "pid"), new ArrayList<Integer>());
				return obj("lanmu_id", lid, "lanmu_name", str(p, "name"), "pid", num(p, "pid"),
						"cid", s == null ? "" : "" + s.cid, "channel_name", s == null ? "" : str(store.channels.get(s.cid), "name"),
						"img", img(r, "pgm_" + num(p, "pid")), "details", str(p, "lm_details"));
			}
		}
		throw new ApiError(404, "栏目不存在");
	}

	private Object programDetails(Req r) {
		int rid = r.needInt("rid");
		Epg.Slot slot = null;
		if (rid >= 1000000) {
			slot = store.epg.byEpgId(rid);
			if (slot == null) {
				throw new ApiError(404, "节目不存在");
			}
			rid = slot.pid;
		}
		LocalDateTime t = LocalDateTime.now();
		if (rid == 0 && slot != null) {
			// a schedule entry without a programme: what the schedule knows
			return obj("ep_id", 0, "pid", 0, "cid", slot.cid, "column_name", slot.title, "program_name", slot.title,
					"broadcast_time", slot.start.format(Epg.TIME), "curr_duration", slot.duration(), "column_hot", 0,
					"is_guess", false, "is_extend", false, "is_virtual", 0, "newsType", "",
					"channel_array", new JsonArray(), "program_img", new JsonArray());
		}
		JsonObject p = program(rid);
		List<Integer> cids = visibleChannels(r, "area_id");
		List<Epg.Slot> airings = store.epg.airings(rid, cids, LocalDate.now().minusDays(1), 8);
		if (airings.isEmpty()) {
			airings = store.epg.airings(rid, new ArrayList<Integer>(store.channels.keySet()), LocalDate.now().minusDays(1), 8);
		}
		Epg.Slot at = slot != null ? slot : Epg.pick(airings, t);
		JsonArray channelArray = new JsonArray();
		for (Epg.Slot s : airings) {
			if (!s.end.isBefore(t)) {
				channelArray.add(obj("pid", rid, "cid", s.cid, "live_url", r.base + "/live/" + s.cid + ".m3u8", "time", "" + s.epochSecond(),
						"cname", str(store.channels.get(s.cid), "name"), "img_url", img(r, "ch_" + s.cid)));
			}
		}
		JsonArray hosts = new JsonArray();
		for (JsonElement h : p.getAsJsonArray("hosts")) {
			hosts.add(obj("host_name", h.getAsString()));
		}
		JsonArray related = new JsonArray();
		for (JsonObject v : store.vod.values()) {
			JsonObject linked = store.programs.get(num(v, "pid"));
			if (num(v, "pid") != rid && linked != null && num(linked, "class") == num(p, "class")) {
				related.add(reep(r, v));
			}
		}
		JsonObject d = obj("ep_id", num(p, "vod"), "pid", rid, "cid", at == null ? 0 : at.cid,
				"column_name", str(p, "name"), "program_name", at == null ? str(p, "name") : str(p, "name"),
				"broadcast_time", at == null ? "" : at.start.format(Epg.TIME), "curr_duration", at == null ? 0 : at.duration(),
				"column_hot", p.get("hot").getAsFloat(), "is_guess", hasGuessing(rid), "is_extend", hasArticles("pid", rid),
				"is_virtual", 0, "newsType", num(p, "class") == 1 ? "news" : "",
				"shares", obj("url", r.base + "/d" + r.s("appid"), "title", str(p, "name"),
						"content", "我正在看《" + str(p, "name") + "》，" + str(p, "details"), "img_url", img(r, "pgm_" + rid),
						"pgm_url", r.base + "/mob2012/l3.php?m=live&c=pgm_details&type=1&rid=" + rid, "wb_url", ""),
				"channel_array", channelArray,
				"program_img", json(java.util.Arrays.asList(obj("img_tag", 1, "img_url", img(r, "pgm_" + rid), "pic_url", img(r, "pgm_" + rid)))),
				"more", obj("details", str(p, "details"), "ep_details", str(p, "ep_details"), "lm_details", str(p, "lm_details"),
						"moderator", hosts),
				"re_ep", related);
		JsonObject v = store.vod.get(num(p, "vod"));
		if (v != null && (num(v, "kind") == 0 || num(v, "episodes") > 1)) {
			JsonObject exts = pgmExts(r, v, null, 1, 24);
			if (at != null) {
				// the episode this airing shows: a channel airs the next episode each day
				exts.addProperty("pgm_ep", "" + (1 + Math.floorMod(at.start.toLocalDate().toEpochDay() + at.cid, num(v, "episodes"))));
			}
			d.add("pgm_exts", exts);
		}
		return d;
	}

	private JsonObject reep(Req r, JsonObject v) {
		return obj("ep_id", num(v, "ep_id"), "pgm_name", str(v, "ep_name"),
				"pgm_imgs", obj("img_tag", 1, "img_src", img(r, "vod_" + num(v, "ep_id"))));
	}

	private boolean hasGuessing(int pid) {
		for (JsonElement e : store.guessing) {
			if (num(e.getAsJsonObject(), "pid") == pid) {
				return true;
			}
		}
		return false;
	}

	private boolean hasArticles(String key, int id) {
		for (JsonElement e : store.articles) {
			if (num(e.getAsJsonObject(), key) == id) {
				return true;
			}
		}
		return false;
	}

	private Object currentProgram(Req r) {
		int cid = r.needInt("cid");
		if (!store.channels.containsKey(cid)) {
			throw new ApiError(404, "频道不存在");
		}
		Epg.Slot s = store.epg.at(cid, LocalDateTime.now());
		if (s == null) {
			throw new ApiError(404, "暂无节目信息");
		}
		JsonObject p = store.programs.get(s.pid);
		Epg.Slot again = p == null ? null : Epg.pick(store.epg.airings(s.pid, new ArrayList<Integer>(store.channels.keySet()),
				LocalDate.now(), 8), s.end);
		JsonArray imgs = new JsonArray();
		if (p != null) {
			imgs.add(obj("img_src", img(r, "pgm_" + s.pid), "img_tag", 1));
		}
		return obj("pid", s.pid, "epg_id", s.epgId(), "channel_icon", img(r, "ch_" + cid),
				"channel_name", str(store.channels.get(cid), "name"), "curr_column_time", s.start.format(Epg.TIME),
				"curr_duration", s.duration(), "curr_column_name", s.title, "lanmu_name", p == null ? s.title : str(p, "name"),
				"play_date", s.start.format(Epg.TIME), "repaly_date", again == null || again == s ? "" : again.start.format(Epg.TIME),
				"pgm_content", p == null ? "" : str(p, "details"), "curr_column_img", imgs);
	}

	private Object hotColumns(Req r) {
		List<Integer> cids = visibleChannels(r, "aid");
		LocalDateTime t = LocalDateTime.now();
		List<JsonObject> hot = new ArrayList<JsonObject>(store.programs.values());
		hot.sort((a, b) -> Float.compare(b.get("hot").getAsFloat(), a.get("hot").getAsFloat()));
		JsonArray out = new JsonArray();
		int n = 0;
		for (JsonObject p : hot) {
			if (!p.has("rec") || !p.get("rec").getAsBoolean()) {
				continue;
			}
			int pid = num(p, "pid");
			List<Epg.Slot> airings = store.epg.airings(pid, cids, LocalDate.now().minusDays(1), 8);
			Epg.Slot s = Epg.pick(airings, t);
			if (s == null) {
				continue;
			}
			Epg.Slot replay = null;
			for (Epg.Slot a : airings) {
				if (replay == null && a.start.isAfter(s.start)) {
					replay = a;
				}
			}
			// the client reads a class column by cat_id with an empty tag_id, the area column by tag "local"
			String tags = p.has("local") ? "local" : "";
			JsonObject ch = store.channels.get(s.cid);
			out.add(obj("id", ++n, "pid", pid, "epg_id", s.epgId(), "lanmu_id", num(p, "lanmu_id"), "channel_id", s.cid,
					"cat_id", num(p, "class"), "display", 1, "icon", img(r, "ch_" + s.cid), "tag_id", tags,
					"curr_column_time", s.start.format(Epg.TIME), "curr_column_name", str(p, "name"),
					"lanmu_name", str(p, "name") + " - " + str(ch, "name"), "play_date", s.start.format(Epg.TIME),
					"repaly_date", replay == null ? "" : replay.start.format(Epg.TIME), "datetime", s.start.format(Epg.TIME),
					"news_type", num(p, "class") == 1 ? "news" : "",
					"curr_column_img", json(java.util.Arrays.asList(obj("img_big", img(r, "pgm_" + pid) + "," + img(r, "pgm_" + pid + "_s"), "img_tag", 1)))));
		}
		return out;
	}

	private Object guessing(Req r) {
		int cid = r.i("cid", 0);
		int aid = r.i("aid", 0);
		List<Integer> cids = cid > 0 ? java.util.Arrays.asList(cid) : visibleChannels(r, "aid");
		JsonArray out = new JsonArray();
		for (JsonElement e : store.guessing) {
			JsonObject g = e.getAsJsonObject();
			if (g.has("area_id") && num(g, "area_id") != aid) {
				continue;
			}
			if (store.epg.airings(num(g, "pid"), cids, LocalDate.now(), 7).isEmpty()) {
				continue;
			}
			out.add(obj("title", str(g, "title"), "poster", img(r, "guess_" + num(g, "id")), "advert", str(g, "advert"),
					"links", r.base + "/mobile.php?mod=interact&code=nrtg&proj_id=" + num(g, "id") + "&appid=" + r.s("appid"),
					"tag", str(g, "tag")));
		}
		return out;
	}

	// ---------------------------------------------------------------- posts, comments, articles

	private Object commentList(Req r) {
		int pid = r.needInt("pid");
		List<JsonObject> list = new ArrayList<JsonObject>();
		synchronized (store.comments) {
			for (int i = store.comments.size() - 1; i >= 0; i--) {
				JsonObject c = store.comments.get(i);
				if (num(c, "pid") == pid) {
					list.add(obj("cid", num(c, "id"), "icon", str(c, "icon"), "uname", str(c, "uname"),
							"cdate", str(c, "time"), "content", str(c, "content")));
				}
			}
		}
		return json(page(list, r, 10));
	}

	private Object sendComment(Req r) {
		String content = r.s("content");
		int pid = r.needInt("pid");
		if (content.isEmpty()) {
			throw new ApiError(400, "评论内容不能为空");
		}
		String uid = r.s("uid");
		JsonObject u = uid.isEmpty() ? null : store.user("cookie_auth", uid);
		if (!uid.isEmpty() && u == null) {
			throw new ApiError(401, "请先登录");
		}
		JsonObject c = obj("id", 80000 + store.comments.size() + 1, "pid", pid, "type", r.i("type", 1),
				"uid", u == null ? "" : str(u, "uid"), "uname", u == null ? "游客" : str(u, "nickname"),
				"icon", u == null ? img(r, "face_guest") : str(u, "user_ico"), "content", content, "time", now(),
				"picture", r.files.containsKey("weibo_img") ? r.files.get("weibo_img") : "");
		store.comments.add(c);
		return obj("ret_code", 1, "cid", num(c, "id"));
	}

	private JsonObject weibo(Req r, int id, String user, String text, LocalDateTime time, int type, int fans, String pic, String wxType) {
		return obj("topic_id", "" + id, "topic_uid", "u" + Math.abs(user.hashCode()), "topic_img", img(r, "face_" + Math.abs(user.hashCode() % 7)),
				"topic_name", user, "topic_text", text, "topic_time", time.format(Epg.TIME), "topic_from", type == 0 ? "客户端" : "微博",
				"orig_tid", "", "topic_type", type, "topic_api_type", type, "bmiddle_pic", pic.isEmpty() ? "" : img(r, pic),
				"original_pic", pic.isEmpty() ? "" : img(r, pic), "thumbnail_pic", pic.isEmpty() ? "" : img(r, pic + "_s"),
				"topic_user_fans", fans, "be_forward_count", 0, "mcount", 0, "retweeted_status", null,
				"wx_type", wxType, "wx_title", type == 3 ? user : "", "wx_description", type == 3 ? text : "", "wx_link", "");
	}

	private Object posts(Req r, String key, int id) {
		if ("pid".equals(key) && !store.programs.containsKey(id) && !lanmuExists(id)) {
			throw new ApiError(404, "节目不存在");
		}
		if ("ep_id".equals(key) && !store.vod.containsKey(id)) {
			throw new ApiError(404, "节目不存在");
		}
		LocalDateTime t = LocalDateTime.now();
		List<JsonObject> list = new ArrayList<JsonObject>();
		int pid = "pid".equals(key) ? pidOfLanmuOrPid(id) : -1;
		synchronized (store.comments) {
			for (JsonObject c : store.comments) {
				if (num(c, "pid") == pid || ("ep_id".equals(key) && num(c, "pid") == id)) {
					list.add(weibo(r, num(c, "id"), str(c, "uname"), str(c, "content"),
							LocalDateTime.parse(str(c, "time"), Epg.TIME), 0, 0, "", "text"));
				}
			}
		}
		for (JsonElement e : store.posts) {
			JsonObject p = e.getAsJsonObject();
			if (("pid".equals(key) && num(p, "pid") == pid) || ("ep_id".equals(key) && num(p, "ep_id") == id)) {
				list.add(weibo(r, num(p, "id"), str(p, "user"), str(p, "text"), t.minusMinutes(num(p, "ago")),
						num(p, "type"), num(p, "fans"), str(p, "pic"), p.has("wx_type") ? str(p, "wx_type") : "text"));
			}
		}
		list.sort((a, b) -> b.get("topic_time").getAsString().compareTo(a.get("topic_time").getAsString()));
		List<JsonObject> pageItems = page(list, r, 10);
		String last = pageItems.isEmpty() ? "" : pageItems.get(pageItems.size() - 1).get("topic_id").getAsString();
		return obj("weibo_list", json(pageItems), "total", list.size(), "pageinfo", "" + Math.max(1, r.i("pn", 1)),
				"pagetime", pageItems.isEmpty() ? "" : pageItems.get(pageItems.size() - 1).get("topic_time").getAsString(),
				"lastid", last);
	}

	private boolean lanmuExists(int lanmuId) {
		return pidOfLanmuOrPid(lanmuId) != lanmuId || store.programs.containsKey(lanmuId);
	}

	/** The app sends a column id where it has one, else the programme id. */
	private int pidOfLanmuOrPid(int id) {
		if (store.programs.containsKey(id)) {
			return id;
		}
		for (JsonObject p : store.programs.values()) {
			if (num(p, "lanmu_id") == id) {
				return num(p, "pid");
			}
		}
		return id;
	}

	private JsonObject articleJson(Req r, JsonObject a, boolean full) {
		String image = str(a, "image");
		JsonArray images = new JsonArray();
		if (!"null".equals(image)) {
			images.add(obj("img_id", 1, "img_url", img(r, image), "pic_url", img(r, image), "img_tag", 1));
		}
		return obj("cid", str(a, "cid"), "title", str(a, "title"),
				"content", full ? str(a, "content") : str(a, "content").replaceAll("<[^>]*>", ""),
				"image", "null".equals(image) ? "null" : img(r, image), "images", images,
				"from_url", str(a, "from_url").isEmpty() ? r.base + "/mob2012/l3.php?m=live&c=article_details&cid=" + str(a, "cid") : str(a, "from_url"),
				"video", str(a, "video"), "expansion_type", str(a, "expansion_type"));
	}

	private Object articleList(Req r, boolean vod) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		int pid;
		if (vod) {
			pid = -1;
		} else {
			int lanmu = r.i("lanmu_id", 0);
			Epg.Slot s = store.epg.byEpgId(r.i("epg_id", 0));
			pid = lanmu > 0 ? pidOfLanmuOrPid(lanmu) : s != null ? s.pid : pidOfLanmuOrPid(r.i("epg_id", 0));
		}
		int ep = r.i("ep_id", 0);
		for (JsonElement e : store.articles) {
			JsonObject a = e.getAsJsonObject();
			if ((vod && num(a, "ep_id") == ep) || (!vod && pid > 0 && num(a, "pid") == pid)) {
				list.add(articleJson(r, a, false));
			}
		}
		return obj("record_count", list.size(), "data_list", json(page(list, r, 10)));
	}

	private Object articleDetails(Req r) {
		String cid = r.need("cid");
		for (JsonElement e : store.articles) {
			if (str(e.getAsJsonObject(), "cid").equals(cid)) {
				return articleJson(r, e.getAsJsonObject(), true);
			}
		}
		throw new ApiError(404, "文章不存在");
	}

	private Object ads(Req r) {
		int cid = r.i("cid", 0);
		JsonArray out = new JsonArray();
		for (JsonElement e : store.ads) {
			JsonObject a = e.getAsJsonObject();
			if (num(a, "cid") == cid) {
				String pic = img(r, "ad_" + str(a, "num_iid"));
				out.add(obj("num_iid", str(a, "num_iid"), "title", str(a, "title"), "price", str(a, "price"),
						"pic_url", obj("src_url", pic, "def_url", pic), "click_url", r.base + "/s2.html"));
			}
		}
		return out;
	}

	// ---------------------------------------------------------------- users

	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder b = new StringBuilder();
			for (byte x : d) {
				b.append(String.format("%02x", x));
			}
			return b.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static JsonObject userJson(JsonObject u) {
		JsonObject o = obj("uid", str(u, "uid"), "user_name", str(u, "user_name"), "nickname", str(u, "nickname"),
				"user_ico", str(u, "user_ico"), "cookie_auth", str(u, "cookie_auth"));
		if (u.has("qq_weibo")) {
			o.add("qq_weibo", u.get("qq_weibo"));
		}
		if (u.has("sina_weibo")) {
			o.add("sina_weibo", u.get("sina_weibo"));
		}
		return o;
	}

	private Object register(Req r) {
		String name = r.need("user");
		String pwd = r.need("pwd");
		synchronized (store.users) {
			if (store.user("user_name", name) != null) {
				throw new ApiError(409, "该用户名已被注册");
			}
			byte[] token = new byte[16];
			RANDOM.nextBytes(token);
			StringBuilder auth = new StringBuilder();
			for (byte b : token) {
				auth.append(String.format("%02x", b));
			}
			String uid = "" + (10001 + store.users.size());
			JsonObject u = obj("uid", uid, "user_name", name, "nickname", name, "user_ico", img(r, "face_" + uid),
					"cookie_auth", auth.toString(), "pwd", md5(pwd), "appid", r.s("appid"));
			store.users.add(u);
			return userJson(u);
		}
	}

	private Object login(Req r) {
		JsonObject u = store.user("user_name", r.need("user"));
		String pwd = r.s("pwd");
		// the app sends md5(password), except for the "nctv" app id, which sends it plain
		String sent = "nctv".equalsIgnoreCase(r.s("appid")) ? md5(pwd) : pwd;
		if (u == null || !str(u, "pwd").equalsIgnoreCase(sent)) {
			throw new ApiError(401, "用户名或密码错误");
		}
		return userJson(u);
	}

	private JsonObject userByAuth(Req r) {
		JsonObject u = store.user("cookie_auth", r.s("uid"));
		if (u == null) {
			throw new ApiError(401, "用户不存在或未登录");
		}
		return u;
	}

	private static final String[] PROFILE = { "nickname", "gender", "birthday", "province", "city", "phone", "email",
			"truename", "card_type", "card_id", "address", "postcode" };

	private Object userInfo(Req r) {
		JsonObject u = userByAuth(r);
		JsonObject o = obj("uid", str(u, "uid"), "user_name", str(u, "user_name"), "user_ico", str(u, "user_ico"));
		for (String k : PROFILE) {
			o.addProperty(k, str(u, k));
		}
		o.addProperty("gender", num(u, "gender"));
		return o;
	}

	private Object updateUserInfo(Req r) {
		JsonObject u = userByAuth(r);
		synchronized (store.users) {
			for (String k : PROFILE) {
				if (r.p.containsKey(k) && !"null".equals(r.p.get(k))) {
					if ("gender".equals(k)) {
						u.addProperty(k, r.i(k, 0));
					} else {
						u.addProperty(k, r.p.get(k));
					}
				}
			}
		}
		return obj("ret_code", 1, "msg", "资料修改成功");
	}

	private Object passwordReset(String c, Req r) {
		String name = r.s("username");
		JsonObject u = store.user("user_name", name);
		if ("verify_user".equals(c)) {
			return obj("ret_code", u == null ? 0 : 1);
		}
		String phone = r.s("phone");
		if (u == null || (!str(u, "phone").isEmpty() && !str(u, "phone").equals(phone))) {
			return obj("ret_code", 0);
		}
		String key = name + "|" + phone;
		if ("verify_code".equals(c)) {
			String code = String.format("%06d", RANDOM.nextInt(1000000));
			store.resetCodes.put(key, code);
			// there is no SMS gateway here: the code goes to the server's log
			System.out.println("[backend] 验证码 " + name + " " + phone + ": " + code);
			return obj("ret_code", 1);
		}
		boolean match = r.s("code").equals(store.resetCodes.get(key));
		if ("check_code".equals(c) || !match) {
			return obj("ret_code", match ? 1 : 0);
		}
		synchronized (store.users) {
			u.addProperty("pwd", r.need("pwd").toLowerCase(Locale.ROOT));
		}
		store.resetCodes.remove(key);
		return obj("ret_code", 1);
	}

	/** Weibo accounts bound to users: isexists (type, user), binding (uid; POST type, user, token...), unbinding (type, uid). */
	private Object weiboBinding(String c, Req r) {
		String type = r.s("type");
		String field = "1".equals(type) || "qq".equalsIgnoreCase(type) || "qqc".equalsIgnoreCase(type) || "tencent".equalsIgnoreCase(type) ? "qq_weibo"
				: "wx".equalsIgnoreCase(type) ? "wx" : "sina_weibo";
		if ("isexists".equals(c)) {
			String who = r.need("user");
			synchronized (store.users) {
				for (JsonObject u : store.users) {
					if (u.has(field) && str(u.getAsJsonObject(field), "user").equals(who)) {
						return userJson(u);
					}
				}
			}
			throw new ApiError(404, "该微博账号未绑定");
		}
		JsonObject u = userByAuth(r);
		synchronized (store.users) {
			if ("binding".equals(c)) {
				JsonObject key = new JsonObject();
				for (Map.Entry<String, String> e : r.p.entrySet()) {
					if (!e.getKey().equals("m") && !e.getKey().equals("c") && !e.getKey().equals("uid")) {
						key.addProperty(e.getKey(), e.getValue());
					}
				}
				u.add(field, key);
			} else {
				u.remove(field);
			}
		}
		return userJson(u);
	}

	/**
	 * WeChat sign-in: the app hands over the code the WeChat app gave it and gets back openid,
	 * access_token, expires_in, nickname and headimgurl. There is no WeChat service behind this
	 * server to redeem a code, so it answers as WeChat does for a code it did not issue.
	 */
	private Object weixinAuth(Req r) {
		r.need("code");
		throw new ApiError(400, "微信授权码无效");
	}

	private Object businessAuth(Req r) {
		for (JsonElement e : store.app.getAsJsonArray("business_auth")) {
			JsonObject a = e.getAsJsonObject();
			if (str(a, "authcode").equals(r.s("authcode")) && str(a, "authappid").equals(r.s("authappid"))) {
				return obj("status", 1, "appid", str(a, "appid"));
			}
		}
		return obj("status", 0, "appid", "");
	}

	// ---------------------------------------------------------------- remote codes

	/** NEC frame as "repeat,frequency,pulses..." with pulses counted in carrier cycles at 38 kHz. */
	static String necCode(int address, int command) {
		StringBuilder b = new StringBuilder("1,38000,342,171");
		int[] bytes = { address & 0xff, ~address & 0xff, command & 0xff, ~command & 0xff };
		for (int by : bytes) {
			for (int bit = 0; bit < 8; bit++) {
				b.append(",21,").append(((by >> bit) & 1) == 1 ? 64 : 21);
			}
		}
		return b.append(",21").toString();
	}

	/**
	 * The NEC key as the Bluetooth and USB IR adapters take it, signed bytes for Utility.str2Byte: 30 00,
	 * format 1, key, ~key, address, ~address, 0, 0, then the sum of the bytes before it.
	 */
	static String necBytes(int address, int command) {
		byte[] b = { 0x30, 0, 1, (byte) command, (byte) ~command, (byte) address, (byte) ~address, 0, 0, 0 };
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < b.length - 1; i++) {
			b[b.length - 1] += b[i];
			out.append(b[i]).append(',');
		}
		return out.append(b[b.length - 1]).toString();
	}

	/**
	 * dev_type is the driver code of the request (R.raw.driver_config): Bluetooth (2) and USB (4) write each
	 * code as bytes (Utility.str2Byte), and an air conditioner there is one state template (aircon) the panel
	 * fills in. The pattern drivers send an air conditioner's whole state as one key (AirConditionControlFrament
	 * on DeviceCtrl type 3): on, off and a + mode (r cool, h heat) + temperature 16..30.
	 */
	private JsonObject remoteJson(JsonObject brand, JsonObject set, boolean withCodes, String dev) {
		JsonObject type = store.remoteTypes.get(num(brand, "type"));
		JsonObject codes = new JsonObject();
		JsonObject labels = new JsonObject();
		boolean bytes = "2".equals(dev) || "4".equals(dev);
		String[] keys = str(type, "keys").split(",");
		if (num(brand, "type") == 7 && !bytes) {
			List<String> all = new ArrayList<String>(java.util.Arrays.asList(keys));
			all.add("on");
			all.add("off");
			for (int t = 16; t <= 30; t++) {
				all.add("ar" + t);
				all.add("ah" + t);
			}
			keys = all.toArray(new String[0]);
		}
		for (int i = 0; i < keys.length; i++) {
			int address = num(set, "address"), command = num(set, "offset") + i;
			codes.addProperty(keys[i], !bytes ? necCode(address, command) : keys[i].equals("aircon")
					? "48,0,7," + (byte) address + ",25,1,2,1,0,1,1" : necBytes(address, command));
			labels.addProperty(keys[i], store.keyLabels.has(keys[i]) ? str(store.keyLabels, keys[i]) : keys[i]);
		}
		JsonObject o = obj("server_id", "" + num(set, "rid"), "rc_name", str(brand, "name") + str(type, "name") + " " + str(set, "model"),
				"rc_name_ch", str(brand, "name"), "rc_name_en", "", "rc_sb_name", str(type, "name"), "rc_model", str(set, "model"),
				"rc_sb_model", str(set, "model"), "rc_description", str(brand, "name") + str(type, "name") + "遥控器",
				"rc_sb_type", "" + num(brand, "type"));
		if (withCodes) {
			o.add("rc_datas", codes);
			o.add("keys", labels);
		}
		return o;
	}

	private int rcType(Req r) {
		int t = r.i("rc_type", -1);
		if (!r.s("rc_type").isEmpty() && !r.s("rc_type").startsWith("{") && !store.remoteTypes.containsKey(t)) {
			throw new ApiError(404, "设备类型不存在");
		}
		return t;
	}

	private Object brands(Req r) {
		int type = rcType(r);
		JsonArray results = new JsonArray();
		for (JsonElement e : store.brands) {
			JsonObject b = e.getAsJsonObject();
			if (num(b, "type") == type) {
				results.add(obj("id", num(b, "id"), "name", str(b, "name"), "show_name", str(b, "show_name"), "common", num(b, "common")));
			}
		}
		return obj("results", results);
	}

	private Object codeSetsOfBrand(Req r) {
		int type = rcType(r);
		String fname = r.need("fname");
		JsonArray results = new JsonArray();
		for (JsonElement e : store.brands) {
			JsonObject b = e.getAsJsonObject();
			if ((num(b, "type") == type || type < 0) && (str(b, "name").equals(fname) || str(b, "show_name").equals(fname)
					|| ("" + num(b, "id")).equals(fname))) {
				for (JsonElement s : b.getAsJsonArray("sets")) {
					JsonObject set = remoteJson(b, s.getAsJsonObject(), true, r.s("dev_type"));
					set.add("rc_datas", matchKeys(num(b, "type"), set.getAsJsonObject("rc_datas")));
					results.add(set);
				}
			}
		}
		if (results.size() == 0) {
			throw new ApiError(404, "没有找到该品牌的遥控码");
		}
		return obj("results", results);
	}

	/**
	 * The keys a code set is matched with (the test keys the match screen prompts for): power (aircon for
	 * an air conditioner), plus vol+ for set-top boxes, TVs, IPTV and satellite, pause for a sweeper.
	 * The full set comes from remote_details once the user keeps it.
	 */
	private static JsonObject matchKeys(int type, JsonObject codes) {
		String keys = type == 7 ? "aircon" : type == 1 || type == 2 || type == 4 || type == 11 ? "power,vol+"
				: type == 12 ? "power,pause" : "power";
		JsonObject out = new JsonObject();
		for (String k : keys.split(",")) {
			if (codes.has(k)) {
				out.add(k, codes.get(k));
			}
		}
		return out;
	}

	private Object codeSetById(Req r) {
		JsonObject[] bs = store.codeSet(r.needInt("rid"));
		if (bs == null) {
			throw new ApiError(404, "遥控器不存在");
		}
		return remoteJson(bs[0], bs[1], true, r.s("dev_type"));
	}

	/** Code sets for an area's operator: default=1 gives the operator's set-top box sets only. */
	private Object areaRemotes(Req r) {
		int type = r.s("rc_type").startsWith("{") ? -1 : r.i("rc_type", -1);
		JsonObject op = operatorByIdOrName(r.s("prov_id"));
		List<JsonObject> ops = op != null ? java.util.Arrays.asList(op) : store.operatorsOfArea(r.i("area_id", 0));
		Set<Integer> stb = new LinkedHashSet<Integer>();
		for (JsonObject o : ops) {
			for (JsonElement e : o.getAsJsonArray("stb_codes")) {
				stb.add(e.getAsInt());
			}
		}
		JsonArray out = new JsonArray();
		for (int rid : stb) {
			JsonObject[] bs = store.codeSet(rid);
			if (bs != null) {
				out.add(remoteJson(bs[0], bs[1], true, r.s("dev_type")));
			}
		}
		if (!"1".equals(r.s("default"))) {
			for (JsonElement e : store.brands) {
				JsonObject b = e.getAsJsonObject();
				if (type > 0 && num(b, "type") == type) {
					for (JsonElement s : b.getAsJsonArray("sets")) {
						if (!stb.contains(num(s.getAsJsonObject(), "rid"))) {
							out.add(remoteJson(b, s.getAsJsonObject(), true, r.s("dev_type")));
						}
					}
				}
			}
		}
		return out;
	}

	/** The set-top box code calls send the operator's name (DataUtils.getProvider) where the others send its id. */
	private JsonObject operatorByIdOrName(String prov) {
		if (prov.isEmpty()) {
			return null;
		}
		JsonObject op = store.operator(prov);
		for (JsonElement e : store.operators) {
			if (op == null && prov.equals(str(e.getAsJsonObject(), "name"))) {
				op = e.getAsJsonObject();
			}
		}
		return op;
	}

	private Object userRemotes(Req r) {
		JsonObject u = userByAuth(r);
		List<JsonObject> list = store.userRemotes.get(str(u, "uid"));
		return json(list == null ? new ArrayList<JsonObject>() : list);
	}

	private Object uploadRemote(Req r) {
		JsonObject u = userByAuth(r);
		// the form names of the upload, and the names the app reads a remote back with
		String[][] names = { { "rid", "server_id" }, { "rname", "rc_name" }, { "ch_name", "rc_name_ch" }, { "en_name", "rc_name_en" },
				{ "sb_name", "rc_sb_name" }, { "rmodel", "rc_model" }, { "be_rmodel", "rc_sb_model" }, { "rdesc", "rc_description" },
				{ "be_rc_type", "rc_sb_type" } };
		JsonObject rc = new JsonObject();
		for (String[] n : names) {
			rc.addProperty(n[1], r.s(n[0]));
		}
		try {
			rc.add("rc_datas", JsonParser.parseString(r.s("rc_command").isEmpty() ? "{}" : r.s("rc_command")).getAsJsonObject());
		} catch (RuntimeException e) {
			throw new ApiError(400, "遥控码格式错误");
		}
		synchronized (store.userRemotes) {
			List<JsonObject> list = store.userRemotes.computeIfAbsent(str(u, "uid"), k -> new ArrayList<JsonObject>());
			list.removeIf(o -> str(o, "server_id").equals(r.s("rid")));
			list.add(rc);
		}
		return ok();
	}

	private Object remoteTypes() {
		JsonArray out = new JsonArray();
		for (JsonObject t : store.remoteTypes.values()) {
			out.add(obj("id", num(t, "id"), "name", str(t, "name")));
		}
		return out;
	}

	// ---------------------------------------------------------------- interaction, photos

	private Object interactList(Req r) {
		JsonArray out = new JsonArray();
		for (JsonElement e : store.events) {
			JsonObject ev = e.getAsJsonObject();
			out.add(obj("id", num(ev, "id"), "name", str(ev, "name"),
					"url", r.base + "/mobile.php?mod=interact&code=nrtg&proj_id=" + num(ev, "id") + "&appid=" + r.s("appid"),
					"count", num(ev, "count"), "status", num(ev, "status"), "update_time", now()));
		}
		return out;
	}

	private Object starPhotos(Req r) {
		JsonArray result = new JsonArray();
		int sort = 0;
		for (JsonObject p : store.programs.values()) {
			for (JsonElement h : p.getAsJsonArray("hosts")) {
				JsonArray imgs = new JsonArray();
				imgs.add(obj("img", img(r, "host_" + Math.abs(h.getAsString().hashCode()))));
				result.add(obj("name", h.getAsString(), "sort", ++sort, "gId", num(p, "pid"),
						"coverImg", img(r, "host_" + Math.abs(h.getAsString().hashCode())), "coverDesc", str(p, "name") + "主持人", "imgResult", imgs));
			}
		}
		return obj("result", result);
	}

	// the column homes' navigation tags (HomeTagItem): one column tag (tag_type 3, tag_value =
	// the column id) per programme that has a column; the recommended ones are selected (status 1) for the home;
	// the user-upload tag (tag_type 0, tag_value "ugc") after the first four selected, the ZY home's first "更多" row
	private Object homeTags(Req r) {
		JsonArray result = new JsonArray();
		int sort = 0;
		int selected = 0;
		for (JsonObject p : store.programs.values()) {
			if (num(p, "lanmu_id") == 0) {
				continue; // not a column
			}
			String icon = img(r, "pgm_" + num(p, "pid"));
			boolean rec = p.has("rec") && p.get("rec").getAsBoolean();
			if (rec && selected++ == 4) {
				result.add(obj("id", 1, "lanmu_name", "我要爆料", "sort", ++sort, "icon", img(r, "ugc"), "icon_selected", img(r, "ugc"),
						"tag_type", 0, "status", 1, "tag_value", "ugc", "fun_menu", "", "news_type", ""));
			}
			result.add(obj("id", num(p, "lanmu_id"), "lanmu_name", str(p, "name"), "sort", ++sort, "icon", icon,
					"icon_selected", icon, "tag_type", 3, "status", rec ? 1 : 0, "tag_value", String.valueOf(num(p, "lanmu_id")),
					"fun_menu", "", "news_type", ""));
		}
		return result;
	}

	private Object mobile(Req r) {
		String mod = r.s("mod");
		String code = r.s("code");
		if ("interact".equals(mod) && "lgm".equals(code)) {
			StringBuilder b = new StringBuilder("<ul>");
			JsonArray list = (JsonArray) guessing(r);
			for (JsonElement e : list) {
				JsonObject g = e.getAsJsonObject();
				b.append("<li><a href=\"").append(esc(str(g, "links"))).append("\">").append(esc(str(g, "title")))
						.append("</a> ").append(esc(str(g, "advert"))).append("</li>");
			}
			return new Html("互动竞猜", list.size() == 0 ? "<p>暂无竞猜活动</p>" : b.append("</ul>").toString());
		} else if ("interact".equals(mod) && "nrtg".equals(code)) {
			int id = r.needInt("proj_id");
			for (JsonElement e : store.guessing) {
				JsonObject g = e.getAsJsonObject();
				if (num(g, "id") == id) {
					JsonObject p = store.programs.get(num(g, "pid"));
					return new Html(str(g, "title"), "<p>" + esc(str(g, "advert")) + "</p><p>相关节目：" + esc(p == null ? "" : str(p, "name")) + "</p>");
				}
			}
			for (JsonElement e : store.events) {
				if (num(e.getAsJsonObject(), "id") == id) {
					return new Html(str(e.getAsJsonObject(), "name"), "<p>活动进行中，摇一摇参与。</p>");
				}
			}
			throw new ApiError(404, "活动不存在");
		} else if ("photo".equals(mod)) {
			StringBuilder b = new StringBuilder();
			for (JsonObject p : store.programs.values()) {
				b.append("<p><img width=\"120\" src=\"").append(img(r, "pgm_" + num(p, "pid"))).append("\"> ").append(esc(str(p, "name"))).append("</p>");
			}
			return new Html("精彩图片", b.toString());
		}
		throw new ApiError(404, "接口不存在");
	}

	private Object helpPage(String path) {
		String name = path.substring(path.lastIndexOf('/') + 1).replace(".html", "");
		JsonObject pages = store.app.getAsJsonObject("help_pages");
		String key = pages.has(name) ? name : name.startsWith("05_") ? "05" : null;
		if (key == null) {
			throw new ApiError(404, "页面不存在");
		}
		String body = "<p>" + esc(str(pages, key)) + "</p>";
		if ("05".equals(key)) {
			String[] part = name.split("_");
			JsonObject type = null;
			String kind = part.length > 2 ? part[2] : "";
			int[] ids = { 1, 2, 7, 3, 13, 5, 10, 6, 8, 4, 11, 12 };
			String[] kinds = { "stb", "tv", "air", "dvd", "audio", "pro", "box", "fan", "light", "iptv", "satv", "sweeper" };
			for (int i = 0; i < kinds.length; i++) {
				if (kinds[i].equals(kind)) {
					type = store.remoteTypes.get(ids[i]);
				}
			}
			if (type != null) {
				body += "<p>设备类型：" + esc(str(type, "name")) + "</p>";
			}
		}
		return new Html("帮助", body);
	}

	private Object leadPage(Req r) {
		return new Html("使用引导", "<p>版本 " + esc(r.s("v")) + "：按照提示连接红外设备，添加您的第一个遥控器。</p>");
	}

	// ---------------------------------------------------------------- on demand, Wi-Fi TV

	private boolean vodOnNow(JsonObject v) {
		int pid = num(v, "pid");
		if (pid == 0) {
			return false;
		}
		LocalDateTime t = LocalDateTime.now();
		for (int cid : store.channels.keySet()) {
			Epg.Slot s = store.epg.at(cid, t);
			if (s != null && s.pid == pid) {
				return true;
			}
		}
		return false;
	}

	private Object vodList(Req r, String keyword) {
		int cat = r.i("cat_id", 0);
		int tag = r.i("tag_id", 0);
		int itype = r.i("itype", 1);
		List<JsonObject> items = new ArrayList<JsonObject>(store.vod.values());
		if (keyword == null && r.i("hot", 0) == 1) {
			items.sort((a, b) -> Float.compare(b.get("hot").getAsFloat(), a.get("hot").getAsFloat()));
		} else if (keyword == null) {
			items.sort((a, b) -> num(b, "ep_id") - num(a, "ep_id"));
		}
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject v : items) {
			if (keyword != null ? !keyword.isEmpty() && str(v, "ep_name").toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT))
					: (cat == 0 || num(v, "type") == cat) && (tag == 0 || num(v, "tag") == tag)) {
				list.add(obj("is_playing", vodOnNow(v) ? 1 : 0, "ep_id", num(v, "ep_id"), "ep_name", str(v, "ep_name"),
						"ep_img", json(java.util.Arrays.asList(obj("img_big", img(r, "vod_" + num(v, "ep_id") + (itype == 1 ? "" : "_h")), "img_tag", itype)))));
			}
		}
		return json(page(list, r, 30));
	}

	private JsonObject vodItem(Req r) {
		JsonObject v = store.vod.get(r.needInt("ep_id"));
		if (v == null) {
			throw new ApiError(404, "节目不存在");
		}
		return v;
	}

	private String episodeUrl(Req r, JsonObject v, int episode) {
		return r.base + "/vod/" + num(v, "ep_id") + "/" + episode + ".html";
	}

	/** Episodes of an on-demand item, in groups of 24 ("1-24", "25-48", ...), a group chosen by pnum and paged; a series
	 * (kind 0) in one group, since its list shows no group bar and pages through the first group. */
	private JsonObject pgmExts(Req r, JsonObject v, String pnum, int pn, int ps) {
		int total = num(v, "episodes");
		int from = 1;
		int to = total;
		if (pnum != null && pnum.matches("\\d+-\\d+")) {
			from = Integer.parseInt(pnum.split("-")[0]);
			to = Math.min(total, Integer.parseInt(pnum.split("-")[1]));
		}
		List<JsonObject> eps = new ArrayList<JsonObject>();
		for (int e = from; e <= to; e++) {
			eps.add(obj("vid", num(v, "ep_id") * 1000 + e, "episode", "" + e,
					"videos_from", json(java.util.Arrays.asList(obj("url", episodeUrl(r, v, e), "pcurl", episodeUrl(r, v, e))))));
		}
		JsonArray nums = new JsonArray();
		int group = num(v, "kind") == 0 ? total : 24;
		for (int g = 1; g <= total; g += group) {
			nums.add(obj("nums", g + "-" + Math.min(total, g + group - 1)));
		}
		int start = Math.min(eps.size(), (Math.max(1, pn) - 1) * ps);
		return obj("type", num(v, "kind"), "pgm_ep", "" + total, "pgm_info", json(eps.subList(start, Math.min(eps.size(), start + ps))),
				"pgm_nums", nums, "total", eps.size());
	}

	private Object vodDetails(Req r) {
		JsonObject v = vodItem(r);
		int ep = num(v, "ep_id");
		JsonArray hosts = new JsonArray();
		for (JsonElement h : v.getAsJsonArray("hosts")) {
			hosts.add(obj("host_name", h.getAsString(), "host_icon", img(r, "host_" + Math.abs(h.getAsString().hashCode()))));
		}
		JsonArray related = new JsonArray();
		for (JsonObject o : store.vod.values()) {
			if (num(o, "ep_id") != ep && num(o, "type") == num(v, "type")) {
				related.add(reep(r, o));
			}
		}
		JsonObject p = store.programs.get(num(v, "pid"));
		JsonObject d = obj("ep_id", ep, "is_guess", hasGuessing(num(v, "pid")), "is_extend", hasArticles("ep_id", ep),
				"vid", "" + (ep * 1000 + 1), "ep_name", str(v, "ep_name"), "share_links", r.base + "/d" + r.s("appid"),
				"ep_hot", v.get("hot").getAsFloat(), "ep_img", obj("img_tag", 1, "img_src", img(r, "vod_" + ep)),
				"videos", json(java.util.Arrays.asList(obj("url", episodeUrl(r, v, 1), "pcurl", episodeUrl(r, v, 1)))),
				"re_ep", related,
				"more", obj("mdetails", str(v, "details"), "epdetails", str(v, "ep_details"),
						"programa_mdetails", p == null ? "" : str(p, "lm_details"), "host_list", hosts));
		if (num(v, "kind") == 0 || num(v, "episodes") > 1) {
			d.add("pgm_exts", pgmExts(r, v, null, 1, 24));
		}
		return d;
	}

	private Object vodPaging(Req r) {
		JsonObject v = vodItem(r);
		return pgmExts(r, v, r.s("pnum"), r.i("pn", 1), Math.max(1, r.i("ps", 24)));
	}

	private Object playUrl(Req r) {
		int vid = r.i("vid", 0);
		JsonObject v = store.vod.get(vid / 1000);
		int episode = vid % 1000;
		String playurl = "";
		if (v != null && episode >= 1 && episode <= num(v, "episodes")) {
			playurl = r.base + "/vod/" + num(v, "ep_id") + "/" + episode + (r.i("type", 0) == 1 ? ".m3u8" : ".mp4");
		}
		return obj("playurl", playurl);
	}

	private Object wifiCategories(Req r) {
		int app = r.i("tv_appid", 0);
		JsonArray out = new JsonArray();
		for (JsonElement e : store.wifiCats) {
			JsonObject c = e.getAsJsonObject();
			if (app == 0 || c.getAsJsonArray("apps").contains(new JsonPrimitive(app))) {
				out.add(obj("cid", num(c, "cid"), "name", str(c, "name")));
			}
		}
		return out;
	}

	private Object wifiContents(Req r) {
		int cat = r.i("cat_id", 0);
		int app = r.i("tv_appid", 0);
		String appName = "";
		String pkg = "";
		for (JsonElement e : store.wifiApps) {
			if (num(e.getAsJsonObject(), "tv_appid") == app) {
				appName = str(e.getAsJsonObject(), "name");
				pkg = str(e.getAsJsonObject(), "package");
			}
		}
		List<JsonObject> items = new ArrayList<JsonObject>(store.vod.values());
		items.sort((a, b) -> Float.compare(b.get("hot").getAsFloat(), a.get("hot").getAsFloat()));
		List<JsonObject> list = new ArrayList<JsonObject>();
		int rank = 0;
		for (JsonObject v : items) {
			if (cat != 0 && num(v, "type") != cat) {
				continue;
			}
			int ep = num(v, "ep_id");
			list.add(obj("vid", ep, "title", str(v, "ep_name"), "episode", "" + num(v, "episodes"), "show_type", num(v, "type"),
					"pvid", "" + ep, "type_id", num(v, "type"), "detail", str(v, "details"), "baidu_url", episodeUrl(r, v, 1),
					"original_air_date", str(v, "year"), "dateline", now(), "total_episode", "" + num(v, "episodes"),
					"hot_sort", ++rank, "last_upd_sort", rank, "score", str(v, "score"),
					"tv_app", obj("app_id", app, "app_name", appName, "package_name", pkg, "play_url", episodeUrl(r, v, 1)),
					"thumb_img", obj("thumb_url", img(r, "vod_" + ep), "img_tag", 1)));
		}
		return json(page(list, r, 21));
	}

	private Object wifiApps(Req r) {
		int tv = r.needInt("tv_id");
		JsonArray out = new JsonArray();
		for (JsonElement e : store.wifiApps) {
			JsonObject a = e.getAsJsonObject();
			if (num(a, "tv_id") == tv) {
				out.add(obj("tv_appid", num(a, "tv_appid"), "name", str(a, "name")));
			}
		}
		return out;
	}

	// ---------------------------------------------------------------- images

	/** A small square PNG whose colour follows the name, for every icon, poster and face the data names. */
	private static byte[] image(String name) {
		int h = name.hashCode();
		BufferedImage im = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		int colour = ((80 + (h & 0x7f)) << 16) | ((80 + ((h >> 8) & 0x7f)) << 8) | (80 + ((h >> 16) & 0x7f));
		for (int y = 0; y < 64; y++) {
			for (int x = 0; x < 64; x++) {
				im.setRGB(x, y, y >= 8 && y < 14 && x >= 8 && x < 56 ? 0xffffff : colour);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(im, "png", out);
		} catch (IOException e) {
			throw new ApiError(500, "图片生成失败");
		}
		return out.toByteArray();
	}

}
