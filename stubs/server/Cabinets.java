/*
 * STAND-IN, not the real thing: one area of the CompanyServer stand-in: cabinet management, calendar and address book.
 * Answers are computed from the request and the data the stand-in keeps: the shared tables "cabinets", "contents"
 * and "files" (field names at the top of Documents.java), plus cabinets.json (calendar entries and name cards, keys
 * 6000-6999 and 60000-69999), loaded into those tables.
 *
 * Calls: seedaddr.saveCabinetCategory, deleteCabinetCategory, getRelationAddressList_text, getShareFolderDetail,
 * saveShareCabinet, getSharedCabinetList, saveJoinCabinet, common.saveCabinetPriorityList, getCalendarContentsList,
 * searchAddressList, getAddressDetail, saveAddressNameCard (the path OOReqSaveAddress posts to); the page
 * seedaddr.initAddressDetail (the detail's header view of a name card).
 */
package stubs;

import static stubs.CompanyServer.list;
import static stubs.CompanyServer.maps;
import static stubs.CompanyServer.obj;
import static stubs.CompanyServer.str;
import static stubs.Documents.key;
import static stubs.Documents.keys;
import static stubs.Documents.rows;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.TimeZone;

final class Cabinets implements CompanyServer.Area {
	private static final String SEEDADDR = "/evroria/seedaddr/seedaddr.";
	/** The system code of a user's own folder, per job kind (the app drops these from the menu cabinets). */
	private static final Map<String, String> OWN_FOLDER = Map.of("MAIL", "AMUD", "APPR", "AAUD", "CALE", "ACUD", "ADDR", "ADUD",
			"FILE", "AFUD", "COP_", "APUD", "CONV", "ACNV");

	private final CompanyServer server;

	Cabinets(CompanyServer server) throws IOException {
		this.server = server;
		Map<String, Object> seed = server.seed("cabinets");
		for (String name : new String[] {"cabinets", "contents"}) {
			for (Map<String, Object> row : maps(seed, name)) server.table(name).add(new LinkedHashMap<>(row));
		}
	}

	@Override
	public Object answer(CompanyServer.Call call) throws IOException {
		if ("/evroria/seedaddr/common.saveCabinetPriorityList".equals(call.path)) return savePriority(call);
		if (!call.path.startsWith(SEEDADDR)) return null;
		return switch (call.path.substring(SEEDADDR.length())) {
			case "saveCabinetCategory" -> saveCategory(call);
			case "deleteCabinetCategory" -> deleteCategory(call);
			case "getRelationAddressList_text" -> shareMembers(call);
			case "getShareFolderDetail" -> shareFolderDetail(call);
			case "saveShareCabinet" -> saveShare(call);
			case "getSharedCabinetList" -> sharedCabinets(call);
			case "saveJoinCabinet" -> saveJoin(call);
			case "getCalendarContentsList" -> calendar(call);
			case "searchAddressList" -> addressList(call);
			case "getAddressDetail" -> addressDetail(call);
			case "initAddressDetail" -> addressPage(call);
			case "saveAddressNameCard" -> saveNameCard(call);
			default -> null;
		};
	}

	// ---- cabinet management --------------------------------------------------------------------

