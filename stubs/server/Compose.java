/*
 * STAND-IN, not the real thing: one area of the CompanyServer stand-in: compose, drafts, uploads of attachments, content actions and approvals.
 * Answers are computed from the request and the data the stand-in keeps.
 * It writes the shared tables that Documents.java describes ("contents", "files"): a sent mail is a row in the
 * sender's sent box and one in each recipient's inbox, sharing their documentKey; a saved content is a row in its
 * cabinet; a removed one goes to its owner's trash (remembering trashFromCabinetKey) and back; an approval's
 * copies move between the boxes of the drafter and the line members as the line is signed.
 */
package stubs;

import static stubs.CompanyServer.list;
import static stubs.CompanyServer.maps;
import static stubs.CompanyServer.obj;
import static stubs.CompanyServer.str;
import static stubs.Documents.key;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

final class Compose implements CompanyServer.Area {
	private static final String SEEDADDR = "/evroria/seedaddr/seedaddr.";

	private final CompanyServer server;
	private final Map<String, Object> seed;

	Compose(CompanyServer server) throws IOException {
		this.server = server;
		seed = server.seed("compose");
	}

	@Override
	public Object answer(CompanyServer.Call call) throws IOException {
		if (!"POST".equals(call.method) || !call.path.startsWith(SEEDADDR)) return null;
		return switch (call.path.substring(SEEDADDR.length())) {
			case "uploadAttachFile" -> uploadAttachFile(call);
			case "getSourceData" -> sourceData(call);
			case "getProjectStatusList" -> obj("projectStatusList", seed.getOrDefault("projectStatusList", List.of()));
			case "sendEmail" -> obj("result", obj("result", sendEmail(call)));
			case "savePlaneContents" -> obj("result", obj("resultKey", save(call, false)));
			case "saveDraftContents" -> obj("result", obj("resultKey", save(call, true)));
			case "moveContents" -> obj("result", take(call, true));
			case "copyContents" -> obj("result", take(call, false));
			case "removeContentsList" -> obj("result", remove(call));
			case "restoreContents" -> obj("result", restore(call));
			case "determineApproval" -> obj("result", determineApproval(call));
			case "determineBatchApproval" -> obj("result", batchApproval(call));
			case "cancelDetermineApproval" -> obj("result", cancelApproval(call));
			default -> null;
		};
	}

	/** Multipart upload (part uploadFile): a new row of "files"; the answer names it and its URLs. */
	private Map<String, Object> uploadAttachFile(CompanyServer.Call call) {
		CompanyServer.Upload upload = call.files.get("uploadFile");
		if (upload == null) throw new IllegalArgumentException("no uploadFile part");
		Map<String, Object> row = obj("fileKey", server.nextKey(), "fileName", upload.fileName(), "bytes", upload.bytes(),
				"creAddressKey", call.addressKey(), "fileSize", (long) upload.bytes().length);
		server.table("files").add(row);
		return obj("result", Documents.fileInfo(row, call.base()));
	}

