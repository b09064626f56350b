/*
 * STAND-IN, not the real thing: one area of the CompanyServer stand-in: the file drive, downloads and the pages the web views load.
 * Answers are computed from the request and the data the stand-in keeps.
 *
 * Calls: seedaddr.makeFiledriveContents (multipart: a photo becomes a FILE content of the cabinet), seedaddr.uploadFormAttachFile
 * (multipart: a photo of a web form), seedaddr.downloadAttachFile (the bytes of a file by its key), seedaddr.downloadDrmFileByFileKey
 * (where a file can be fetched). Pages (plain HTML calling the page bridge "androidm"): mobile.nameCardPopupNew (a user's name
 * card) and seedaddr.mobilePhotoRoomWriter (a photo post with its attached files). Rows are those of the shared tables described in
 * Documents.java (which also serves a file's bytes by its fileUrl).
 */
package stubs;

import static stubs.CompanyServer.obj;
import static stubs.CompanyServer.str;
import static stubs.Documents.html;
import static stubs.Documents.page;

import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

final class FileDrive implements CompanyServer.Area {
	private static final String SEEDADDR = "/evroria/seedaddr/seedaddr.";

	private final CompanyServer server;

	FileDrive(CompanyServer server) throws IOException {
		this.server = server;
		Map<String, Object> seed = server.seed("filedrive");
		Documents.addSeedRows(server, seed, "cabinets", "contents", "files");
	}

	@Override
	public Object answer(CompanyServer.Call call) throws IOException {
		if ("GET".equals(call.method)) {
			return switch (call.path) {
				case "/evroria/mobile/mobile.nameCardPopupNew" -> nameCard(call);
				case SEEDADDR + "mobilePhotoRoomWriter" -> photoRoomWriter(call);
				default -> null;
			};
		}
		if (!"POST".equals(call.method) || !call.path.startsWith(SEEDADDR)) return null;
		return switch (call.path.substring(SEEDADDR.length())) {
			case "makeFiledriveContents" -> makeFiledriveContents(call);
			case "uploadFormAttachFile" -> uploadFormAttachFile(call);
			case "downloadAttachFile" -> {
				call.user();
				yield fileBytes(call, str(call.param(), "fileKey"));
			}
			case "downloadDrmFileByFileKey" -> downloadDrmFile(call);
			default -> null;
		};
	}

	/** A photo (part uploadFile) becomes a new FILE content of the cabinet param.cabinetKey, titled by its file name. */
	private Map<String, Object> makeFiledriveContents(CompanyServer.Call call) {
		long addressKey = call.addressKey();
		Object cabinetKey = call.param().get("cabinetKey");
		Map<String, Object> cabinet = cabinetKey == null ? null : Documents.cabinet(server, Documents.key(cabinetKey));
		if (cabinet == null || !"FILE".equals(cabinet.get("jobkindId")) || Documents.key(cabinet.get("creAddressKey")) != addressKey) {
			throw new IllegalArgumentException("no file drive cabinet " + cabinetKey + " of " + addressKey);
		}
		Map<String, Object> file = keep(call, addressKey);
		long contentsKey = server.nextKey();
		Map<String, Object> contents = obj("contentsKey", contentsKey, "cabinetKey", cabinet.get("cabinetKey"), "jobkindId", "FILE",
				"contentsTitle", file.get("fileName"), "contentsString", "", "creAddressKey", addressKey, "addressKey", addressKey,
				"creDate", System.currentTimeMillis(), "updDate", 0L, "readAddressKeyList", new ArrayList<>(List.of(addressKey)),
				"attachFileList", new ArrayList<>(List.of(file.get("fileKey"))), "documentKey", contentsKey);
		server.table("contents").add(contents);
		return obj("result", obj("contentsKey", contentsKey, "fileKey", file.get("fileKey")));
	}

	/** A photo of a web form (CvsGalleyActivity): kept like an attachment; the form maps it by mappingFileKey. */
	private Map<String, Object> uploadFormAttachFile(CompanyServer.Call call) {
		Map<String, Object> file = keep(call, call.addressKey());
		Map<String, Object> result = Documents.fileInfo(file, call.base());
		result.put("targetKind", "FORM");
		result.put("mappingFileKey", server.nextKey());
		return obj("result", result);
	}