	/**
	 * CREATE: a folder ("C", with a new cabinet) or group ("G") under targetParentId. Otherwise (edit): the category
	 * categoryKey is renamed and, when targetParentId differs from its parent, moved there with its sub-tree.
	 */
	private Map<String, Object> saveCategory(CompanyServer.Call call) {
		long me = call.addressKey();
		Map<String, Object> p = call.param();
		String name = str(p, "categoryName").trim();
		if (name.isEmpty()) throw new IllegalArgumentException("no categoryName");
		String kind = Documents.kindOf(str(p, "jobkindId"));
		String parentId = str(p, "targetParentId");
		if (!p.containsKey("categoryKey")) {
			String targetKind = str(p, "targetKind");
			if (!"C".equals(targetKind) && !"G".equals(targetKind)) throw new IllegalArgumentException("targetKind " + targetKind);
			checkParent(me, kind, parentId, targetKind);
			long categoryKey = server.nextKey();
			Map<String, Object> row = obj("categoryKey", categoryKey, "jobkindId", kind, "cabinetName", name, "creAddressKey", me,
					"targetKind", targetKind, "categoryId", childId(me, kind, parentId), "categoryParentId", parentId,
					"categoryGroupKey", key(p.get("categoryGroupKey")), "funcInfo", String.valueOf(p.getOrDefault("funcInfo", "111110")),
					"systemCabinetCode", "C".equals(targetKind) ? OWN_FOLDER.getOrDefault(kind, "") : "");
			if ("C".equals(targetKind)) row.put("cabinetKey", server.nextKey());
			insert(me, kind, parentId, List.of(row));
			return obj("result", obj("categoryKey", categoryKey, "cabinetKey", row.get("cabinetKey")));
		}
		Map<String, Object> row = category(me, key(p.get("categoryKey")));
		row.put("cabinetName", name);
		if (!parentId.equals(row.get("categoryParentId"))) {
			String oldId = str(row, "categoryId");
			if (parentId.startsWith(oldId)) throw new IllegalArgumentException("a category can not move under itself");
			checkParent(me, kind, parentId, str(row, "targetKind"));
			String newId = childId(me, kind, parentId);
			List<Map<String, Object>> block = new ArrayList<>();
			for (Map<String, Object> c : rows(server, "cabinets")) {
				if (key(c.get("creAddressKey")) == me && kind.equals(c.get("jobkindId")) && c.get("categoryId") != null && str(c, "categoryId").startsWith(oldId)) {
					block.add(c);
					if (c != row) c.put("categoryParentId", newId + str(c, "categoryParentId").substring(oldId.length()));
					c.put("categoryId", newId + str(c, "categoryId").substring(oldId.length()));
				}
			}
			row.put("categoryParentId", parentId);
			server.table("cabinets").removeAll(block);
			insert(me, kind, parentId, block);
		}
		return obj("result", obj("categoryKey", row.get("categoryKey")));
	}

	/** Deletes an own empty category, or (joinYn) leaves a joined cabinet. */
	private Map<String, Object> deleteCategory(CompanyServer.Call call) {
		long me = call.addressKey();
		Map<String, Object> p = call.param();
		if (Boolean.parseBoolean(String.valueOf(p.get("joinYn")))) {
			Map<String, Object> c = Documents.cabinet(server, key(p.get("cabinetKey")));
			if (c == null || !keys(c, "joinAddressKeyList").contains(me)) throw new NoSuchElementException("not joined: " + p.get("cabinetKey"));
			List<Long> joined = keys(c, "joinAddressKeyList");
			joined.remove(me);
			c.put("joinAddressKeyList", joined);
			return obj("result", true);
		}
		Map<String, Object> row = category(me, key(p.get("categoryKey")));
		for (Map<String, Object> c : rows(server, "cabinets")) {
			if (key(c.get("creAddressKey")) == me && row.get("jobkindId").equals(c.get("jobkindId")) && row.get("categoryId").equals(c.get("categoryParentId"))) {
				throw new IllegalArgumentException("the category holds others");
			}
		}
		if (row.get("cabinetKey") != null && Documents.count(server, key(row.get("cabinetKey"))) > 0) throw new IllegalArgumentException("the cabinet holds contents");
		server.table("cabinets").remove(row);
		return obj("result", true);
	}

	/**
	 * The order of the listed cabinets: their priority, and the places of the caller's rows of the job kind in the table
	 * (the order the lists answer). A group takes the place of its first listed folder; a row not placed so stays after
	 * the row before it.
	 */
	private Map<String, Object> savePriority(CompanyServer.Call call) {
		long me = call.addressKey();
		String kind = Documents.kindOf(str(call.param(), "jobkindId"));
		Map<Long, Long> priority = new LinkedHashMap<>();
		for (Map<String, Object> e : maps(call.param(), "cabinetList")) priority.put(key(e.get("cabinetKey")), key(e.get("priority")));
		List<Map<String, Object>> table = server.table("cabinets");
		synchronized (table) {
			List<Integer> places = new ArrayList<>();
			List<Map<String, Object>> moved = new ArrayList<>();
			Map<Map<String, Object>, Double> order = new java.util.IdentityHashMap<>();
			double last = 0;
			for (int i = 0; i < table.size(); i++) {
				Map<String, Object> c = table.get(i);
				if (key(c.get("creAddressKey")) != me || !kind.equals(c.get("jobkindId"))) continue;
				Long p = c.get("cabinetKey") == null ? null : priority.get(key(c.get("cabinetKey")));
				if (p != null) c.put("priority", p);
				double place = p != null ? p : Double.MAX_VALUE;
				if (p == null && c.get("categoryId") != null) {
					for (Map<String, Object> d : table) {
						Long dp = d.get("cabinetKey") == null ? null : priority.get(key(d.get("cabinetKey")));
						if (dp != null && key(d.get("creAddressKey")) == me && kind.equals(d.get("jobkindId")) && str(d, "categoryId").startsWith(str(c, "categoryId"))) place = Math.min(place, dp - 0.5);
					}
				}
				if (place == Double.MAX_VALUE) place = last + 0.01;
				order.put(c, place);
				last = place;
				places.add(i);
				moved.add(c);
			}
			moved.sort(Comparator.comparingDouble(order::get));
			for (int i = 0; i < places.size(); i++) table.set(places.get(i), moved.get(i));
		}
		return obj("result", true);
	}

