/*
 * STAND-IN, not the real thing: one area of the CompanyServer stand-in: compose, drafts, uploads of attachments, content actions and approvals (issue 9).
 * Answers are computed from the request and the data the stand-in keeps.
 *
 * Table "files" (rows kept here, read by other areas): fileKey (long), fileName, fileSize (text, bytes),
 * fileUrl and thumFileUrl (GET URLs of the bytes, /evroria/upload/attach/<fileKey>.<ext>), fileEncPath
 * (same URL), addressKey (the uploader), bytes (byte[], never written out as JSON).
 */
package stubs;

import static stubs.CompanyServer.obj;

import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

final class Compose implements CompanyServer.Area {
	private static final String SEEDADDR = "/evroria/seedaddr/seedaddr.";
	private static final String ATTACH = "/evroria/upload/attach/";

	private final CompanyServer server;
	private final Map<String, Object> seed;

	Compose(CompanyServer server) throws IOException {
		this.server = server;
		seed = server.seed("compose");
	}

	@Override
	public Object answer(CompanyServer.Call call) throws IOException {
		if (call.path.startsWith(ATTACH) && "GET".equals(call.method)) return attachedFile(call);
		if (!"POST".equals(call.method) || !call.path.startsWith(SEEDADDR)) return null;
		return switch (call.path.substring(SEEDADDR.length())) {
			case "uploadAttachFile" -> uploadAttachFile(call);
			case "getSourceData" -> sourceData(call);
			case "getProjectStatusList" -> obj("projectStatusList", seed.getOrDefault("projectStatusList", List.of()));
			default -> null;
		};
	}

	/** Multipart upload (part uploadFile): kept in table "files"; the answer names it by a new key. */
	private Map<String, Object> uploadAttachFile(CompanyServer.Call call) {
		CompanyServer.Upload upload = call.files.get("uploadFile");
		if (upload == null) throw new IllegalArgumentException("no uploadFile part");
		long fileKey = server.nextKey();
		String name = upload.fileName();
		String url = call.base() + ATTACH + fileKey + (name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')) : ".bin");
		Map<String, Object> row = obj("fileKey", fileKey, "fileName", name, "fileSize", String.valueOf(upload.bytes().length),
				"fileUrl", url, "thumFileUrl", url, "fileEncPath", url, "addressKey", call.addressKey());
		server.table("files").add(row);
		Map<String, Object> result = new java.util.LinkedHashMap<>(row);
		row.put("bytes", upload.bytes());
		return obj("result", result);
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

	/** GET of an uploaded file by the URL its upload answered. */
	private byte[] attachedFile(CompanyServer.Call call) {
		String key = call.path.substring(ATTACH.length()).replaceAll("\\..*", "");
		Map<String, Object> row = file(key);
		String type = URLConnection.guessContentTypeFromName(CompanyServer.str(row, "fileName"));
		call.ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
		return (byte[]) row.get("bytes");
	}

	private Map<String, Object> file(Object fileKey) {
		synchronized (server.table("files")) {
			for (Map<String, Object> row : server.table("files")) {
				if (CompanyServer.str(row, "fileKey").equals(String.valueOf(fileKey))) return row;
			}
		}
		throw new NoSuchElementException("no file " + fileKey);
	}
}