	/**
	 * Autocomplete: people of the caller's company whose name, id or e-mail holds the text (kinds A, E, N
	 * ask for people, answered as kind A), and departments whose name holds it (kind D).
	 */
	private Map<String, Object> sourceData(CompanyServer.Call call) {
		Map<String, Object> p = call.param();
		String text = String.valueOf(p.getOrDefault("searchKeyValue", "")).replace('+', ' ').trim().toLowerCase();
		String kinds = String.valueOf(p.getOrDefault("searchKeyValueKind", "A"));
		boolean excludeSelf = Boolean.parseBoolean(String.valueOf(p.get("excludeSelfYn")));
		Map<String, Object> me = call.user();
		List<Object> result = new ArrayList<>();
		if (text.isEmpty()) return obj("result", result);
		for (Map<String, Object> company : CompanyServer.maps(server.data(), "companies")) {
			if (!CompanyServer.maps(company, "users").contains(me)) continue;
			Map<Object, String> departments = new LinkedHashMap<>();
			for (Map<String, Object> d : CompanyServer.maps(company, "departments")) {
				departments.put(CompanyServer.str(d, "departmentKey"), CompanyServer.str(d, "departmentName"));
				if (kinds.contains("D") && CompanyServer.str(d, "departmentName").toLowerCase().contains(text)) {
					result.add(obj("targetName", d.get("departmentName"), "targetEmail", "", "targetKind", "D", "targetKey", d.get("departmentKey"),
							"targetSubKey", d.get("departmentKey"), "posName", "", "departmentName", d.get("departmentName"), "fileEncPath", "",
							"userStatus", "", "companyName", company.get("svrName"), "employeeYn", 0));
				}
			}
			if (!kinds.contains("A") && !kinds.contains("E") && !kinds.contains("N")) continue;
			for (Map<String, Object> u : CompanyServer.maps(company, "users")) {
				String name = CompanyServer.str(u, "lastName") + CompanyServer.str(u, "firstName");
				String searched = (name + " " + u.get("firstName") + " " + u.get("lastName") + " " + u.get("id") + " " + u.get("email")).toLowerCase();
				if (!searched.contains(text) || (excludeSelf && u == me)) continue;
				result.add(obj("targetName", name, "targetEmail", u.get("email"), "targetKind", "A", "targetKey", u.get("addressKey"),
						"targetSubKey", u.get("addressKey"), "posName", u.get("posName"), "departmentName", departments.getOrDefault(CompanyServer.str(u, "departmentKey"), ""),
						"fileEncPath", "", "userStatus", "", "companyName", company.get("svrName"), "employeeYn", 1));
			}
		}
		return obj("result", result);
	}

	// ---- writing contents ------------------------------------------------------------------------

	/**
	 * A mail: a row in the sender's sent box and one in the inbox of each recipient (a department: each of its
	 * members), all with the sender's row's key as documentKey. False when a recipient is unknown or has no inbox.
	 */
	private boolean sendEmail(CompanyServer.Call call) {
		Map<String, Object> p = call.param();
		long me = call.addressKey();
		String kind = "SMSG".equals(p.get("jobkindId")) ? "SMSG" : "MAIL";
		Map<String, Object> sent = Documents.systemCabinet(server, me, kind, "SMSG".equals(kind) ? "ASMS" : "AMS_");
		List<Map<String, Object>> boxes = new ArrayList<>();
		for (String field : new String[] {"recvList", "ccList", "hccList"}) {
			for (Map<String, Object> r : maps(p, field)) {
				List<Long> users = people(r);
				if (users == null) return false;
				for (Long user : users) {
					Map<String, Object> inbox = Documents.systemCabinet(server, user, kind, "SMSG".equals(kind) ? "ASMR" : "AMR_");
					if (inbox == null) return false;
					if (!boxes.contains(inbox)) boxes.add(inbox);
				}
			}
		}
		if (sent == null || boxes.isEmpty()) return false;
		Map<String, Object> mail = obj("jobkindId", kind, "contentsTitle", str(p, "subject"), "contentsString", str(p, "body"), "creAddressKey", me,
				"attachFileList", keyList(p, "attachFileList"), "relationContentsKeyList", keyList(p, "relationContentsKeyList"),
				"recvList", recipients(p, "recvList"), "ccList", recipients(p, "ccList"), "hccList", recipients(p, "hccList"));
		long documentKey = key(add(mail, sent, 0).get("contentsKey"));
		for (Map<String, Object> inbox : boxes) add(new LinkedHashMap<>(mail), inbox, documentKey);
		return true;
	}

	/** The users a recipient entry names: a person (kind A or U) or the members of a department (kind D); null: unknown. */
	private List<Long> people(Map<String, Object> r) {
		List<Long> out = new ArrayList<>();
		String kind = str(r, "accessKind");
		if ("D".equals(kind)) {
			for (Map<String, Object> company : maps(server.data(), "companies")) {
				for (Map<String, Object> u : maps(company, "users")) {
					if (str(u, "departmentKey").equals(str(r, "accessKey"))) out.add(key(u.get("addressKey")));
				}
			}
		} else if (server.userByKey(key(r.get("accessKey"))) != null) {
			out.add(key(r.get("accessKey")));
		} else {
			return null;
		}
		return out;
	}

