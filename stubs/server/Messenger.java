/*
 * STAND-IN, not the real thing: one area of the CompanyServer stand-in: the messenger calls im.* and the organisation chart.
 * Answers are computed from the request and the data the stand-in keeps: the organisation chart (messenger.json
 * "organization", its departments and users from company.json), each person's presence and phones ("people"), and the
 * shared tables it seeds from messenger.json:
 *   "buddyGroups": buddyGroupKey, owner (addressKey), buddyGroupName, priority, buddies [{addressKey, buddyNick}]
 *   "rooms": roomKey, roomName, multiChatYn, members [{addressKey, readDate (ms; chats after it are unread)}],
 *            left [addressKey of those who left: they still read the chats]
 *   "chats": chatKey (grows), roomKey, creAddressKey, chatOpt (C text, I image, F file), chatString, creDate (ms), chatId
 * A photo sent to a room (im.sendFile) is kept in the shared table "files" (fileKey, fileName, bytes, creAddressKey) and
 * served by GET /evroria/chat/<fileKey>/<name> (also as <name>_MTH.<ext>, the preview size, and _STH, the thumbnail:
 * the same bytes) and by seedaddr.downloadAttachFile; a file of the file drive (im.sendFileByFiledrive) is one of that
 * table's rows; "chatFiles" seeds files sent before (fileKey, fileName, creAddressKey, source: a file of stubs/server/files).
 * The chat history comes in pages of "chatPageSize" chats.
 */
package stubs;

import static stubs.CompanyServer.maps;
import static stubs.CompanyServer.obj;
import static stubs.CompanyServer.str;

import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

final class Messenger implements CompanyServer.Area {
	private static final String IM = "/evroria/seedaddr/im.";
	private static final String CHAT_FILES = "/evroria/chat/";

	private final CompanyServer server;
	private final Map<String, Object> seed;
	/** Keys of the files sent to chats (the files themselves are rows of the shared table "files"). */
	private final java.util.Set<Long> chatFiles = java.util.concurrent.ConcurrentHashMap.newKeySet();

	Messenger(CompanyServer server) throws IOException {
		this.server = server;
		this.seed = server.seed("messenger");
		for (String name : new String[] {"buddyGroups", "rooms", "chats"}) {
			for (Map<String, Object> row : maps(seed, name)) server.table(name).add(copy(row));
		}
		for (Map<String, Object> f : maps(seed, "chatFiles")) {
			server.table("files").add(obj("fileKey", f.get("fileKey"), "fileName", f.get("fileName"),
					"bytes", java.nio.file.Files.readAllBytes(server.filesDir().resolve(str(f, "source"))), "creAddressKey", f.get("creAddressKey")));
			chatFiles.add(key(f.get("fileKey")));
		}
	}

	/** A deep copy of a seed row, so the kept rows can change. */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> copy(Map<String, Object> row) {
		Map<String, Object> copy = new LinkedHashMap<>();
		row.forEach((k, v) -> {
			if (v instanceof List<?> l) {
				List<Object> items = new ArrayList<>();
				for (Object item : l) items.add(item instanceof Map ? copy((Map<String, Object>) item) : item);
				v = items;
			}
			copy.put(k, v);
		});
		return copy;
	}

