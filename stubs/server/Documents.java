/*
 * STAND-IN, not the real thing: one area of the CompanyServer stand-in: cabinets, contents, search and detail; owns the shared tables of cabinets and contents.
 * Answers are computed from the request and the data the stand-in keeps.
 *
 * ---- The shared tables of the document world (server.table(name); rows are maps) --------------------------
 * Seeded from documents.json (seed keys: cabinets and groups 5000-5999, contents 50000-57999, files 58000-58899,
 * comments 58900-59999); rows other areas add take server.nextKey(). Field names are the app's JSON names where
 * the app has one. Keys and addressKeys are Longs (numbers); a field left out takes the default named here, so a
 * new row needs only the fields marked *. Whoever changes a row locks nothing: rows are replaced or edited in place.
 *
 * "cabinets": one row per node of a user's cabinet tree of one job kind.
 *   cabinetKey*          Long, the cabinet (a group row has none: it is found by its categoryKey)
 *   jobkindId*           MAIL, APPR (also asked for as COMP), CALE, ADDR, FILE, COP_ (also MYCOMP), SMSG, CONV ...
 *   cabinetName*         shown name
 *   systemCabinetCode*   the app's codes: MAIL AMR_ inbox, AMS_ sent, AMT_ draft, AMTB trash, AMUD own folder;
 *                        APPR AAD_ to approve, AAI_ in progress, AAE_ completed, AAT_ returned, AATB trash, AAUD own folder;
 *                        CALE ACB_ my calendar, DCB_ department, ACUD own; ADDR ADMY my card, CA__ company book,
 *                        ADTB trash, ADUD own folder; FILE AFAT all files, AFTB trash, AFUD own folder;
 *                        COP_ CCN_ notices, CCM_ community, APT_ draft, APTB trash, APUD own folder. "" for a group.
 *   creAddressKey*       Long, the owner
 *   targetKind*          "CC" a system cabinet (getMenuListWithCategory's menuCabinetList), "C" a folder of the
 *                        category tree, "G" a group of the tree (myCategoryList / joinCategoryList / shareCategoryList)
 *   categoryKey          Long, for "C" and "G" rows (required there)
 *   categoryId           for "C"/"G": 3 characters a level under the root "001", e.g. "001001", "001001001"
 *   categoryParentId     for "C"/"G": the parent's categoryId ("001" at the top)
 *   categoryGroupKey     default: the owner's group of the job kind as login's jobkindAddressList gives it
 *   categoryNameMtextkey default categoryKey
 *   foldYn               Boolean, for a "G" row: its folders are hidden (saveCategoryStatus), default false
 *   hasChildCategoryYn   Boolean, default: computed (a row whose categoryParentId is this categoryId exists)
 *   cabinetDescription   default ""
 *   accessAuthInfo       the owner's rights, default "000011110" (admin)
 *   funcInfo             default "111110"
 *   priority             default the row's place in the table
 *   shareList            [{accessKind "A", accessKey Long (addressKey), accessAuthInfo (e.g. "000001110")}]: others
 *                        who may see the cabinet (Share_Dialog / saveShareCabinet), default []
 *   joinAddressKeyList   [Long]: users who joined the shared cabinet (saveJoinCabinet); for them it is in
 *                        joinCategoryList, default []
 *   autoJoinYn, showYn   Booleans, defaults false, true
 *   shareCabinetKey      Long, default 0;  joinAccessKind default "A"
 *   (newStickerYn and totalContentsCount are never stored: computed from "contents", see newSticker and count)
 *
 * "contents": one row per content in one cabinet. A content in several boxes (a mail in the sender's sent box and
 *   in each recipient's inbox, an approval in each line member's box) is one row per box, the rows sharing their
 *   documentKey. A mail sent to a user is a row in that user's AMR_ cabinet with addressKey = that user.
 *   contentsKey*         Long
 *   cabinetKey*          Long, the box it is in (its owner sees it)
 *   jobkindId*           as in "cabinets"
 *   contentsTitle*       title (for ADDR the person's name)
 *   contentsString       body HTML, default ""
 *   creAddressKey*       Long, the writer
 *   addressKey*          Long, the owner of this copy (the cabinet's owner)
 *   creDate*, updDate    Long epoch ms (updDate 0 = never changed, default 0)
 *   documentKey          Long, shared by the copies of one document, default contentsKey
 *   readAddressKeyList   [Long] users who have read it (getContentsDetail adds the reader), default []
 *   attachFileList       [Long] fileKeys of "files", default []
 *   relationContentsKeyList [Long] related contentsKeys, default []
 *   recvList, ccList, hccList  [{accessKey Long, accessKind "A"}] recipients (MAIL/SMSG), default []
 *   reactInfo, contentsLid     MAIL, defaults "" and none
 *   planContents         CALE: {planContentsKey, planFromDate, planToDate (ms), fullDayYn, repeatType ("N"),
 *                        repeatValue, dispColor, finishYn, projectKindKey, projectStatusKey, projectTargetMmemberkey}
 *   APPR: headerType ("STD_" drafted ...), approvalMemberList [{accessKey Long, lineStep, approvalStatus (0 waiting, 91 approved), signDate ms or
 *                        null, priority}] (names come from the directory), approvalContents {edocNo, keepYear,
 *                        aboutMoney}, importantName, seculevelName, doctypeName, shareMemberList and
 *                        afterShareMemberList [{accessKey, accessKind}]
 *   ADDR (a name card): lastName, firstName, email, companyName, departmentName, posName, phoneList
 *                        [{phoneNumber, phoneType "M" mobile / "C" company}], employeeYn (0/1), memo, namecardKey,
 *                        addressImageUrl
 *   funcCheckinYn, checkinAddressKey   COP_, optional
 *
 * "files": fileKey* Long, fileName*, bytes* (byte[]; the seed gives text or source = a file of stubs/server/files),
 *   creAddressKey, fileSize (default bytes.length). Served by GET /evroria/upload/<fileKey>/<fileName>, the
 *   fileUrl, fileEncPath and thumFileUrl this area hands out.
 * "comments": commentKey* Long, contentsKey* Long, creAddressKey* Long, comments* (text), creDate* ms.
 *
 * ---- Calls -------------------------------------------------------------------------------------------------
 * seedaddr.getMenuListWithCategory(Company), getMenuListByJobkindId, getContentsKeyListCount,
 * searchContentsList, getCompContentsList, getContentsDetail, getLeftPageMenu, saveCategoryStatus; pages
 * seedaddr.initContentsDetail and initSubContentsDetail; files GET /evroria/upload/<fileKey>/<name>.
 * Login's cabinetNewStickerList comes from newStickerList below.
 */