	/** The uploaded part uploadFile as a new row of table "files". */
	private Map<String, Object> keep(CompanyServer.Call call, long addressKey) {
		CompanyServer.Upload upload = call.files.get("uploadFile");
		if (upload == null) throw new IllegalArgumentException("no uploadFile part");
		Map<String, Object> row = obj("fileKey", server.nextKey(), "fileName", upload.fileName(), "bytes", upload.bytes(), "creAddressKey", addressKey);
		server.table("files").add(row);
		return row;
	}

	/** Where the file of param.fileKey can be fetched (the app then opens it). */
	private Map<String, Object> downloadDrmFile(CompanyServer.Call call) {
		call.user();
		Map<String, Object> info = Documents.fileInfo(file(call.param().get("fileKey")), call.base());
		return obj("ooFile", obj("fileKey", info.get("fileKey"), "fileName", info.get("fileName"), "fileUrl", info.get("fileUrl")));
	}

	/** The bytes of a file, with its type. */
	private byte[] fileBytes(CompanyServer.Call call, String fileKey) {
		Map<String, Object> file = file(fileKey);
		String type = URLConnection.guessContentTypeFromName(str(file, "fileName"));
		call.ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
		return (byte[]) file.get("bytes");
	}

	private Map<String, Object> file(Object fileKey) {
		Map<String, Object> file = Documents.file(server, Documents.key(fileKey));
		if (file == null) throw new NoSuchElementException("no file " + fileKey);
		return file;
	}

	/** A user's name card, with the bridge commands to write to or call on them (no CLOSE: the popup's back arrow closes it). */
	private String nameCard(CompanyServer.Call call) {
		Map<String, Object> user = server.userByKey(call.form.get("accessKey"));
		if (user == null) throw new NoSuchElementException("unknown accessKey " + call.form.get("accessKey"));
		String name = str(user, "lastName") + " " + str(user, "firstName");
		String email = str(user, "email");
		return page("Name card", "<h3 id=\"name\">" + html(name) + "</h3>\n<p id=\"position\">" + html(str(user, "posName")) + "</p>\n"
				+ "<p id=\"email\">" + html(email) + "</p>\n"
				+ button("mail", "Mail", "SENDTO", "MAIL", email, "")
				+ button("message", "Message", "SENDTO", "SMSG", email, "")
				+ button("chat", "Chat", "SENDTO", "CHAT", str(user, "addressKey"), ""));
	}

	/**
	 * A new photo post of the caller: the app's attach bar (resultFileUpload) and camera (resultCallCamera) hand the page the keys of
	 * the uploaded files, which it lists; closing reloads the opener.
	 */
	private String photoRoomWriter(CompanyServer.Call call) {
		Map<String, Object> user = call.user();
		return page("Photo post", "<p id=\"writer\">" + html(str(user, "lastName") + " " + str(user, "firstName")) + "</p>\n<ul id=\"files\"></ul>\n"
				+ "<script>\nfunction addFile(name, key) { var li = document.createElement('li'); li.textContent = name; li.setAttribute('data-key', key);"
				+ " document.getElementById('files').appendChild(li); }\n"
				+ "function resultFileUpload(b64) { var list = JSON.parse(atob(b64));"
				+ " for (var i = 0; i < list.length; i++) addFile(list[i].fileName, list[i].fileKey); }\n"
				+ "function resultCallCamera(fileKey) { addFile('photo ' + fileKey, fileKey); }\n</script>\n"
				+ button("close", "Close", "CLOSE", "RELOAD_ON", call.form.getOrDefault("viewId", ""), ""));
	}

	/** A button that calls androidm.reqCommand(type, subType, param1, param2), as the app's pages do. */
	private static String button(String id, String label, String... args) {
		StringBuilder call = new StringBuilder("androidm.reqCommand(");
		for (int i = 0; i < args.length; i++) call.append(i > 0 ? "," : "").append('\'').append(html(args[i].replace("\\", "\\\\").replace("'", "\\'"))).append('\'');
		return "<button id=\"" + id + "\" onclick=\"" + call + ")\">" + label + "</button>\n";
	}
}
