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
import java.util.Map;
import java.util.NoSuchElementException;

final class Compose implements CompanyServer.Area {
	private static final String SEEDADDR = "/evroria/seedaddr/seedaddr.";
	private static final String ATTACH = "/evroria/upload/attach/";

	private final CompanyServer server;

	Compose(CompanyServer server) throws IOException {
		this.server = server;
	}

	@Override
	public Object answer(CompanyServer.Call call) throws IOException {
		if (call.path.startsWith(ATTACH) && "GET".equals(call.method)) return attachedFile(call);
		if (!"POST".equals(call.method) || !call.path.startsWith(SEEDADDR)) return null;
		return switch (call.path.substring(SEEDADDR.length())) {
			case "uploadAttachFile" -> uploadAttachFile(call);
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
