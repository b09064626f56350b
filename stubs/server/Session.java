/*
 * STAND-IN, not the real thing: one area of the CompanyServer stand-in: the session calls beyond login: logout, push on/off, base area (issue 6).
 * Answers are computed from the request and the data the stand-in keeps.
 */
package stubs;

import java.io.IOException;

final class Session implements CompanyServer.Area {
	private final CompanyServer server;

	Session(CompanyServer server) throws IOException {
		this.server = server;
	}

	@Override
	public Object answer(CompanyServer.Call call) throws IOException {
		return switch (call.path) {
			default -> null;
		};
	}
}