package stubs;

import static stubs.CompanyServer.list;
import static stubs.CompanyServer.maps;
import static stubs.CompanyServer.obj;
import static stubs.CompanyServer.str;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.TimeZone;

final class Documents implements CompanyServer.Area {
	private static final String SEEDADDR = "/evroria/seedaddr/seedaddr.";

	private final CompanyServer server;

	Documents(CompanyServer server) throws IOException {
		this.server = server;
		Map<String, Object> seed = server.seed("documents");
		addSeedRows(server, seed, "cabinets", "contents", "files", "comments");
	}

	@Override
	public Object answer(CompanyServer.Call call) throws IOException {
		if ("GET".equals(call.method) && call.path.matches("/evroria/upload/\\d+/.*")) return upload(call);
		if (!call.path.startsWith(SEEDADDR)) return null;
		return switch (call.path.substring(SEEDADDR.length())) {
			case "getMenuListWithCategory", "getMenuListWithCategoryCompany" -> menuListWithCategory(call);
			case "getMenuListByJobkindId" -> menuListByJobkind(call);
			case "getContentsKeyListCount" -> contentsCount(call);
			case "searchContentsList" -> contentsList(call, false);
			case "getCompContentsList" -> contentsList(call, true);
			case "getContentsDetail" -> obj("contentsDetail", detail(call.user(), contentsOf(call, call.param().get("contentsKey")), call.base()));
			case "getLeftPageMenu" -> leftPageMenu(call);
			case "saveCategoryStatus" -> saveCategoryStatus(call);
			case "initContentsDetail" -> headerPage(call);
			case "initSubContentsDetail" -> bodyPage(call);
			default -> null;
		};
	}

	// ---- cabinets ------------------------------------------------------------------------------

	/** The cabinet tree of a job kind as the viewer sees it: own system cabinets, own, joined and auto-joined folders. */
	private Map<String, Object> menuListWithCategory(CompanyServer.Call call) {
		long me = call.addressKey();
		String kind = kindOf(str(call.param(), "jobkindId"));
		List<Object> menu = new ArrayList<>(), mine = new ArrayList<>(), join = new ArrayList<>(), share = new ArrayList<>();
		for (Map<String, Object> c : rows(server, "cabinets")) {
			if (!kind.equals(c.get("jobkindId"))) continue;
			boolean own = key(c.get("creAddressKey")) == me;
			if ("CC".equals(c.get("targetKind"))) {
				if (own) menu.add(menuEntry(c, me, call.base()));
			} else if (own) {
				mine.add(categoryEntry(c, me, false, call.base()));
			} else if (keys(c, "joinAddressKeyList").contains(me)) {
				join.add(categoryEntry(c, me, true, call.base()));
			} else if (shareEntry(c, me) != null && Boolean.TRUE.equals(c.get("autoJoinYn"))) {
				share.add(categoryEntry(c, me, true, call.base()));
			}
		}
		return obj("menuCabinetList", menu, "myCategoryList", mine, "joinCategoryList", join, "shareCategoryList", share);
	}

	/** The viewer's cabinets and folders of a job kind (targets of a move or copy), in the menu layout. */
	private Map<String, Object> menuListByJobkind(CompanyServer.Call call) {
		long me = call.addressKey();
		String kind = kindOf(str(call.param(), "jobkindId"));
		List<Object> menu = new ArrayList<>();
		for (Map<String, Object> c : rows(server, "cabinets")) {
			if (kind.equals(c.get("jobkindId")) && c.get("cabinetKey") != null && key(c.get("creAddressKey")) == me) menu.add(menuEntry(c, me, call.base()));
		}
		return obj("menuCabinetList", menu);
	}