	/** Members the cabinet is shared with, with their rights (Main_Cabinet_list hands them to Share_Dialog). */
	private Map<String, Object> shareMembers(CompanyServer.Call call) {
		Map<String, Object> c = ownCabinet(call.addressKey(), key(call.param().get("requestKey")));
		List<Object> items = new ArrayList<>();
		for (Map<String, Object> s : maps(c, "shareList")) {
			Map<String, Object> u = server.userByKey(s.get("accessKey"));
			if (u == null) continue;
			items.add(obj("accessAuthInfo", s.get("accessAuthInfo"), "firstName", u.get("firstName"), "lastName", u.get("lastName"),
					"departmentName", department(u), "companyName", company(u), "posName", u.getOrDefault("posName", ""), "addressKey", u.get("addressKey")));
		}
		return obj("sharedAddressList", obj("itemList", items));
	}

	private Map<String, Object> shareFolderDetail(CompanyServer.Call call) {
		Map<String, Object> c = ownCabinet(call.addressKey(), key(call.param().get("cabinetKey")));
		List<Object> detail = new ArrayList<>();
		for (Map<String, Object> s : maps(c, "shareList")) {
			detail.add(obj("accessKind", s.getOrDefault("accessKind", "A"), "accessKey", s.get("accessKey"), "shareCabinetKey", s.get("shareCabinetKey")));
		}
		return obj("shareFolderDetail", detail);
	}

	/** The cabinet's members become the list sent; a member new to it gets a new shareCabinetKey. Left-out members lose it. */
	private Map<String, Object> saveShare(CompanyServer.Call call) {
		long me = call.addressKey();
		Map<String, Object> p = call.param();
		Map<String, Object> c = ownCabinet(me, key(p.get("defaultCabinetKey")));
		List<Object> shareList = new ArrayList<>();
		List<Long> members = new ArrayList<>();
		for (Map<String, Object> s : maps(p, "shareCabinetList")) {
			long accessKey = key(s.get("accessKey"));
			if (server.userByKey(accessKey) == null) throw new IllegalArgumentException("unknown accessKey " + accessKey);
			if (accessKey == me || members.contains(accessKey)) continue;
			members.add(accessKey);
			Object shareKey = s.get("shareCabinetKey");
			shareList.add(obj("accessKind", "A", "accessKey", accessKey, "accessAuthInfo", String.valueOf(s.getOrDefault("accessAuthInfo", "000000110")),
					"shareCabinetKey", shareKey == null || key(shareKey) == 0 ? server.nextKey() : key(shareKey)));
		}
		c.put("shareList", shareList);
		List<Long> joined = keys(c, "joinAddressKeyList");
		joined.retainAll(members);
		c.put("joinAddressKeyList", joined);
		return obj("result", true);
	}

