// Part of the stand-in for the app's backend: turns the weekly schedule in data/channels.json
// into the programmes of a date and what is on now and next.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Epg {

	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");

	/** One programme of one channel on one day. */
	static class Slot {
		int cid;
		int idx;
		int pid;
		String title;
		LocalDateTime start;
		LocalDateTime end;

		int epgId() {
			return cid * 1000000 + (int) (start.toLocalDate().toEpochDay() % 10000) * 100 + idx;
		}

		int duration() {
			return (int) java.time.Duration.between(start, end).getSeconds();
		}

		boolean isOn(LocalDateTime t) {
			return !t.isBefore(start) && t.isBefore(end);
		}

		long epochSecond() {
			return start.atZone(ZoneId.systemDefault()).toEpochSecond();
		}
	}

	private final JsonObject schedule;
	private final Map<Integer, JsonObject> programs;

	Epg(JsonObject schedule, Map<Integer, JsonObject> programs) {
		this.schedule = schedule;
		this.programs = programs;
	}

	boolean hasChannel(int cid) {
		return schedule.has("" + cid);
	}

	private JsonArray rawDay(int cid, LocalDate d) {
		JsonObject week = schedule.getAsJsonObject("" + cid);
		if (week == null) {
			return new JsonArray();
		}
		String dow = "" + d.getDayOfWeek().getValue();
		return week.has(dow) ? week.getAsJsonArray(dow) : week.getAsJsonArray("default");
	}

	private static LocalTime time(JsonArray entry) {
		return LocalTime.parse(entry.get(0).getAsString());
	}

	/** The programmes of a channel on a date, each ending where the next one starts. */
	List<Slot> day(int cid, LocalDate d) {
		JsonArray raw = rawDay(cid, d);
		List<Slot> slots = new ArrayList<Slot>();
		for (int i = 0; i < raw.size(); i++) {
			JsonArray e = raw.get(i).getAsJsonArray();
			Slot s = new Slot();
			s.cid = cid;
			s.idx = i;
			s.start = d.atTime(time(e));
			JsonElement what = e.get(1);
			if (what.getAsJsonPrimitive().isNumber()) {
				s.pid = what.getAsInt();
				JsonObject p = programs.get(s.pid);
				s.title = p == null ? "" : p.get("name").getAsString();
			} else {
				s.title = what.getAsString();
			}
			if (!slots.isEmpty()) {
				slots.get(slots.size() - 1).end = s.start;
			}
			slots.add(s);
		}
		if (!slots.isEmpty()) {
			JsonArray next = rawDay(cid, d.plusDays(1));
			LocalDateTime end = next.size() > 0 ? d.plusDays(1).atTime(time(next.get(0).getAsJsonArray()))
					: d.plusDays(1).atStartOfDay();
			slots.get(slots.size() - 1).end = end;
		}
		return slots;
	}

	/** The programme on air at t, or null when the channel has no schedule. */
	Slot at(int cid, LocalDateTime t) {
		for (int back = 0; back <= 1; back++) {
			for (Slot s : day(cid, t.toLocalDate().minusDays(back))) {
				if (s.isOn(t)) {
					return s;
				}
			}
		}
		return null;
	}

	Slot next(Slot s) {
		List<Slot> today = day(s.cid, s.start.toLocalDate());
		if (s.idx + 1 < today.size()) {
			return today.get(s.idx + 1);
		}
		List<Slot> tomorrow = day(s.cid, s.start.toLocalDate().plusDays(1));
		return tomorrow.isEmpty() ? null : tomorrow.get(0);
	}

	/** The slot an epg id names, or null. */
	Slot byEpgId(int epgId) {
		int cid = epgId / 1000000;
		int dayMod = (epgId / 100) % 10000;
		int idx = epgId % 100;
		if (!hasChannel(cid)) {
			return null;
		}
		long today = LocalDate.now().toEpochDay();
		// the day within a year of today whose number ends like the id
		for (long d = today - 366; d <= today + 366; d++) {
			if (d % 10000 == dayMod) {
				List<Slot> slots = day(cid, LocalDate.ofEpochDay(d));
				return idx < slots.size() ? slots.get(idx) : null;
			}
		}
		return null;
	}

	/** Every airing of a programme on the given channels from the start of today for some days, in time order. */
	List<Slot> airings(int pid, List<Integer> cids, LocalDate from, int days) {
		List<Slot> found = new ArrayList<Slot>();
		for (int d = 0; d < days; d++) {
			for (int cid : cids) {
				for (Slot s : day(cid, from.plusDays(d))) {
					if (s.pid == pid) {
						found.add(s);
					}
				}
			}
		}
		found.sort((a, b) -> a.start.compareTo(b.start));
		return found;
	}

	/** The airing on now, else the next one, else the latest past one. */
	static Slot pick(List<Slot> airings, LocalDateTime now) {
		Slot past = null;
		for (Slot s : airings) {
			if (s.isOn(now) || s.start.isAfter(now)) {
				return s;
			}
			past = s;
		}
		return past;
	}
}