	/** Counts of the listed cabinets the viewer may see. */
	private Map<String, Object> contentsCount(CompanyServer.Call call) {
		long me = call.addressKey();
		List<Object> counts = new ArrayList<>();
		for (Object k : list(call.param(), "cabinetKeyList")) {
			Map<String, Object> c = cabinet(server, key(k));
			if (c != null && mayRead(c, me)) counts.add(obj("cabinetKey", key(k), "contentsCount", count(server, key(k))));
		}
		return obj("contentsCountInCabinet", counts);
	}

	private Map<String, Object> menuEntry(Map<String, Object> c, long me, String base) {
		Map<String, Object> inner = obj("cabinetKey", c.get("cabinetKey"), "systemCabinetCode", str(c, "systemCabinetCode"),
				"shareCabinetKey", c.getOrDefault("shareCabinetKey", 0L), "joinAccessKind", c.getOrDefault("joinAccessKind", "A"),
				"accessAuthInfo", authInfo(c, me), "creAddressKey", c.get("creAddressKey"), "totalContentsCount", count(server, key(c.get("cabinetKey"))),
				"priority", String.valueOf(priority(c)), "newStickerYn", String.valueOf(newSticker(server, c, me)),
				"autoJoinYn", c.getOrDefault("autoJoinYn", false), "joinYn", key(c.get("creAddressKey")) != me,
				"showYn", c.getOrDefault("showYn", true), "cabinetDescription", c.getOrDefault("cabinetDescription", ""), "jobkindId", c.get("jobkindId"));
		return obj("cabinet", inner, "cabinetName", c.get("cabinetName"), "funcInfo", c.getOrDefault("funcInfo", "111110"),
				"cabinetDescription", c.getOrDefault("cabinetDescription", ""), "creAddressInfo", obj("addressImageUrl", ""));
	}

	private Map<String, Object> categoryEntry(Map<String, Object> c, long me, boolean joined, String base) {
		Map<String, Object> e = obj("categoryName", c.get("cabinetName"), "targetKind", c.get("targetKind"), "categoryId", c.get("categoryId"),
				"categoryKey", c.get("categoryKey"), "categoryParentId", c.get("categoryParentId"), "foldYn", c.getOrDefault("foldYn", false),
				"hasChildCategoryYn", c.getOrDefault("hasChildCategoryYn", hasChild(c)), "categoryGroupKey", categoryGroupKey(c, joined),
				"categoryNameMtextkey", c.getOrDefault("categoryNameMtextkey", c.get("categoryKey")), "funcInfo", c.getOrDefault("funcInfo", "111110"),
				"creAddressInfo", obj("addressImageUrl", ""));
		if ("C".equals(c.get("targetKind"))) {
			long cabinetKey = key(c.get("cabinetKey"));
			e.put("extendInfo", String.join("$", String.valueOf(cabinetKey), "", String.valueOf(count(server, cabinetKey)),
					String.valueOf(list(c, "shareList").size()), str(c, "creAddressKey"), "", String.valueOf(c.getOrDefault("joinAccessKind", "A")), joined ? "1" : "0",
					Boolean.TRUE.equals(c.get("autoJoinYn")) ? "1" : "0", authInfo(c, me), String.valueOf(c.getOrDefault("shareCabinetKey", 0L)),
					newSticker(server, c, me) ? "1" : "0", str(c, "systemCabinetCode")));
		}
		return e;
	}

	private boolean hasChild(Map<String, Object> c) {
		for (Map<String, Object> o : rows(server, "cabinets")) {
			if (str(c, "categoryId").equals(o.get("categoryParentId")) && o.get("creAddressKey").equals(c.get("creAddressKey"))
					&& o.get("jobkindId").equals(c.get("jobkindId"))) return true;
		}
		return false;
	}

	/** The owner's (or, joined, the joining) group of the job kind, as login's jobkindAddressList numbers it. */
	private Object categoryGroupKey(Map<String, Object> c, boolean joined) {
		if (c.containsKey("categoryGroupKey")) return c.get("categoryGroupKey");
		List<Map<String, Object>> kinds = maps(maps(server.data(), "companies").get(0), "jobkinds");
		for (int i = 0; i < kinds.size(); i++) {
			if (kinds.get(i).get("jobkindId").equals(c.get("jobkindId"))) return key(c.get("creAddressKey")) * 100 + (i + 1) * 2 + (joined ? 1 : 0);
		}
		return 0L;
	}

	private int priority(Map<String, Object> c) {
		if (c.containsKey("priority")) return ((Number) c.get("priority")).intValue();
		List<Map<String, Object>> all = rows(server, "cabinets");
		return all.indexOf(c) + 1;
	}

	// ---- contents list -------------------------------------------------------------------------