	/** Cabinets of the job kind others share with the caller that the caller has not joined yet. */
	private Map<String, Object> sharedCabinets(CompanyServer.Call call) {
		long me = call.addressKey();
		String kind = Documents.kindOf(str(call.param(), "jobkindId"));
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> c : rows(server, "cabinets")) {
			Map<String, Object> share = shareOf(c, me);
			if (!kind.equals(c.get("jobkindId")) || share == null || key(c.get("creAddressKey")) == me || keys(c, "joinAddressKeyList").contains(me)) continue;
			Map<String, Object> owner = server.userByKey(c.get("creAddressKey"));
			String description = owner == null ? "" : str(owner, "lastName") + " " + str(owner, "firstName");
			out.add(obj("cabinet", obj("cabinetKey", c.get("cabinetKey"), "shareCabinetKey", share.get("shareCabinetKey"),
					"systemCabinetCode", str(c, "systemCabinetCode"), "cabinetDescription", description,
					"newStickerYn", String.valueOf(Documents.newSticker(server, c, me)), "showYn", c.getOrDefault("showYn", true),
					"autoJoinYn", c.getOrDefault("autoJoinYn", false), "joinYn", false),
					"cabinetName", c.get("cabinetName"), "funcInfo", c.getOrDefault("funcInfo", "111110"), "cabinetDescription", description));
		}
		return obj("shareCabinetList", out);
	}

	/** The caller joins the listed cabinets shared with him: they are in his joined list from now on. */
	private Map<String, Object> saveJoin(CompanyServer.Call call) {
		long me = call.addressKey();
		for (Map<String, Object> e : maps(call.param(), "accessCabinetList")) {
			Map<String, Object> c = Documents.cabinet(server, key(e.get("cabinetKey")));
			if (c == null || shareOf(c, me) == null) throw new NoSuchElementException("not shared with " + me + ": " + e.get("cabinetKey"));
			List<Long> joined = keys(c, "joinAddressKeyList");
			if (!joined.contains(me)) joined.add(me);
			c.put("joinAddressKeyList", joined);
		}
		return obj("result", true);
	}

	// ---- calendar ------------------------------------------------------------------------------

	/** Entries of the listed calendars whose time overlaps the dispDate range of searchKeyList, by start. */
	private Map<String, Object> calendar(CompanyServer.Call call) {
		long me = call.addressKey();
		Map<String, Object> p = call.param();
		long[] range = {Long.MIN_VALUE, Long.MAX_VALUE};
		for (Map<String, Object> s : maps(p, "searchKeyList")) {
			if ("dispDate".equals(s.get("searchKey"))) range = days(str(s, "searchValue"));
		}
		List<Long> cabinetKeys = new ArrayList<>();
		for (Object k : list(p, "cabinetKeyList")) {
			Map<String, Object> c = Documents.cabinet(server, key(k));
			if (c == null || !Documents.mayRead(c, me)) throw new NoSuchElementException("no calendar " + k + " for " + me);
			cabinetKeys.add(key(k));
		}
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> c : rows(server, "contents")) {
			if (cabinetKeys.contains(key(c.get("cabinetKey"))) && c.get("planContents") instanceof Map<?, ?> plan
					&& key(plan.get("planFromDate")) < range[1] && key(plan.get("planToDate")) >= range[0]) found.add(c);
		}
		found.sort(Comparator.comparingLong(c -> key(plan(c).get("planFromDate"))));
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> c : found) {
			Map<String, Object> plan = plan(c);
			Map<String, Object> u = server.userByKey(c.get("creAddressKey"));
			Map<String, Object> contents = obj("contentsTitle", c.get("contentsTitle"), "creDate", c.get("creDate"), "contentsKey", c.get("contentsKey"),
					"alreadyRead", keys(c, "readAddressKeyList").contains(me) ? 1 : 0, "attachMfilekey", list(c, "attachFileList").isEmpty() ? "0" : String.valueOf(list(c, "attachFileList").get(0)),
					"commentsCount", Documents.comments(server, c).size(), "relationContentsCount", String.valueOf(list(c, "relationContentsKeyList").size()),
					"planContents", obj("finishYn", plan.getOrDefault("finishYn", false), "fullDayYn", plan.getOrDefault("fullDayYn", true)));
			out.add(obj("creAddressInfo", obj("firstName", u == null ? "" : u.get("firstName"), "lastName", u == null ? "" : u.get("lastName"), "email", u == null ? "" : u.get("email")),
					"calContents", obj("dispColor", plan.getOrDefault("dispColor", "#FFFFFF"), "dispFromDate", plan.get("planFromDate"), "dispToDate", plan.get("planToDate"),
							"contents", contents)));
		}
		return obj("contentsList", out);
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> plan(Map<String, Object> c) {
		return (Map<String, Object>) c.get("planContents");
	}

	/** "y-M-d~y-M-d" (UTC days, as the tables keep times) as [from, to) in ms. */
	private static long[] days(String value) {
		String[] d = value.split("~");
		SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d");
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			return new long[] {f.parse(d[0].trim()).getTime(), f.parse(d[d.length - 1].trim()).getTime() + 24L * 3600 * 1000};
		} catch (ParseException e) {
			throw new IllegalArgumentException("bad dispDate " + value);
		}
	}

	// ---- address book --------------------------------------------------------------------------

	/**
	 * A page (perPage from startNum, 1-based after the first) of the cabinet's name cards by name, narrowed by
	 * searchKeyList; companyAddressBookYn lists the people of the caller's company instead.
	 */
	private Map<String, Object> addressList(CompanyServer.Call call) {
		long me = call.addressKey();
		Map<String, Object> p = call.param();
		List<Map<String, Object>> cards = new ArrayList<>();
		if (Boolean.TRUE.equals(p.get("companyAddressBookYn"))) {
			for (Map<String, Object> u : companyOf(me)) cards.add(userCard(u));
		} else {
			List<Long> cabinetKeys = new ArrayList<>();
			for (Object k : list(p, "cabinetKeyList")) {
				Map<String, Object> c = Documents.cabinet(server, key(k));
				if (c == null || !Documents.mayRead(c, me)) throw new NoSuchElementException("no address book " + k + " for " + me);
				cabinetKeys.add(key(k));
			}
			for (Map<String, Object> c : rows(server, "contents")) {
				if (cabinetKeys.contains(key(c.get("cabinetKey"))) && "ADDR".equals(c.get("jobkindId"))) cards.add(c);
			}
		}
		for (Map<String, Object> s : maps(p, "searchKeyList")) {
			String field = str(s, "searchKey"), value = str(s, "searchValue").toLowerCase();
			cards.removeIf(c -> !("addressName".equals(field) ? name(c) : "phoneNumber".equals(field) ? str(c, "phoneList") : String.valueOf(c.getOrDefault(field, "")))
					.toLowerCase().contains(value));
		}
		cards.sort(Comparator.comparing(Cabinets::name));
		int perPage = Integer.parseInt(String.valueOf(p.getOrDefault("perPage", "20")));
		int from = Math.min(cards.size(), Math.max(0, Integer.parseInt(String.valueOf(p.getOrDefault("startNum", "0"))) - 1));
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> c : cards.subList(from, Math.min(cards.size(), from + perPage))) out.add(Documents.addressRow(c, call.base()));
		return obj("addressList", out);
	}

	/** getAddressDetail: the card in the app's addressDetail form. */
	private Map<String, Object> addressDetail(CompanyServer.Call call) {
		Map<String, Object> c = card(call.addressKey(), key(call.param().get("contentsKey")));
		Map<String, Object> address = obj("companyYn", c.containsKey("userYn") ? "Y" : "N", "addressKey", c.get("addressKey"),
				"employeeYn", c.getOrDefault("employeeYn", 0L), "namecardKey", String.valueOf(c.getOrDefault("namecardKey", 0L)), "memo", c.getOrDefault("memo", ""),
				"posName", c.getOrDefault("posName", ""), "companyName", c.getOrDefault("companyName", ""), "departmentName", c.getOrDefault("departmentName", ""),
				"creAddressKey", c.get("creAddressKey"), "email", c.getOrDefault("email", ""), "phoneList", list(c, "phoneList"));
		return obj("addressDetail", obj("lastName", c.getOrDefault("lastName", ""), "firstName", c.getOrDefault("firstName", ""),
				"description", c.getOrDefault("memo", ""), "addressImageUrl", c.getOrDefault("addressImageUrl", ""), "address", address));
	}

	/** The detail page of a name card: name, company, department, position, phones and e-mail. */
	private String addressPage(CompanyServer.Call call) {
		Map<String, Object> c = card(call.addressKey(), key(call.form.get("contentsKey")));
		String name = c.getOrDefault("lastName", "") + " " + c.getOrDefault("firstName", "");
		StringBuilder b = new StringBuilder("<h3 id='name'>").append(Documents.html(name)).append("</h3>");
		for (String field : new String[] {"companyName", "departmentName", "posName", "email"}) {
			b.append("<div id='").append(field).append("'>").append(Documents.html(String.valueOf(c.getOrDefault(field, "")))).append("</div>");
		}
		for (Map<String, Object> phone : maps(c, "phoneList")) b.append("<div class='phone'>").append(Documents.html(str(phone, "phoneNumber"))).append("</div>");
		return Documents.page(name, b.toString());
	}

	/** One name card by its contentsKey (a person of the company book: his addressKey) that the user may read. */
	private Map<String, Object> card(long me, long contentsKey) {
		Map<String, Object> c = Documents.contents(server, contentsKey);
		if (c != null && "ADDR".equals(c.get("jobkindId"))) {
			Map<String, Object> box = Documents.cabinet(server, key(c.get("cabinetKey")));
			if (box == null || !Documents.mayRead(box, me)) throw new NoSuchElementException("no card " + contentsKey + " for " + me);
		} else {
			c = null;
			for (Map<String, Object> u : companyOf(me)) {
				if (key(u.get("addressKey")) == contentsKey) c = userCard(u);
			}
			if (c == null) throw new NoSuchElementException("no card " + contentsKey);
		}
		return c;
	}

	/** A new name card in cabinetKey (contentsKey 0), or the card contentsKey saved over; the photo is an uploaded file. */
	private Map<String, Object> saveNameCard(CompanyServer.Call call) {
		long me = call.addressKey();
		Map<String, Object> p = call.param();
		String first = str(p, "firstName").trim(), last = str(p, "lastName").trim();
		if (first.isEmpty() || last.isEmpty()) throw new IllegalArgumentException("a name card needs a name");
		Map<String, Object> card;
		long contentsKey = key(p.get("contentsKey"));
		if (contentsKey == 0) {
			Map<String, Object> box = ownCabinet(me, key(p.get("cabinetKey")));
			if (!"ADDR".equals(box.get("jobkindId"))) throw new IllegalArgumentException("not an address book: " + p.get("cabinetKey"));
			contentsKey = server.nextKey();
			card = obj("contentsKey", contentsKey, "cabinetKey", box.get("cabinetKey"), "jobkindId", "ADDR", "creAddressKey", me, "addressKey", me,
					"creDate", System.currentTimeMillis(), "updDate", 0L, "documentKey", contentsKey, "readAddressKeyList", new ArrayList<>(List.of(me)),
					"namecardKey", server.nextKey(), "employeeYn", 0L, "memo", "");
			server.table("contents").add(card);
		} else {
			card = Documents.contents(server, contentsKey);
			if (card == null || !"ADDR".equals(card.get("jobkindId")) || key(card.get("addressKey")) != me) throw new NoSuchElementException("no card " + contentsKey + " of " + me);
			card.put("updDate", System.currentTimeMillis());
		}
		card.put("contentsTitle", first + " " + last);
		card.put("firstName", first);
		card.put("lastName", last);
		for (String f : new String[] {"email", "companyName", "posName", "departmentName"}) card.put(f, str(p, f));
		String phone = str(p, "phoneNumber");
		card.put("phoneList", phone.isEmpty() ? new ArrayList<>() : new ArrayList<>(List.of(obj("phoneNumber", phone, "phoneType", "M"))));
		long fileKey = key(p.get("userImageFileKey"));
		if (fileKey != 0) {
			Map<String, Object> f = Documents.file(server, fileKey);
			if (f == null) throw new IllegalArgumentException("no file " + fileKey);
			card.put("addressImageUrl", f.containsKey("fileUrl") ? f.get("fileUrl") : Documents.fileInfo(f, call.base()).get("fileUrl"));
		}
		return obj("result", obj("contentsKey", contentsKey));
	}

	// ---- helpers -------------------------------------------------------------------------------

	/** A person of the company book as a name card (contentsKey = his addressKey). */
	private Map<String, Object> userCard(Map<String, Object> u) {
		List<Object> phones = new ArrayList<>();
		if (u.get("mobile") != null) phones.add(obj("phoneNumber", u.get("mobile"), "phoneType", "M"));
		return obj("contentsKey", u.get("addressKey"), "addressKey", u.get("addressKey"), "creAddressKey", u.get("addressKey"), "userYn", true,
				"lastName", u.get("lastName"), "firstName", u.get("firstName"), "email", u.getOrDefault("email", ""), "companyName", company(u),
				"departmentName", department(u), "posName", u.getOrDefault("posName", ""), "phoneList", phones, "employeeYn", 1L);
	}

	private static String name(Map<String, Object> c) {
		return String.valueOf(c.getOrDefault("lastName", "")) + String.valueOf(c.getOrDefault("firstName", "")) + " " + String.valueOf(c.getOrDefault("firstName", ""));
	}

	private List<Map<String, Object>> companyOf(long addressKey) {
		for (Map<String, Object> company : maps(server.data(), "companies")) {
			for (Map<String, Object> u : maps(company, "users")) {
				if (key(u.get("addressKey")) == addressKey) return maps(company, "users");
			}
		}
		return List.of();
	}

	private String company(Map<String, Object> u) {
		for (Map<String, Object> company : maps(server.data(), "companies")) {
			if (maps(company, "users").contains(u)) return str(company, "svrName");
		}
		return "";
	}

	private String department(Map<String, Object> u) {
		for (Map<String, Object> company : maps(server.data(), "companies")) {
			for (Map<String, Object> d : maps(company, "departments")) {
				if (str(d, "departmentKey").equals(str(u, "departmentKey"))) return str(d, "departmentName");
			}
		}
		return "";
	}

	/** The caller's own category (folder or group) with this key. */
	private Map<String, Object> category(long me, long categoryKey) {
		for (Map<String, Object> c : rows(server, "cabinets")) {
			if (c.get("categoryKey") != null && key(c.get("categoryKey")) == categoryKey) {
				if (key(c.get("creAddressKey")) != me) throw new IllegalArgumentException("category " + categoryKey + " is not " + me + "'s");
				return c;
			}
		}
		throw new NoSuchElementException("no category " + categoryKey);
	}

	private Map<String, Object> ownCabinet(long me, long cabinetKey) {
		Map<String, Object> c = Documents.cabinet(server, cabinetKey);
		if (c == null || key(c.get("creAddressKey")) != me) throw new NoSuchElementException("no cabinet " + cabinetKey + " of " + me);
		return c;
	}

	private static Map<String, Object> shareOf(Map<String, Object> c, long me) {
		for (Map<String, Object> s : maps(c, "shareList")) {
			if (key(s.get("accessKey")) == me) return s;
		}
		return null;
	}

	/** The parent is the root "001" or one of the caller's groups of the job kind; groups go 2 deep, folders 3. */
	private void checkParent(long me, String kind, String parentId, String targetKind) {
		if (parentId.length() >= ("G".equals(targetKind) ? 9 : 12)) throw new IllegalArgumentException("too deep under " + parentId);
		if ("001".equals(parentId)) return;
		for (Map<String, Object> c : rows(server, "cabinets")) {
			if (key(c.get("creAddressKey")) == me && kind.equals(c.get("jobkindId")) && "G".equals(c.get("targetKind")) && parentId.equals(c.get("categoryId"))) return;
		}
		throw new IllegalArgumentException("no group " + parentId);
	}

	/** Puts the rows (a new category, or one moved with its sub-tree) after the last row under parentId, as the lists answer in table order. */
	private void insert(long me, String kind, String parentId, List<Map<String, Object>> block) {
		List<Map<String, Object>> table = server.table("cabinets");
		synchronized (table) {
			int at = table.size();
			for (int i = 0; i < table.size(); i++) {
				Map<String, Object> c = table.get(i);
				if (key(c.get("creAddressKey")) == me && kind.equals(c.get("jobkindId")) && c.get("categoryId") != null && str(c, "categoryId").startsWith(parentId)) at = i + 1;
			}
			table.addAll(at, block);
		}
	}

	/** The next free id under parentId: the parent's id and 3 digits. */
	private String childId(long me, String kind, String parentId) {
		int max = 0;
		for (Map<String, Object> c : rows(server, "cabinets")) {
			if (key(c.get("creAddressKey")) == me && kind.equals(c.get("jobkindId")) && parentId.equals(c.get("categoryParentId"))) {
				max = Math.max(max, Integer.parseInt(str(c, "categoryId").substring(parentId.length())));
			}
		}
		return parentId + String.format("%03d", max + 1);
	}
}
