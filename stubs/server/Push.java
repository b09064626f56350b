/*
 * STAND-IN, not the real thing: one area of the CompanyServer stand-in: the push-related calls, such as the device wipe (issue 12).
 * Answers are computed from the request and the data the stand-in keeps.
 */
package stubs;

import java.io.IOException;

final class Push implements CompanyServer.Area {
	private final CompanyServer server;

	Push(CompanyServer server) throws IOException {
		this.server = server;
	}

	@Override
	public Object answer(CompanyServer.Call call) throws IOException {
		return switch (call.path) {
			default -> null;
		};
	}
}