	/**
	 * One page of the listed cabinets' contents, newest first, narrowed by searchKeyList. startNum is "0" for the
	 * first page, else the 1-based place of the first row (OOReqContentsList sends the loaded count + 1).
	 * getCompContentsList (the department box DALL) lists the completed approvals of the viewer's department.
	 */
	private Map<String, Object> contentsList(CompanyServer.Call call, boolean department) {
		long me = call.addressKey();
		Map<String, Object> p = call.param();
		String kind = kindOf(str(p, "jobkindId"));
		List<Map<String, Object>> found = new ArrayList<>();
		if (department) {
			Object dept = call.user().get("departmentKey");
			List<Object> seen = new ArrayList<>();
			for (Map<String, Object> c : rows(server, "contents")) {
				Map<String, Object> box = cabinet(server, key(c.get("cabinetKey")));
				Map<String, Object> owner = server.userByKey(c.get("addressKey"));
				if (box != null && "AAE_".equals(box.get("systemCabinetCode")) && owner != null && dept.equals(owner.get("departmentKey"))
						&& !seen.contains(c.getOrDefault("documentKey", c.get("contentsKey")))) {
					seen.add(c.getOrDefault("documentKey", c.get("contentsKey")));
					found.add(c);
				}
			}
		} else {
			List<Long> cabinetKeys = new ArrayList<>();
			for (Object k : list(p, "cabinetKeyList")) {
				Map<String, Object> c = cabinet(server, key(k));
				if (c == null || !mayRead(c, me)) throw new NoSuchElementException("no cabinet " + k + " for " + me);
				cabinetKeys.add(key(k));
			}
			for (Map<String, Object> c : rows(server, "contents")) {
				if (cabinetKeys.contains(key(c.get("cabinetKey")))) found.add(c);
			}
		}
		found.removeIf(c -> !matches(c, maps(p, "searchKeyList")) || Boolean.TRUE.equals(p.get("onlyImageYn")) && !image(c));
		found.sort(Comparator.comparingLong((Map<String, Object> c) -> key(c.get("creDate"))).reversed());
		int perPage = Integer.parseInt(String.valueOf(p.getOrDefault("perPage", "20")));
		int start = Integer.parseInt(String.valueOf(p.getOrDefault("startNum", "0")));
		int from = Math.min(found.size(), Math.max(0, start - 1));
		List<Map<String, Object>> page = found.subList(from, Math.min(found.size(), from + perPage));
		List<Object> out = new ArrayList<>();
		List<Object> members = new ArrayList<>();
		for (Map<String, Object> c : page) {
			out.add(listRow(server, c, me, call.base()));
			List<Map<String, Object>> recv = maps(c, "recvList");
			if (!recv.isEmpty()) {
				Map<String, Object> u = server.userByKey(recv.get(0).get("accessKey"));
				members.add(obj("contentsKey", c.get("contentsKey"), "firstAccessKind", "A", "memberCount", recv.size(),
						"dispText", u == null ? "" : String.join("$", "A", str(u, "lastName"), str(u, "firstName"), "", str(u, "email"))));
			}
		}
		Map<String, Object> answer = obj("contentsList", out);
		if (!"ADDR".equals(kind)) answer.put("memberDisplayList", members);
		return answer;
	}

	/** Every condition of the search holds (Search_Dialog gives one; the calendar gives dispDate "y-M-d~y-M-d"). */
	private boolean matches(Map<String, Object> c, List<Map<String, Object>> searchKeyList) {
		for (Map<String, Object> s : searchKeyList) {
			String value = str(s, "searchValue").toLowerCase();
			String key = str(s, "searchKey");
			boolean hit = switch (key) {
				case "contentsTitle" -> str(c, "contentsTitle").toLowerCase().contains(value);
				case "C" -> text(String.valueOf(c.getOrDefault("contentsString", ""))).toLowerCase().contains(value);
				case "creAddressString" -> person(server.userByKey(c.get("creAddressKey"))).contains(value);
				case "recvAddressString" -> maps(c, "recvList").stream().anyMatch(r -> person(server.userByKey(r.get("accessKey"))).contains(value));
				case "fileName" -> files(server, c).stream().anyMatch(f -> str(f, "fileName").toLowerCase().contains(value));
				case "addressName" -> (String.valueOf(c.getOrDefault("lastName", "")) + String.valueOf(c.getOrDefault("firstName", "")) + " " + String.valueOf(c.getOrDefault("firstName", ""))
						+ " " + String.valueOf(c.getOrDefault("lastName", ""))).toLowerCase().contains(value);
				case "email", "companyName", "departmentName" -> String.valueOf(c.getOrDefault(key, "")).toLowerCase().contains(value);
				case "phoneNumber" -> maps(c, "phoneList").stream().anyMatch(ph -> digits(str(ph, "phoneNumber")).contains(digits(value)));
				case "dispDate" -> inDays(c, value);
				default -> throw new IllegalArgumentException("unknown searchKey " + key);
			};
			if (!hit) return false;
		}
		return true;
	}

