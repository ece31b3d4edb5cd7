// Part of the stand-in for the app's backend: the data read from the JSON files under
// stubs/server/data, plus what the app posts while the server runs (users, comments, remotes,
// statistics), which is kept in memory.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Store {

	final JsonObject app;
	final JsonArray areas;
	final JsonArray operators;
	final JsonArray categories;
	final JsonArray classes;
	final Map<Integer, JsonObject> channels = new LinkedHashMap<Integer, JsonObject>();
	final Map<Integer, JsonObject> programs = new LinkedHashMap<Integer, JsonObject>();
	final JsonArray posts;
	final JsonArray articles;
	final JsonArray guessing;
	final JsonArray ads;
	final JsonArray events;
	final JsonArray vodTypes;
	final Map<Integer, JsonObject> vod = new LinkedHashMap<Integer, JsonObject>();
	final JsonArray wifiApps;
	final JsonArray wifiCats;
	final Map<Integer, JsonObject> remoteTypes = new LinkedHashMap<Integer, JsonObject>();
	final JsonArray brands;
	final JsonObject keyLabels;
	final Epg epg;

	// posted while running
	final List<JsonObject> users = Collections.synchronizedList(new ArrayList<JsonObject>());
	final List<JsonObject> comments = Collections.synchronizedList(new ArrayList<JsonObject>());
	final Map<String, List<JsonObject>> userRemotes = Collections.synchronizedMap(new HashMap<String, List<JsonObject>>());
	final List<JsonObject> uploads = Collections.synchronizedList(new ArrayList<JsonObject>());
	final Map<String, String> resetCodes = Collections.synchronizedMap(new HashMap<String, String>());

	Store(File dir) throws IOException {
		app = read(dir, "app.json");
		JsonObject a = read(dir, "areas.json");
		areas = a.getAsJsonArray("areas");
		operators = a.getAsJsonArray("operators");
		JsonObject c = read(dir, "channels.json");
		categories = c.getAsJsonArray("categories");
		classes = c.getAsJsonArray("classes");
		for (JsonElement e : c.getAsJsonArray("channels")) {
			channels.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
		}
		JsonObject p = read(dir, "programs.json");
		for (JsonElement e : p.getAsJsonArray("programs")) {
			programs.put(e.getAsJsonObject().get("pid").getAsInt(), e.getAsJsonObject());
		}
		posts = p.getAsJsonArray("posts");
		articles = p.getAsJsonArray("articles");
		guessing = p.getAsJsonArray("guessing");
		ads = p.getAsJsonArray("ads");
		events = p.getAsJsonArray("events");
		JsonObject v = read(dir, "vod.json");
		vodTypes = v.getAsJsonArray("types");
		for (JsonElement e : v.getAsJsonArray("items")) {
			vod.put(e.getAsJsonObject().get("ep_id").getAsInt(), e.getAsJsonObject());
		}
		wifiApps = v.getAsJsonArray("wifi_apps");
		wifiCats = v.getAsJsonArray("wifi_cats");
		JsonObject r = read(dir, "remotes.json");
		for (JsonElement e : r.getAsJsonArray("types")) {
			remoteTypes.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
		}
		brands = r.getAsJsonArray("brands");
		keyLabels = r.getAsJsonObject("labels");
		epg = new Epg(c.getAsJsonObject("schedule"), programs);
	}

	private static JsonObject read(File dir, String name) throws IOException {
		String text = new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
		return JsonParser.parseString(text).getAsJsonObject();
	}

	JsonObject area(int id) {
		for (JsonElement e : areas) {
			if (e.getAsJsonObject().get("id").getAsInt() == id) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	JsonObject areaByName(String name) {
		for (JsonElement e : areas) {
			String n = e.getAsJsonObject().get("name").getAsString();
			if (n.equals(name) || n.equals(name + "市") || name.equals(n.replaceAll("[市省区县]$", ""))) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	JsonObject operator(String id) {
		for (JsonElement e : operators) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** The operators of a city, or of every city of a province. */
	List<JsonObject> operatorsOfArea(int areaId) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : operators) {
			int opArea = e.getAsJsonObject().get("area_id").getAsInt();
			JsonObject city = area(opArea);
			if (opArea == areaId || (city != null && city.get("parent_id").getAsInt() == areaId)) {
				list.add(e.getAsJsonObject());
			}
		}
		return list;
	}

	JsonObject user(String key, String value) {
		synchronized (users) {
			for (JsonObject u : users) {
				if (u.has(key) && u.get(key).getAsString().equals(value)) {
					return u;
				}
			}
		}
		return null;
	}

	JsonObject brand(int id) {
		for (JsonElement e : brands) {
			if (e.getAsJsonObject().get("id").getAsInt() == id) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** The code set with this server id, as [brand, set], or null. */
	JsonObject[] codeSet(int rid) {
		for (JsonElement e : brands) {
			for (JsonElement s : e.getAsJsonObject().getAsJsonArray("sets")) {
				if (s.getAsJsonObject().get("rid").getAsInt() == rid) {
					return new JsonObject[] { e.getAsJsonObject(), s.getAsJsonObject() };
				}
			}
		}
		return null;
	}
}