	private static List<Object> recipients(Map<String, Object> p, String field) {
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> r : maps(p, field)) out.add(obj("accessKey", key(r.get("accessKey")), "accessKind", str(r, "accessKind")));
		return out;
	}

	private static List<Object> keyList(Map<String, Object> p, String field) {
		List<Object> out = new ArrayList<>();
		for (Object k : list(p, field)) out.add(key(k));
		return out;
	}

	/** A new row of "contents" in the box, owned by the box's owner; documentKey 0: the row's own key. */
	private Map<String, Object> add(Map<String, Object> row, Map<String, Object> box, long documentKey) {
		long contentsKey = server.nextKey();
		row.put("contentsKey", contentsKey);
		row.put("cabinetKey", key(box.get("cabinetKey")));
		row.put("addressKey", key(box.get("creAddressKey")));
		row.put("creDate", System.currentTimeMillis());
		row.put("updDate", 0L);
		row.put("documentKey", documentKey == 0 ? contentsKey : documentKey);
		row.put("readAddressKeyList", new ArrayList<>(key(box.get("creAddressKey")) == key(row.get("creAddressKey")) ? List.of(row.get("creAddressKey")) : List.of()));
		server.table("contents").add(row);
		return row;
	}

	/**
	 * savePlaneContents into the cabinet the caller may write to, or saveDraftContents into the caller's draft box
	 * of the job kind. A contentsKey of the caller's own content edits it (and moves it there). Answers the key.
	 */
	private long save(CompanyServer.Call call, boolean draft) {
		Map<String, Object> p = call.param();
		long me = call.addressKey();
		String kind = Documents.kindOf(str(p, "jobkindId"));
		Map<String, Object> box = draft ? Documents.systemCabinet(server, me, kind, DRAFT_CODES.getOrDefault(kind, ""))
				: Documents.cabinet(server, key(p.get("cabinetKey")));
		if (box == null) throw new NoSuchElementException((draft ? "no draft box of " + kind : "no cabinet " + p.get("cabinetKey")) + " for " + me);
		if (!Documents.mayRead(box, me) || Documents.authInfo(box, me).charAt(5) != '1') throw new IllegalArgumentException("cabinet " + box.get("cabinetKey") + " is not writable by " + me);
		Map<String, Object> row = Documents.contents(server, key(p.getOrDefault("contentsKey", 0L)));
		if (row != null && key(row.get("creAddressKey")) != me) throw new IllegalArgumentException("content " + row.get("contentsKey") + " is not " + me + "'s");
		Map<String, Object> values = obj("jobkindId", kind, "contentsTitle", str(p, "MAIL".equals(kind) || "SMSG".equals(kind) ? "subject" : "title"),
				"contentsString", str(p, "body"), "creAddressKey", me, "attachFileList", keyList(p, "attachFileList"),
				"relationContentsKeyList", keyList(p, "relationContentsKeyList"));
		if ("null".equals(values.get("contentsTitle"))) values.put("contentsTitle", str(p, "title"));
		for (String field : new String[] {"recvList", "ccList", "hccList"}) {
			if (p.containsKey(field)) values.put(field, recipients(p, field));
		}
		if (p.containsKey("funcCheckinYn")) values.put("funcCheckinYn", p.get("funcCheckinYn"));
		if (p.get("planContents") instanceof Map<?, ?> plan && plan.containsKey("planFromDate")) {
			Map<String, Object> pc = new LinkedHashMap<>();
			for (String k : new String[] {"planFromDate", "planToDate", "fullDayYn", "repeatType", "repeatValue", "repeatWeekValue", "projectKindKey",
					"projectStatusKey", "projectTargetMmemberkey", "projectMemberList"}) {
				if (plan.containsKey(k)) pc.put(k, plan.get(k));
			}
			values.put("planContents", pc);
		}
		if (row == null) {
			row = add(values, box, 0);
		} else {
			row.putAll(values);
			row.put("cabinetKey", key(box.get("cabinetKey")));
			row.put("updDate", System.currentTimeMillis());
		}
		if (row.get("planContents") instanceof Map<?, ?>) {
			@SuppressWarnings("unchecked")
			Map<String, Object> pc = (Map<String, Object>) row.get("planContents");
			pc.put("planContentsKey", row.get("contentsKey"));
		}
		return key(row.get("contentsKey"));
	}

	/** Draft box of each job kind (Main_Cabinet_list.__getDraftCabinetKey names the same). */
	private static final Map<String, String> DRAFT_CODES = Map.of("MAIL", "AMT_", "SMSG", "ASMT", "COP_", "APT_", "CALE", "ACT_", "ISSU", "IST_");
	/** Trash box of each job kind. */
	private static final Map<String, String> TRASH_CODES = Map.of("MAIL", "AMTB", "APPR", "AATB", "ADDR", "ADTB", "FILE", "AFTB", "COP_", "APTB");

	// ---- moving, copying, removing, restoring ------------------------------------------------------

	/** takeContentsList [{sourceCabinetKey, contentsKey, targetCabinetKey}]: moved, or copied as new rows. */
	private boolean take(CompanyServer.Call call, boolean move) {
		long me = call.addressKey();
		for (Map<String, Object> t : maps(call.param(), "takeContentsList")) {
			Map<String, Object> row = own(key(t.get("contentsKey")), key(t.get("sourceCabinetKey")), me);
			Map<String, Object> target = Documents.cabinet(server, key(t.get("targetCabinetKey")));
			if (target == null || !Documents.mayRead(target, me) || Documents.authInfo(target, me).charAt(5) != '1') {
				throw new IllegalArgumentException("cabinet " + t.get("targetCabinetKey") + " is not writable by " + me);
			}
			if (move) {
				row.put("cabinetKey", key(target.get("cabinetKey")));
				row.put("addressKey", key(target.get("creAddressKey")));
			} else {
				Map<String, Object> copy = new LinkedHashMap<>(row);
				long creDate = key(row.get("creDate"));
				add(copy, target, 0).put("creDate", creDate);
			}
		}
		return true;
	}

	/** The content in that cabinet, which the caller may see; else NoSuchElementException. */
	private Map<String, Object> own(long contentsKey, long cabinetKey, long me) {
		Map<String, Object> row = Documents.contents(server, contentsKey);
		Map<String, Object> box = row == null ? null : Documents.cabinet(server, key(row.get("cabinetKey")));
		if (row == null || key(row.get("cabinetKey")) != cabinetKey || !Documents.mayRead(box, me)) {
			throw new NoSuchElementException("no content " + contentsKey + " in cabinet " + cabinetKey + " for " + me);
		}
		return row;
	}

	/** Contents of a cabinet go to its owner's trash of the job kind; out of a trash (or with none) they are deleted. */
	private boolean remove(CompanyServer.Call call) {
		Map<String, Object> p = call.param();
		long me = call.addressKey();
		long source = key(p.get("sourceCabinetKey"));
		Map<String, Object> box = Documents.cabinet(server, source);
		for (Object k : list(p, "contentsKeyList")) {
			Map<String, Object> row = own(key(k), source, me);
			Map<String, Object> trash = Documents.systemCabinet(server, key(box.get("creAddressKey")), Documents.kindOf(str(row, "jobkindId")),
					TRASH_CODES.getOrDefault(Documents.kindOf(str(row, "jobkindId")), ""));
			if (trash == null || key(trash.get("cabinetKey")) == source) {
				server.table("contents").remove(row);
			} else {
				row.put("trashFromCabinetKey", source);
				row.put("cabinetKey", key(trash.get("cabinetKey")));
			}
		}
		return true;
	}

	/** Contents of a trash go back to the cabinet they were removed from (else the owner's first box of the kind). */
	private boolean restore(CompanyServer.Call call) {
		Map<String, Object> p = call.param();
		long me = call.addressKey();
		long trash = key(p.get("cabinetKey"));
		for (Object k : list(p, "contentsKeyList")) {
			Map<String, Object> row = own(key(k), trash, me);
			Map<String, Object> back = Documents.cabinet(server, key(row.getOrDefault("trashFromCabinetKey", 0L)));
			if (back == null) {
				String kind = Documents.kindOf(str(row, "jobkindId"));
				back = Documents.systemCabinet(server, key(row.get("addressKey")), kind, INBOX_CODES.getOrDefault(kind, ""));
			}
			if (back == null) throw new NoSuchElementException("no cabinet to restore " + k + " to");
			row.put("cabinetKey", key(back.get("cabinetKey")));
			row.remove("trashFromCabinetKey");
		}
		return true;
	}

	/** The first box of a job kind, for a restored content whose cabinet is gone. */
	private static final Map<String, String> INBOX_CODES = Map.of("MAIL", "AMR_", "APPR", "AAD_", "ADDR", "ADMY", "FILE", "AFAT", "COP_", "CCN_");

	// ---- approvals ---------------------------------------------------------------------------------

	/**
	 * The approval line as the approver edited it (OOApprovalLine.changeObj): the caller may only sign or
	 * return the lines that are his (accessKey, or dAddressKey / jAddressKey as proxy), in turn. False otherwise.
	 */
	private boolean determineApproval(CompanyServer.Call call) {
		Map<String, Object> p = call.param();
		long me = call.addressKey();
		Map<String, Object> row = Documents.contents(server, key(p.get("contentsKey")));
		if (row == null || !"APPR".equals(row.get("jobkindId"))) throw new NoSuchElementException("no approval " + p.get("contentsKey"));
		List<Map<String, Object>> line = maps(row, "approvalMemberList");
		List<Map<String, Object>> edited = maps(p, "newMeberApprovalList");
		if (edited.size() != line.size()) return false;
		List<Map<String, Object>> signed = new ArrayList<>();
		for (int i = 0; i < line.size(); i++) {
			Map<String, Object> was = line.get(i), now = edited.get(i);
			if (key(was.get("accessKey")) != key(now.get("accessKey"))) return false;
			if (key(was.get("approvalStatus")) == key(now.get("approvalStatus"))) continue;
			if (key(now.get("approvalStatus")) != 91 || !mine(was, me) || !inTurn(line, was)) return false;
			signed.add(was);
		}
		if (signed.isEmpty()) return false;
		for (Map<String, Object> l : signed) sign(l, me, 91);
		placeApprovalCopies(row);
		return true;
	}

	/** determineBatchApproval: the caller's line of each listed approval is signed with approvalStatus. */
	private boolean batchApproval(CompanyServer.Call call) {
		Map<String, Object> p = call.param();
		long me = call.addressKey();
		if (key(p.get("apprAddressKey")) != me) throw new IllegalArgumentException("apprAddressKey is not the caller");
		boolean all = true;
		for (Object k : list(p, "contentsKeyList")) {
			Map<String, Object> row = Documents.contents(server, key(k));
			if (row == null) throw new NoSuchElementException("no approval " + k);
			Map<String, Object> mine = null;
			for (Map<String, Object> l : maps(row, "approvalMemberList")) {
				if (mine(l, me) && key(l.get("approvalStatus")) != 91 && inTurn(maps(row, "approvalMemberList"), l)) mine = l;
			}
			if (mine == null) {
				all = false;
				continue;
			}
			sign(mine, me, key(p.getOrDefault("approvalStatus", "91")));
			placeApprovalCopies(row);
		}
		return all;
	}

	/** The caller's last sign is taken back while the next step has not signed yet. */
	private boolean cancelApproval(CompanyServer.Call call) {
		long me = call.addressKey();
		Map<String, Object> row = Documents.contents(server, key(call.param().get("contentsKey")));
		if (row == null || !"APPR".equals(row.get("jobkindId"))) throw new NoSuchElementException("no approval " + call.param().get("contentsKey"));
		List<Map<String, Object>> line = maps(row, "approvalMemberList");
		Map<String, Object> mine = null;
		for (Map<String, Object> l : line) {
			if (key(l.get("approvalStatus")) == 91 && key(l.getOrDefault("signAddressKey", l.get("accessKey"))) == me && key(l.get("lineStep")) > 1) mine = l;
		}
		if (mine == null) return false;
		for (Map<String, Object> l : line) {
			if (key(l.get("lineStep")) > key(mine.get("lineStep")) && key(l.get("approvalStatus")) == 91) return false;
		}
		mine.put("approvalStatus", 0L);
		mine.put("signDate", null);
		mine.remove("signAddressKey");
		placeApprovalCopies(row);
		return true;
	}

	private static boolean mine(Map<String, Object> l, long me) {
		return key(l.get("accessKey")) == me || key(l.get("dAddressKey")) == me || key(l.get("jAddressKey")) == me;
	}

	/** Every line of an earlier step is signed. */
	private static boolean inTurn(List<Map<String, Object>> line, Map<String, Object> l) {
		for (Map<String, Object> o : line) {
			if (key(o.get("lineStep")) < key(l.get("lineStep")) && key(o.get("approvalStatus")) != 91) return false;
		}
		return true;
	}

	private static void sign(Map<String, Object> l, long me, long status) {
		l.put("approvalStatus", status);
		l.put("signDate", System.currentTimeMillis());
		l.put("signAddressKey", me);
	}

	/**
	 * Every copy of an approval shares the line (one list), and each member's copy is in the box its state gives:
	 * all signed: completed (AAE_); the member's turn: to approve (AAD_); otherwise in progress (AAI_). A member
	 * whose turn it is and who has no copy gets one.
	 */
	private void placeApprovalCopies(Map<String, Object> first) {
		long documentKey = key(first.getOrDefault("documentKey", first.get("contentsKey")));
		List<Map<String, Object>> copies = new ArrayList<>();
		for (Map<String, Object> c : Documents.rows(server, "contents")) {
			if ("APPR".equals(c.get("jobkindId")) && key(c.getOrDefault("documentKey", c.get("contentsKey"))) == documentKey) copies.add(c);
		}
		List<Map<String, Object>> line = maps(first, "approvalMemberList");
		boolean done = line.stream().allMatch(l -> key(l.get("approvalStatus")) == 91);
		List<Long> owners = new ArrayList<>();
		for (Map<String, Object> c : copies) {
			c.put("approvalMemberList", line);
			owners.add(key(c.get("addressKey")));
		}
		for (Map<String, Object> l : line) {
			long member = key(l.get("accessKey"));
			boolean turn = !done && key(l.get("approvalStatus")) != 91 && inTurn(line, l);
			if (turn && !owners.contains(member)) {
				Map<String, Object> box = Documents.systemCabinet(server, member, "APPR", "AAD_");
				if (box == null) continue;
				Map<String, Object> copy = new LinkedHashMap<>(first);
				long creDate = key(first.get("creDate"));
				add(copy, box, documentKey).put("creDate", creDate);
				copies.add(copy);
				owners.add(member);
			}
		}
		for (Map<String, Object> c : copies) {
			long owner = key(c.get("addressKey"));
			boolean turn = line.stream().anyMatch(l -> key(l.get("accessKey")) == owner && key(l.get("approvalStatus")) != 91 && inTurn(line, l));
			Map<String, Object> box = Documents.systemCabinet(server, owner, "APPR", done ? "AAE_" : turn ? "AAD_" : "AAI_");
			if (box != null) c.put("cabinetKey", key(box.get("cabinetKey")));
		}
	}
}