	private static boolean inDays(Map<String, Object> c, String range) {
		Object plan = c.get("planContents");
		if (!(plan instanceof Map<?, ?> pc)) return false;
		String[] days = range.split("~");
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d");
			f.setTimeZone(TimeZone.getTimeZone("UTC"));
			long from = f.parse(days[0].trim()).getTime();
			long to = f.parse(days[days.length - 1].trim()).getTime() + 24L * 3600 * 1000;
			return key(pc.get("planFromDate")) < to && key(pc.get("planToDate")) >= from;
		} catch (java.text.ParseException e) {
			throw new IllegalArgumentException("bad dispDate " + range);
		}
	}

	// ---- detail ------------------------------------------------------------------------------

	/** The content the caller may read (its copy is in a cabinet he may see), or NoSuchElementException (404). */
	private Map<String, Object> contentsOf(CompanyServer.Call call, Object contentsKey) {
		Map<String, Object> c = contents(server, key(contentsKey));
		Map<String, Object> box = c == null ? null : cabinet(server, key(c.get("cabinetKey")));
		if (box == null || !mayRead(box, call.addressKey())) throw new NoSuchElementException("no contents " + contentsKey + " for " + call.addressKey());
		return c;
	}

	/** OOContentsDetail.json_contents_detail's contentsDetail; reading it marks the content read by the viewer. */
	private Map<String, Object> detail(Map<String, Object> viewer, Map<String, Object> c, String base) {
		long me = key(viewer.get("addressKey"));
		synchronized (c) {
			List<Object> readers = new ArrayList<>(list(c, "readAddressKeyList"));
			if (!keys(c, "readAddressKeyList").contains(me)) readers.add(me);
			c.put("readAddressKeyList", readers);
		}
		Map<String, Object> box = cabinet(server, key(c.get("cabinetKey")));
		List<Object> relations = new ArrayList<>();
		for (Object k : list(c, "relationContentsKeyList")) {
			Map<String, Object> r = contents(server, key(k));
			if (r != null) relations.add(obj("title", r.get("contentsTitle"), "relationContentsKey", r.get("contentsKey")));
		}
		Map<String, Object> contents = obj("jobkindId", c.get("jobkindId"), "contentsKey", c.get("contentsKey"), "creAddressKey", c.get("creAddressKey"),
				"contentsTitle", c.get("contentsTitle"), "creDate", c.get("creDate"), "systemCabinetCode", str(box, "systemCabinetCode"),
				"accessAuthInfo", authInfo(box, me), "cabinetKey", c.get("cabinetKey"), "commentsCount", String.valueOf(comments(server, c).size()),
				"relationContentsList", relations, "screenshotUrl", "", "approvalContents", c.getOrDefault("approvalContents", obj()));
		for (String k : new String[] {"contentsLid", "funcCheckinYn", "checkinAddressKey", "planContents"}) {
			if (c.containsKey(k)) contents.put(k, c.get(k));
		}
		List<Object> attach = new ArrayList<>();
		for (Map<String, Object> f : files(server, c)) attach.add(fileInfo(f, base));
		List<Object> approvalLine = new ArrayList<>();
		for (Map<String, Object> step : maps(c, "approvalMemberList")) {
			Map<String, Object> line = new LinkedHashMap<>(member(step));
			line.putAll(obj("posName", String.valueOf(userOr(step.get("accessKey")).getOrDefault("posName", "")), "approvalStatus", step.getOrDefault("approvalStatus", 0L),
					"lineStep", step.getOrDefault("lineStep", 1L), "signDate", step.get("signDate"), "dAddressKey", "", "jAddressKey", "",
					"signAddressKind", "A", "signAddressKey", str(step, "accessKey"), "mMemberkey", step.get("accessKey"),
					"priority", step.getOrDefault("priority", step.getOrDefault("lineStep", 1L)), "tempStatus", "", "tempComments", ""));
			approvalLine.add(line);
		}
		return obj("contents", contents, "creAddressInfo", creAddressInfo(server, c.get("creAddressKey")), "contentsString", c.getOrDefault("contentsString", ""),
				"attachFileList", attach, "recvMemberList", members(c, "recvList"), "ccMemberList", members(c, "ccList"),
				"importantName", c.getOrDefault("importantName", ""), "seculevelName", c.getOrDefault("seculevelName", ""), "doctypeName", c.getOrDefault("doctypeName", ""),
				"shareMemberList", members(c, "shareMemberList"), "afterShareMemberList", members(c, "afterShareMemberList"), "approvalMemberList", approvalLine);
	}

	private List<Object> members(Map<String, Object> c, String field) {
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> m : maps(c, field)) out.add(member(m));
		return out;
	}

	/** A recipient / line member as OOMemberCC reads it: the directory's names for a user (accessKind A). */
	private Map<String, Object> member(Map<String, Object> m) {
		Map<String, Object> u = userOr(m.get("accessKey"));
		return obj("accessKind", m.getOrDefault("accessKind", "A"), "accessKey", m.get("accessKey"), "lastName", u.getOrDefault("lastName", ""),
				"firstName", u.getOrDefault("firstName", ""), "email", u.getOrDefault("email", ""), "notAddressText", m.getOrDefault("notAddressText", ""));
	}

	private Map<String, Object> userOr(Object addressKey) {
		Map<String, Object> u = server.userByKey(addressKey);
		return u != null ? u : Map.of();
	}

	/**
	 * The left menu of a detail page: the pageLeft flags of the company's pageMenuList entry of the page type
	 * ("" when it has none), all off when the viewer does not own this copy (a shared or joined cabinet's content).
	 */
	private Map<String, Object> leftPageMenu(CompanyServer.Call call) {
		Map<String, Object> p = call.param();
		Map<String, Object> c = contentsOf(call, p.get("contentsKey"));
		String flags = "";
		for (Map<String, Object> menu : maps(maps(server.data(), "companies").get(0), "pageMenuList")) {
			if (str(menu, "pageType").equals(p.get("pageType"))) flags = str(menu, "pageLeft");
		}
		if (key(c.get("addressKey")) != call.addressKey()) flags = flags.replace('1', '0');
		return obj("leftPageMenu", flags);
	}

	/** A group's fold state, kept for its owner. */
	private Map<String, Object> saveCategoryStatus(CompanyServer.Call call) {
		Map<String, Object> p = call.param();
		for (Map<String, Object> c : rows(server, "cabinets")) {
			if (c.get("categoryKey") != null && key(c.get("categoryKey")) == key(p.get("categoryKey")) && key(c.get("creAddressKey")) == call.addressKey()) {
				c.put("foldYn", Boolean.parseBoolean(String.valueOf(p.get("foldYn"))));
				return obj("result", true);
			}
		}
		throw new NoSuchElementException("no category " + p.get("categoryKey") + " of " + call.addressKey());
	}

	// ---- detail pages (the two web views of the detail) ---------------------------------------

	/** Header page: title, writer, date, recipients, files (FILE DOWN through the page's bridge), related contents. */
	private String headerPage(CompanyServer.Call call) {
		Map<String, Object> c = contentsOf(call, call.form.get("contentsKey"));
		Map<String, Object> writer = creAddressInfo(server, c.get("creAddressKey"));
		StringBuilder b = new StringBuilder("<h3 id='title'>").append(html(str(c, "contentsTitle"))).append("</h3><div id='writer'>")
				.append(html(str(writer, "lastName") + " " + str(writer, "firstName"))).append(" &lt;").append(html(str(writer, "email"))).append("&gt;</div><div id='date'>")
				.append(extendInfo(c).split("\\$")[3]).append("</div>");
		if (!maps(c, "recvList").isEmpty()) b.append("<div id='to'>To: ").append(html(names(c, "recvList"))).append("</div>");
		if (!maps(c, "ccList").isEmpty()) b.append("<div id='cc'>Cc: ").append(html(names(c, "ccList"))).append("</div>");
		for (Map<String, Object> f : files(server, c)) {
			b.append("<div class='file'><a href=\"javascript:androidm.reqCommand('FILE','DOWN','").append(f.get("fileKey")).append("|!|")
					.append(html(str(f, "fileName"))).append("','')\">").append(html(str(f, "fileName"))).append("</a></div>");
		}
		for (Object k : list(c, "relationContentsKeyList")) {
			Map<String, Object> r = contents(server, key(k));
			if (r == null) continue;
			b.append("<div class='relation'><a href=\"javascript:androidm.reqCommand('POPUP_DETAIL_REQ','','").append(r.get("jobkindId")).append("|!|")
					.append(r.get("cabinetKey")).append("|!|").append(r.get("contentsKey")).append("|!||!|N|!|N','").append(html(String.valueOf(call.form.get("viewId"))))
					.append("')\">").append(html(str(r, "contentsTitle"))).append("</a></div>");
		}
		return page(str(c, "contentsTitle"), b.toString());
	}

	/** Body page: the content's HTML and its comments. */
	private String bodyPage(CompanyServer.Call call) {
		Map<String, Object> c = contentsOf(call, call.form.get("contentsKey"));
		StringBuilder b = new StringBuilder("<div id='body'>").append(c.getOrDefault("contentsString", "")).append("</div>");
		for (Map<String, Object> m : comments(server, c)) {
			Map<String, Object> u = creAddressInfo(server, m.get("creAddressKey"));
			b.append("<div class='comment'><b>").append(html(str(u, "lastName") + " " + str(u, "firstName"))).append("</b> ").append(html(str(m, "comments"))).append("</div>");
		}
		return page(str(c, "contentsTitle"), b.toString());
	}

	private String names(Map<String, Object> c, String field) {
		List<String> names = new ArrayList<>();
		for (Map<String, Object> m : maps(c, field)) {
			Map<String, Object> u = member(m);
			names.add((str(u, "lastName") + " " + str(u, "firstName")).trim());
		}
		return String.join(", ", names);
	}

	/** A plain HTML page (the web views' pages). */
	static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'><title>" + html(title)
				+ "</title></head><body>" + body + "</body></html>";
	}

	/** Text escaped for HTML, in content and in attributes. */
	static String html(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
	}

	// ---- rows as the app reads them (other areas may use these) -----------------------------------

	/** A contents row of a list answer (MobContents.json_contents): ADDR rows in the address layout. */
	static Map<String, Object> listRow(CompanyServer server, Map<String, Object> c, long me, String base) {
		if ("ADDR".equals(c.get("jobkindId"))) return addressRow(c, base);
		List<Map<String, Object>> files = files(server, c);
		Map<String, Object> contents = obj("contentsKey", c.get("contentsKey"), "contentsTitle", c.get("contentsTitle"), "creDate", c.get("creDate"),
				"updDate", c.getOrDefault("updDate", 0L), "alreadyRead", keys(c, "readAddressKeyList").contains(me) ? 1 : 0, "jobkindId", c.get("jobkindId"),
				"addressKey", c.get("addressKey"), "cabinetKey", c.get("cabinetKey"), "extendInfo", extendInfo(c), "albumYn", false,
				"relationContentsCount", String.valueOf(list(c, "relationContentsKeyList").size()), "commentsCount", comments(server, c).size(),
				"attachMfilekey", files.isEmpty() ? "0" : str(files.get(0), "fileKey"), "reactInfo", c.getOrDefault("reactInfo", ""));
		for (String k : new String[] {"contentsLid", "funcCheckinYn", "checkinAddressKey"}) {
			if (c.containsKey(k)) contents.put(k, c.get(k));
		}
		List<Object> attach = new ArrayList<>();
		for (Map<String, Object> f : files) attach.add(fileInfo(f, base));
		return obj("contents", contents, "creAddressInfo", creAddressInfo(server, c.get("creAddressKey")), "attachFileList", attach);
	}

	/** A name card of an address list (MobContents.json_contents with ADDR). */
	static Map<String, Object> addressRow(Map<String, Object> c, String base) {
		String mobile = "", company = "";
		for (Map<String, Object> ph : maps(c, "phoneList")) {
			if ("M".equals(ph.get("phoneType")) && mobile.isEmpty()) mobile = str(ph, "phoneNumber");
			if ("C".equals(ph.get("phoneType")) && company.isEmpty()) company = str(ph, "phoneNumber");
		}
		Map<String, Object> address = obj("jobkindId", "ADDR", "addressKey", c.get("addressKey"), "contentsKey", c.get("contentsKey"),
				"extendInfo", String.join("$", String.valueOf(c.getOrDefault("email", "")), String.valueOf(c.getOrDefault("email", "")), mobile, ""),
				"departmentName", c.getOrDefault("departmentName", ""), "email", c.getOrDefault("email", ""), "companyName", c.getOrDefault("companyName", ""),
				"dispPhoneNumber", mobile.isEmpty() ? company : mobile, "dispMobileNumber", mobile, "dispCompNumber", company,
				"posName", c.getOrDefault("posName", ""), "employeeYn", c.getOrDefault("employeeYn", 0L), "withmeCount", 0);
		return obj("address", address, "addressImageUrl", c.getOrDefault("addressImageUrl", ""), "lastName", c.getOrDefault("lastName", ""),
				"firstName", c.getOrDefault("firstName", ""));
	}

	/** "$"-separated record the lists read: [3] the date shown, [11] an approval's headerType (STD_ drafted, RCV_, SND_, INS_). */
	private static String extendInfo(Map<String, Object> c) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		long date = key(c.getOrDefault("updDate", 0L)) != 0 ? key(c.get("updDate")) : key(c.get("creDate"));
		return String.join("$", str(c, "contentsKey"), str(c, "cabinetKey"), str(c, "creAddressKey"), f.format(new Date(date)), "", "", "", "", "", "", "",
				String.valueOf(c.getOrDefault("headerType", "")));
	}

	static Map<String, Object> creAddressInfo(CompanyServer server, Object addressKey) {
		Map<String, Object> u = server.userByKey(addressKey);
		if (u == null) return obj("lastName", "", "firstName", "", "email", "", "posName", "", "addressImageUrl", "", "accessKind", "A", "accessKey", addressKey);
		return obj("lastName", u.get("lastName"), "firstName", u.get("firstName"), "email", u.get("email"), "posName", u.getOrDefault("posName", ""),
				"addressImageUrl", "", "accessKind", "A", "accessKey", u.get("addressKey"), "nick", "", "notAddressText", "");
	}

	static Map<String, Object> fileInfo(Map<String, Object> f, String base) {
		String url = base + "/evroria/upload/" + f.get("fileKey") + "/" + str(f, "fileName");
		return obj("fileKey", f.get("fileKey"), "fileName", f.get("fileName"), "fileSize", String.valueOf(((byte[]) f.get("bytes")).length),
				"fileUrl", url, "fileEncPath", url, "thumFileUrl", url);
	}

	// ---- files ---------------------------------------------------------------------------------

	private byte[] upload(CompanyServer.Call call) {
		String[] parts = call.path.substring("/evroria/upload/".length()).split("/");
		Map<String, Object> f = file(server, key(parts[0]));
		if (f == null) throw new NoSuchElementException("no file " + parts[0]);
		String type = java.net.URLConnection.guessContentTypeFromName(str(f, "fileName"));
		call.ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
		return (byte[]) f.get("bytes");
	}

	// ---- lookups other areas may use -----------------------------------------------------------

	/** Adds a seed's rows to the shared tables; a file row's bytes are its text, or the file named by source. */
	static void addSeedRows(CompanyServer server, Map<String, Object> seed, String... tables) throws IOException {
		for (String name : tables) {
			for (Map<String, Object> row : maps(seed, name)) {
				Map<String, Object> copy = new LinkedHashMap<>(row);
				if ("files".equals(name)) {
					copy.put("bytes", copy.containsKey("source") ? Files.readAllBytes(server.filesDir().resolve(str(copy, "source")))
							: str(copy, "text").getBytes(StandardCharsets.UTF_8));
					copy.remove("text");
					copy.remove("source");
				}
				server.table(name).add(copy);
			}
		}
	}

	/** A snapshot of a table, safe to iterate. */
	static List<Map<String, Object>> rows(CompanyServer server, String table) {
		List<Map<String, Object>> t = server.table(table);
		synchronized (t) {
			return new ArrayList<>(t);
		}
	}

	static Map<String, Object> cabinet(CompanyServer server, long cabinetKey) {
		for (Map<String, Object> c : rows(server, "cabinets")) {
			if (c.get("cabinetKey") != null && key(c.get("cabinetKey")) == cabinetKey) return c;
		}
		return null;
	}

	/** The cabinet of a user with this system code and job kind (e.g. his AMR_ inbox), or null. */
	static Map<String, Object> systemCabinet(CompanyServer server, long addressKey, String jobkindId, String systemCabinetCode) {
		for (Map<String, Object> c : rows(server, "cabinets")) {
			if (key(c.get("creAddressKey")) == addressKey && jobkindId.equals(c.get("jobkindId")) && systemCabinetCode.equals(c.get("systemCabinetCode"))) return c;
		}
		return null;
	}

	static Map<String, Object> contents(CompanyServer server, long contentsKey) {
		for (Map<String, Object> c : rows(server, "contents")) {
			if (key(c.get("contentsKey")) == contentsKey) return c;
		}
		return null;
	}

	static Map<String, Object> file(CompanyServer server, long fileKey) {
		for (Map<String, Object> f : rows(server, "files")) {
			if (key(f.get("fileKey")) == fileKey) return f;
		}
		return null;
	}

	static List<Map<String, Object>> files(CompanyServer server, Map<String, Object> c) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Object k : list(c, "attachFileList")) {
			Map<String, Object> f = file(server, key(k));
			if (f != null) out.add(f);
		}
		return out;
	}

	static List<Map<String, Object>> comments(CompanyServer server, Map<String, Object> c) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> m : rows(server, "comments")) {
			if (key(m.get("contentsKey")) == key(c.get("contentsKey"))) out.add(m);
		}
		return out;
	}

	static int count(CompanyServer server, long cabinetKey) {
		int n = 0;
		for (Map<String, Object> c : rows(server, "contents")) {
			if (key(c.get("cabinetKey")) == cabinetKey) n++;
		}
		return n;
	}

	/** New for the viewer: the cabinet holds a content someone else wrote that the viewer has not read. */
	static boolean newSticker(CompanyServer server, Map<String, Object> cabinet, long me) {
		if (cabinet.get("cabinetKey") == null) return false;
		for (Map<String, Object> c : rows(server, "contents")) {
			if (key(c.get("cabinetKey")) == key(cabinet.get("cabinetKey")) && key(c.get("creAddressKey")) != me && !keys(c, "readAddressKeyList").contains(me)) return true;
		}
		return false;
	}

	/** Login's cabinetNewStickerList: the user's cabinets with new contents (approvals as COMP, as the app files them). */
	static List<Object> newStickerList(CompanyServer server, long me) {
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> c : rows(server, "cabinets")) {
			if (c.get("cabinetKey") != null && mayRead(c, me) && newSticker(server, c, me)) {
				out.add(obj("cabinetKey", str(c, "cabinetKey"), "newStickerYn", "true", "jobkindId", "APPR".equals(c.get("jobkindId")) ? "COMP" : c.get("jobkindId"),
						"systemCabinetCode", str(c, "systemCabinetCode")));
			}
		}
		return out;
	}

	/** The owner, a joined member or anyone the cabinet is shared with may read it. */
	static boolean mayRead(Map<String, Object> cabinet, long me) {
		return key(cabinet.get("creAddressKey")) == me || keys(cabinet, "joinAddressKeyList").contains(me) || shareEntry(cabinet, me) != null;
	}

	static String authInfo(Map<String, Object> cabinet, long me) {
		if (key(cabinet.get("creAddressKey")) == me) return String.valueOf(cabinet.getOrDefault("accessAuthInfo", "000011110"));
		Map<String, Object> s = shareEntry(cabinet, me);
		return s == null ? "000000000" : String.valueOf(s.getOrDefault("accessAuthInfo", "000000110"));
	}

	private static Map<String, Object> shareEntry(Map<String, Object> cabinet, long me) {
		for (Map<String, Object> s : maps(cabinet, "shareList")) {
			if (key(s.get("accessKey")) == me) return s;
		}
		return null;
	}

	/** The job kind the tables keep: COMP is kept as APPR, the company menu MYCOMP lists COP_. */
	static String kindOf(String jobkindId) {
		return "COMP".equals(jobkindId) ? "APPR" : "MYCOMP".equals(jobkindId) ? "COP_" : jobkindId;
	}

	private static boolean image(Map<String, Object> c) {
		return "FILE".equals(c.get("jobkindId")) && str(c, "contentsTitle").toLowerCase().matches(".*\\.(png|jpe?g|gif|bmp)");
	}

	private static String person(Map<String, Object> u) {
		return u == null ? "" : (str(u, "lastName") + str(u, "firstName") + " " + str(u, "firstName") + " " + str(u, "lastName") + " " + str(u, "email")).toLowerCase();
	}

	private static String text(String html) {
		return html.replaceAll("<[^>]*>", " ");
	}

	private static String digits(String s) {
		return s.replaceAll("\\D", "");
	}

	static long key(Object value) {
		if (value instanceof Number n) return n.longValue();
		String s = String.valueOf(value).trim();
		return s.isEmpty() || "null".equals(s) ? 0 : Long.parseLong(s);
	}

	static List<Long> keys(Map<String, Object> row, String field) {
		List<Long> out = new ArrayList<>();
		for (Object o : list(row, field)) out.add(key(o));
		return out;
	}
}
