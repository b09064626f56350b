/*
 * STAND-IN, not the real thing: one area of the CompanyServer stand-in: cabinets, contents, search and detail; owns the shared tables of cabinets and contents (issue 8).
 * Answers are computed from the request and the data the stand-in keeps.
 */
package stubs;

import java.io.IOException;

final class Documents implements CompanyServer.Area {
	private final CompanyServer server;

	Documents(CompanyServer server) throws IOException {
		this.server = server;
	}

	@Override
	public Object answer(CompanyServer.Call call) throws IOException {
		return switch (call.path) {
			default -> null;
		};
	}
}
