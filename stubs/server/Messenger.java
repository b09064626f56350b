/*
 * STAND-IN, not the real thing: one area of the CompanyServer stand-in: the messenger calls im.* and the organisation chart (issue 7).
 * Answers are computed from the request and the data the stand-in keeps.
 */
package stubs;

import java.io.IOException;

final class Messenger implements CompanyServer.Area {
	private final CompanyServer server;

	Messenger(CompanyServer server) throws IOException {
		this.server = server;
	}

	@Override
	public Object answer(CompanyServer.Call call) throws IOException {
		return switch (call.path) {
			default -> null;
		};
	}
}
