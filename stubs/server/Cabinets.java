/*
 * STAND-IN, not the real thing: one area of the CompanyServer stand-in: cabinet management, calendar and address book (issue 10).
 * Answers are computed from the request and the data the stand-in keeps.
 */
package stubs;

import java.io.IOException;

final class Cabinets implements CompanyServer.Area {
	private final CompanyServer server;

	Cabinets(CompanyServer server) throws IOException {
		this.server = server;
	}

	@Override
	public Object answer(CompanyServer.Call call) throws IOException {
		return switch (call.path) {
			default -> null;
		};
	}
}