	@Override
	public Object answer(CompanyServer.Call call) throws IOException {
		if ("GET".equals(call.method) && call.path.startsWith(CHAT_FILES)) return chatFile(call);
		if (call.path.equals("/evroria/seedaddr/seedaddr.downloadAttachFile")) {
			Map<String, Object> file = file(str(call.param(), "fileKey"));
			return file != null && chatFiles.contains(key(file.get("fileKey"))) ? bytes(call, file) : null;
		}
		if (!call.path.startsWith(IM)) return null;
		Map<String, Object> p = call.param();
		Object answer = switch (call.path.substring(IM.length())) {
			case "getOrganizationChart" -> obj("organization", categories());
			case "getDepartmentUserList" -> obj("deparmentUserList", departmentUsers(str(p, "departmentKey")));
			case "getOrganization" -> organization();
			case "searchUserByName" -> obj("userList", searchUsers(str(p, "userName")));
			case "getBuddyList" -> buddyList(call.addressKey());
			case "createGroup" -> createGroup(call.addressKey(), p);
			case "updateGroup" -> updateGroup(call.addressKey(), p);
			case "deleteGroup" -> result(server.table("buddyGroups").remove(group(call.addressKey(), p.get("buddyGroupKey"))));
			case "createBuddy" -> createBuddy(call.addressKey(), p);
			case "updateBuddy" -> updateBuddy(call.addressKey(), p);
			case "deleteBuddy" -> deleteBuddy(call.addressKey(), p.get("buddyGroupKey"), p.get("buddyAddressKey")) != null ? result(true) : result(false);
			case "takeBuddy" -> takeBuddy(call.addressKey(), p);
			case "getRoomList" -> roomList(call.addressKey());
			case "getRoom" -> obj("roomDetail", roomDetail(call.addressKey(), p.get("roomKey")));
			case "getChatHistory" -> chatHistory(call.addressKey(), p);
			case "getChatHistoryFromChatKey" -> chatHistory(call.addressKey(), p);
			case "sendChat" -> send(call, p, str(p, "chatOpt"), str(p, "chatString"));
			case "sendFile" -> sendFile(call, p);
			case "sendFileByFiledrive" -> sendFileByFiledrive(call, p);
			case "getPreviewImage" -> previewImage(call, p);
			case "updateReadDate" -> readDate(call.addressKey(), p.get("roomKey"));
			case "addRoomBuddy" -> addRoomBuddy(call.addressKey(), p);
			case "delRoomBuddy" -> delRoomBuddy(call.addressKey(), p);
			case "saveRoomName" -> saveRoomName(call.addressKey(), p);
			default -> null;
		};
		return CompanyServer.subst(answer, call.base());	// seeded chats name the server as [SERVER]
	}

	private static Map<String, Object> result(boolean done) {
		return obj("result", done);
	}

	/** A key sent as a number or as its text. */
	static long key(Object value) {
		if (value instanceof Number n) return n.longValue();
		try {
			return Long.parseLong(String.valueOf(value).trim());
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("not a key: " + value);
		}
	}

	// ---- buddies ---------------------------------------------------------------------------------

	private Map<String, Object> buddyList(long me) {
		List<Object> groups = new ArrayList<>();
		List<Object> buddies = new ArrayList<>();
		for (Map<String, Object> g : rows("buddyGroups")) {
			if (key(g.get("owner")) != me) continue;
			groups.add(obj("buddyGroupKey", g.get("buddyGroupKey"), "buddyGroupName", g.get("buddyGroupName")));
			for (Map<String, Object> b : maps(g, "buddies")) {
				Map<String, Object> u = server.userByKey(b.get("addressKey"));
				if (u == null) continue;
				Map<String, Object> m = member(u);
				buddies.add(obj("buddyGroupKey", g.get("buddyGroupKey"), "buddyAddressKey", u.get("addressKey"), "addressName", m.get("addressName"),
						"buddyNick", b.getOrDefault("buddyNick", ""), "usst", m.get("usst"), "dpnm", m.get("dpnm"), "conm", m.get("conm"),
						"ponm", m.get("ponm"), "adiu", m.get("adiu"), "mobi", m.get("mobi"), "emai", m.get("emai"), "cmph", phone(u, "C")));
			}
		}
		return obj("groupList", groups, "buddyList", buddies);
	}

	private Map<String, Object> createGroup(long me, Map<String, Object> p) {
		String name = str(p, "buddyGroupName").trim();
		if (name.isEmpty() || "null".equals(name)) throw new IllegalArgumentException("no buddyGroupName");
		long key = server.nextKey();
		server.table("buddyGroups").add(obj("buddyGroupKey", key, "owner", me, "buddyGroupName", name,
				"priority", p.getOrDefault("priority", "0"), "buddies", new ArrayList<>()));
		return obj("result", true, "buddyGroupKey", key);
	}

	private Map<String, Object> updateGroup(long me, Map<String, Object> p) {
		Map<String, Object> g = group(me, p.get("buddyGroupKey"));
		g.put("buddyGroupName", p.get("buddyGroupName"));
		if (p.containsKey("priority")) g.put("priority", p.get("priority"));
		return result(true);
	}

