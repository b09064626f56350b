/*
 * STAND-IN, not the real thing: one area of the CompanyServer stand-in: the push-related calls, such as the device wipe.
 * Answers are computed from the request and the data the stand-in keeps.
 */
package stubs;

import static stubs.CompanyServer.obj;

import java.io.IOException;
import java.util.Map;
import java.util.NoSuchElementException;

final class Push implements CompanyServer.Area {
	private final CompanyServer server;

	Push(CompanyServer server) throws IOException {
		this.server = server;
	}

	@Override
	public Object answer(CompanyServer.Call call) throws IOException {
		return switch (call.path) {
			case "/evroria/admin/user/admin.clearAllMobile" -> clearAllMobile(call);
			default -> null;
		};
	}

	/**
	 * A wiped device (push !OFF / !OUT) asks to drop the mobile sessions of the user with form field
	 * addressKey; each wipe is kept as a row of the table "clearedMobiles". The app reads no answer.
	 */
	private Map<String, Object> clearAllMobile(CompanyServer.Call call) {
		String addressKey = call.form.get("addressKey");
		Map<String, Object> user = server.userByKey(addressKey);
		if (user == null) throw new NoSuchElementException("unknown addressKey " + addressKey);
		Map<String, Object> wipe = obj("clearKey", server.nextKey(), "addressKey", user.get("addressKey"), "time", System.currentTimeMillis());
		server.table("clearedMobiles").add(wipe);
		return wipe;
	}
}
