/*
 * STAND-IN, not the real thing: one area of the CompanyServer stand-in: compose, drafts, uploads of attachments, content actions and approvals (issue 9).
 * Answers are computed from the request and the data the stand-in keeps.
 */
package stubs;

import java.io.IOException;

final class Compose implements CompanyServer.Area {
	private final CompanyServer server;

	Compose(CompanyServer server) throws IOException {
		this.server = server;
	}

	@Override
	public Object answer(CompanyServer.Call call) throws IOException {
		return switch (call.path) {
			default -> null;
		};
	}
}