	/** The user's own group with this key, or NoSuchElementException. */
	private Map<String, Object> group(long me, Object buddyGroupKey) {
		for (Map<String, Object> g : rows("buddyGroups")) {
			if (key(g.get("owner")) == me && key(g.get("buddyGroupKey")) == key(buddyGroupKey)) return g;
		}
		throw new NoSuchElementException("no buddy group " + buddyGroupKey + " of " + me);
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> createBuddy(long me, Map<String, Object> p) {
		Map<String, Object> g = group(me, p.get("buddyGroupKey"));
		List<Object> buddies = (List<Object>) g.get("buddies");
		for (Object k : CompanyServer.list(p, "addressKeyList")) {
			if (server.userByKey(key(k)) == null) throw new NoSuchElementException("unknown addressKey " + k);
			if (buddy(g, k) == null) buddies.add(obj("addressKey", key(k), "buddyNick", ""));
		}
		return result(true);
	}

	private Map<String, Object> updateBuddy(long me, Map<String, Object> p) {
		Map<String, Object> b = buddy(group(me, p.get("buddyGroupKey")), p.get("buddyAddressKey"));
		if (b == null) throw new NoSuchElementException("no buddy " + p.get("buddyAddressKey"));
		b.put("buddyNick", p.get("buddyNick"));
		return result(true);
	}

	private Map<String, Object> takeBuddy(long me, Map<String, Object> p) {
		Map<String, Object> to = group(me, p.get("desBuddyGroupKey"));
		Map<String, Object> b = deleteBuddy(me, p.get("srcBuddyGroupKey"), p.get("buddyAddressKey"));
		if (b == null) throw new NoSuchElementException("no buddy " + p.get("buddyAddressKey"));
		if (buddy(to, b.get("addressKey")) == null) maps(to, "buddies").add(b);
		return result(true);
	}

	private Map<String, Object> deleteBuddy(long me, Object groupKey, Object addressKey) {
		Map<String, Object> g = group(me, groupKey);
		Map<String, Object> b = buddy(g, addressKey);
		if (b != null) maps(g, "buddies").remove(b);
		return b;
	}

	private static Map<String, Object> buddy(Map<String, Object> group, Object addressKey) {
		for (Map<String, Object> b : maps(group, "buddies")) {
			if (key(b.get("addressKey")) == key(addressKey)) return b;
		}
		return null;
	}

	// ---- rooms and chats ---------------------------------------------------------------------------

	private Map<String, Object> roomList(long me) {
		List<Object> rooms = new ArrayList<>();
		for (Map<String, Object> r : rows("rooms")) {
			if (membership(r, me) != null) rooms.add(roomDetail(me, r.get("roomKey")));
		}
		return obj("roomList", rooms);
	}

	/** Login's newRoomKeyList: the user's rooms with unread chats. */
	static List<Object> newRoomKeyList(CompanyServer server, long me) {
		List<Object> out = new ArrayList<>();
		List<Map<String, Object>> chats = Documents.rows(server, "chats");
		for (Map<String, Object> r : Documents.rows(server, "rooms")) {
			if (unread(r, chats, me) > 0) out.add(r.get("roomKey"));
		}
		return out;
	}

	/** The room's chats (among these) that someone else wrote after my read date; none when I am not a member. */
	private static int unread(Map<String, Object> room, List<Map<String, Object>> chats, long me) {
		Map<String, Object> mine = membership(room, me);
		long readDate = mine == null ? Long.MAX_VALUE : key(mine.get("readDate"));
		int unread = 0;
		for (Map<String, Object> c : chats) {
			if (key(c.get("roomKey")) == key(room.get("roomKey")) && key(c.get("creAddressKey")) != me && key(c.get("creDate")) > readDate) unread++;
		}
		return unread;
	}

	/** A room as the app reads one (YIRoom): members with their read dates, the latest chat and my unread count. */
	private Map<String, Object> roomDetail(long me, Object roomKey) {
		Map<String, Object> r = "0".equals(String.valueOf(roomKey)) ? null : room(roomKey);
		if (r == null) return obj("roomKey", 0, "roomBuddyList", new ArrayList<>());
		List<Object> members = new ArrayList<>();
		for (Map<String, Object> m : maps(r, "members")) {
			Map<String, Object> u = server.userByKey(m.get("addressKey"));
			if (u == null) continue;
			Map<String, Object> member = member(u);
			member.put("readDate", m.get("readDate"));
			members.add(member);
		}
		List<Map<String, Object>> chats = chats(r);
		Map<String, Object> recent = chats.isEmpty() ? null : chats.get(chats.size() - 1);
		return obj("roomKey", r.get("roomKey"), "roomName", r.get("roomName"), "multiChatYn", r.get("multiChatYn"), "noReadCount", unread(r, chats, me),
				"recentChatDate", recent == null ? 0L : recent.get("creDate"), "recentChatString", recent == null ? "" : recent.get("chatString"),
				"recentChatOpt", recent == null ? "C" : recent.get("chatOpt"), "roomBuddyList", members);
	}

	/** A user as a room member or buddy: addressKey, addressName, adiu, usst, conm, dpnm, ponm, mobi, emai. */
	private Map<String, Object> member(Map<String, Object> u) {
		Map<String, Object> person = person(u);
		return obj("addressKey", u.get("addressKey"), "addressName", str(u, "lastName") + str(u, "firstName"), "adiu", person.get("addressImageUrl"),
				"usst", person.get("userStatus"), "conm", person.get("companyName"), "dpnm", person.get("departmentName"),
				"ponm", u.get("posName"), "mobi", phone(u, "M"), "emai", u.get("email"));
	}

	private String phone(Map<String, Object> u, String type) {
		String number = "";
		for (Map<String, Object> ph : maps(people(str(u, "addressKey")), "phones")) {
			if (type.equals(ph.get("phoneType"))) number = str(ph, "phoneNumber");
		}
		return number;
	}

	/**
	 * The first page of a room (the latest chats, oldest first, and they count as read; none yet in the room "0" that the
 * first chat will make), or with fromChatKey the chats
	 * after it (nextYn true, oldest first) or one page before it (newest first).
	 */
	private Map<String, Object> chatHistory(long me, Map<String, Object> p) {
		if ("0".equals(str(p, "roomKey"))) return obj("chatHistoryList", new ArrayList<>());	// a room made by its first chat
		Map<String, Object> r = room(p.get("roomKey"));
		boolean member = r != null && membership(r, me) != null;
		// one who left still reads the room's chats (the app then shows it closed)
		if (!member && (r == null || !CompanyServer.list(r, "left").contains(me))) throw new NoSuchElementException("no room " + p.get("roomKey") + " of " + me);
		List<Map<String, Object>> chats = chats(r);
		int page = ((Number) seed.getOrDefault("chatPageSize", 20L)).intValue();
		List<Object> list = new ArrayList<>();
		if (!p.containsKey("fromChatKey")) {
			list.addAll(chats.subList(Math.max(0, chats.size() - page), chats.size()));
			if (member) readDate(me, r.get("roomKey"));
		} else if (Boolean.parseBoolean(str(p, "nextYn"))) {
			for (Map<String, Object> c : chats) {
				if (key(c.get("chatKey")) > key(p.get("fromChatKey"))) list.add(c);
			}
			if (member && !list.isEmpty()) readDate(me, r.get("roomKey"));
		} else {
			for (int i = chats.size() - 1; i >= 0 && list.size() < page; i--) {
				if (key(chats.get(i).get("chatKey")) < key(p.get("fromChatKey"))) list.add(chats.get(i));
			}
		}
		return obj("chatHistoryList", list);
	}

	/** My read date in the room becomes now. */
	private Map<String, Object> readDate(long me, Object roomKey) {
		Map<String, Object> r = room(roomKey);
		Map<String, Object> mine = r == null ? null : membership(r, me);
		if (mine == null) throw new NoSuchElementException("no room " + roomKey + " of " + me);
		mine.put("readDate", System.currentTimeMillis());
		return result(true);
	}

	/**
	 * A chat sent to a room, or to a new room (roomKey "0" or isNew) of the members in roomBuddyList (objects or JSON
	 * texts of {addressKey}) and me. The sender has read it.
	 */
	private Map<String, Object> send(CompanyServer.Call call, Map<String, Object> p, String chatOpt, String chatString) {
		long me = call.addressKey();
		Object roomKey = p.containsKey("roomKey") ? p.get("roomKey") : p.get("tempRoomKey");
		Map<String, Object> r;
		if ("0".equals(String.valueOf(roomKey)) || "true".equals(str(p, "isNew"))) {
			List<Object> members = new ArrayList<>(List.of(obj("addressKey", me, "readDate", 0L)));
			for (Object item : CompanyServer.list(p, "roomBuddyList")) {
				@SuppressWarnings("unchecked")
				Map<String, Object> b = (Map<String, Object>) (item instanceof String text ? CompanyServer.Json.parse(text) : item);
				long k = key(b.get("addressKey"));
				if (server.userByKey(k) == null) throw new NoSuchElementException("unknown addressKey " + k);
				boolean known = false;
				for (Object m : members) known |= key(((Map<?, ?>) m).get("addressKey")) == k;
				if (!known) members.add(obj("addressKey", k, "readDate", 0L));
			}
			if (members.size() < 2) throw new IllegalArgumentException("a new room needs another member");
			r = obj("roomKey", server.nextKey(), "roomName", "", "multiChatYn", members.size() > 2 ? "true" : str(p, "multiChatYn"), "members", members);
			server.table("rooms").add(r);
		} else {
			r = room(roomKey);
			if (r == null || membership(r, me) == null) throw new NoSuchElementException("no room " + roomKey + " of " + me);
		}
		if ("C".equals(chatOpt) && chatString.trim().isEmpty()) throw new IllegalArgumentException("empty chatString");
		long now = System.currentTimeMillis();
		Map<String, Object> chat = obj("chatKey", server.nextKey(), "roomKey", r.get("roomKey"), "creAddressKey", me, "chatOpt", chatOpt,
				"chatString", chatString, "creDate", now, "chatId", p.getOrDefault("chatId", ""));
		server.table("chats").add(chat);
		membership(r, me).put("readDate", now);
		return obj("chat", chat);
	}

	/** A photo (multipart uploadFile) sent to a room: kept as a file, the chat's text is its JSON. */
	private Map<String, Object> sendFile(CompanyServer.Call call, Map<String, Object> p) {
		CompanyServer.Upload upload = call.files.get("uploadFile");
		if (upload == null) throw new IllegalArgumentException("no uploadFile");
		String name = upload.fileName().replaceAll(".*[/\\\\]", "");
		if (!name.contains(".")) name += ".jpg";
		long fileKey = server.nextKey();
		server.table("files").add(obj("fileKey", fileKey, "fileName", name, "bytes", upload.bytes(), "creAddressKey", call.addressKey()));
		chatFiles.add(fileKey);
		String json = CompanyServer.Json.write(obj("fileKey", String.valueOf(fileKey), "fileName", name, "fileUrl", fileUrl(call, fileKey, name), "fileChild", "00"));
		return send(call, p, "I", json);
	}

	/** A file of the file drive (a row of the table "files", by mFilekey) sent to a room. */
	private Map<String, Object> sendFileByFiledrive(CompanyServer.Call call, Map<String, Object> p) {
		Map<String, Object> file = file(str(p, "mFilekey"));
		if (file == null) throw new NoSuchElementException("no file " + p.get("mFilekey"));
		chatFiles.add(key(file.get("fileKey")));
		String json = CompanyServer.Json.write(obj("fileKey", str(file, "fileKey"), "fileName", file.get("fileName"),
				"fileUrl", fileUrl(call, key(file.get("fileKey")), str(file, "fileName"))));
		return send(call, p, "F", json);
	}

	private Map<String, Object> previewImage(CompanyServer.Call call, Map<String, Object> p) {
		Map<String, Object> file = file(str(p, "fileKey"));
		if (file == null || !chatFiles.contains(key(file.get("fileKey")))) throw new NoSuchElementException("no chat file " + p.get("fileKey"));
		String name = str(file, "fileName");
		int dot = name.lastIndexOf('.');
		return obj("imgUrl", fileUrl(call, key(file.get("fileKey")), name.substring(0, dot) + "_MTH" + name.substring(dot)));
	}

	private String fileUrl(CompanyServer.Call call, long fileKey, String name) {
		return call.base() + CHAT_FILES + fileKey + "/" + java.net.URLEncoder.encode(name, java.nio.charset.StandardCharsets.UTF_8).replace("+", "%20");
	}

	/** GET /evroria/chat/<fileKey>/<name>: a file sent to a chat. */
	private Object chatFile(CompanyServer.Call call) {
		String[] parts = call.path.substring(CHAT_FILES.length()).split("/");
		Map<String, Object> file = file(parts[0]);
		if (file == null || !chatFiles.contains(key(file.get("fileKey")))) throw new NoSuchElementException("no chat file " + parts[0]);
		return bytes(call, file);
	}

	private static byte[] bytes(CompanyServer.Call call, Map<String, Object> file) {
		String type = URLConnection.guessContentTypeFromName(str(file, "fileName"));
		call.ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
		return (byte[]) file.get("bytes");
	}

	private Map<String, Object> file(String fileKey) {
		if (!fileKey.matches("\\d+")) return null;
		for (Map<String, Object> f : rows("files")) {
			if (key(f.get("fileKey")) == Long.parseLong(fileKey)) return f;
		}
		return null;
	}

	private Map<String, Object> addRoomBuddy(long me, Map<String, Object> p) {
		Map<String, Object> r = room(p.get("roomKey"));
		if (r == null || membership(r, me) == null) throw new NoSuchElementException("no room " + p.get("roomKey") + " of " + me);
		for (Object k : CompanyServer.list(p, "addressKeyList")) {
			if (server.userByKey(key(k)) == null) throw new NoSuchElementException("unknown addressKey " + k);
			if (membership(r, key(k)) == null) maps(r, "members").add(obj("addressKey", key(k), "readDate", 0L));
		}
		if (maps(r, "members").size() > 2) r.put("multiChatYn", "true");
		return result(true);
	}

	/** A member leaves the room (only oneself). */
	private Map<String, Object> delRoomBuddy(long me, Map<String, Object> p) {
		if (key(p.get("addressKey")) != me) throw new IllegalArgumentException("only oneself leaves a room");
		Map<String, Object> r = room(p.get("roomKey"));
		Map<String, Object> mine = r == null ? null : membership(r, me);
		if (mine == null) throw new NoSuchElementException("no room " + p.get("roomKey") + " of " + me);
		maps(r, "members").remove(mine);
		@SuppressWarnings("unchecked")
		List<Object> left = (List<Object>) r.computeIfAbsent("left", k -> new ArrayList<>());
		left.add(me);
		return result(true);
	}

	private Map<String, Object> saveRoomName(long me, Map<String, Object> p) {
		Map<String, Object> r = room(p.get("roomKey"));
		if (r == null || membership(r, me) == null) return result(false);
		r.put("roomName", str(p, "roomName").trim());
		return result(true);
	}

	private Map<String, Object> room(Object roomKey) {
		for (Map<String, Object> r : rows("rooms")) {
			if (String.valueOf(key(r.get("roomKey"))).equals(String.valueOf(roomKey).trim())) return r;
		}
		return null;
	}

	private static Map<String, Object> membership(Map<String, Object> room, long addressKey) {
		for (Map<String, Object> m : maps(room, "members")) {
			if (key(m.get("addressKey")) == addressKey) return m;
		}
		return null;
	}

	/** The room's chats by chatKey. */
	private List<Map<String, Object>> chats(Map<String, Object> room) {
		List<Map<String, Object>> chats = new ArrayList<>();
		for (Map<String, Object> c : rows("chats")) {
			if (key(c.get("roomKey")) == key(room.get("roomKey"))) chats.add(c);
		}
		chats.sort((a, b) -> Long.compare(key(a.get("chatKey")), key(b.get("chatKey"))));
		return chats;
	}

	/** A snapshot of a shared table. */
	private List<Map<String, Object>> rows(String table) {
		List<Map<String, Object>> rows = server.table(table);
		synchronized (rows) {
			return new ArrayList<>(rows);
		}
	}

	// ---- organisation ---------------------------------------------------------------------------

	/** The chart's categories in tree order; a department's name comes from company.json. */
	private List<Object> categories() {
		List<Map<String, Object>> chart = maps(seed, "organization");
		List<Object> list = new ArrayList<>();
		for (Map<String, Object> c : chart) {
			String id = str(c, "categoryId");
			boolean hasChild = false;
			for (Map<String, Object> other : chart) {
				String otherId = str(other, "categoryId");
				if (otherId.length() == id.length() + 3 && otherId.startsWith(id)) hasChild = true;
			}
			Object departmentKey = c.get("departmentKey");
			Map<String, Object> department = departmentKey == null ? null : department(String.valueOf(departmentKey));
			list.add(obj("targetKey", departmentKey == null ? "" : departmentKey, "categoryGroupKey", seed.get("categoryGroupKey"),
					"categoryName", department != null ? department.get("departmentName") : c.get("categoryName"),
					"categoryId", id, "categoryParentId", id.substring(0, id.length() - 3), "categoryKey", c.get("categoryKey"),
					"hasChildCategoryYn", hasChild, "contentsCount", departmentKey == null ? 0 : departmentUsers(String.valueOf(departmentKey)).size()));
		}
		return list;
	}

	/** Legacy chart: each category with its department's users. */
	@SuppressWarnings("unchecked")
	private Map<String, Object> organization() {
		List<Object> organization = new ArrayList<>();
		for (Object c : categories()) {
			Map<String, Object> category = (Map<String, Object>) c;
			organization.add(obj("category", category, "userList", departmentUsers(str(category, "targetKey"))));
		}
		return obj("organization", organization);
	}

	private List<Object> departmentUsers(String departmentKey) {
		List<Object> users = new ArrayList<>();
		for (Map<String, Object> u : users()) {
			if (str(u, "departmentKey").equals(departmentKey)) users.add(person(u));
		}
		return users;
	}

	/** Users whose name (last+first, first last, or last first) contains the text, any case. */
	private List<Object> searchUsers(String name) {
		String text = name.toLowerCase();
		List<Object> users = new ArrayList<>();
		for (Map<String, Object> u : users()) {
			String last = str(u, "lastName"), first = str(u, "firstName");
			String names = (last + first + "\n" + first + " " + last + "\n" + last + " " + first).toLowerCase();
			if (!text.isEmpty() && names.contains(text)) users.add(person(u));
		}
		return users;
	}

	/** A user as the organisation calls answer one. */
	private Map<String, Object> person(Map<String, Object> u) {
		Map<String, Object> department = department(str(u, "departmentKey"));
		Map<String, Object> p = people(str(u, "addressKey"));
		return obj("phoneList", p.getOrDefault("phones", List.of()), "lastName", u.get("lastName"), "firstName", u.get("firstName"),
				"addressImageUrl", p.getOrDefault("photo", "null"), "userStatus", p.getOrDefault("usst", "00"),
				"posName", u.get("posName"), "departmentName", department == null ? "" : department.get("departmentName"),
				"companyName", company(u).get("svrName"), "addressKey", u.get("addressKey"), "email", u.get("email"));
	}

	// ---- directory --------------------------------------------------------------------------------

	@SuppressWarnings("unchecked")
	private Map<String, Object> people(String addressKey) {
		Object p = ((Map<String, Object>) seed.getOrDefault("people", Map.of())).get(addressKey);
		return p == null ? Map.of() : (Map<String, Object>) p;
	}

	private List<Map<String, Object>> users() {
		List<Map<String, Object>> users = new ArrayList<>();
		for (Map<String, Object> c : maps(server.data(), "companies")) users.addAll(maps(c, "users"));
		return users;
	}

	private Map<String, Object> company(Map<String, Object> user) {
		for (Map<String, Object> c : maps(server.data(), "companies")) {
			if (maps(c, "users").contains(user)) return c;
		}
		return Map.of();
	}

	private Map<String, Object> department(String departmentKey) {
		for (Map<String, Object> c : maps(server.data(), "companies")) {
			for (Map<String, Object> d : maps(c, "departments")) {
				if (str(d, "departmentKey").equals(departmentKey)) return d;
			}
		}
		return null;
	}
}
