/*
 * STAND-IN, not the real thing: one area of the CompanyServer stand-in: the file drive, downloads and the pages the web views load (issue 11).
 * Answers are computed from the request and the data the stand-in keeps.
 */
package stubs;

import java.io.IOException;

final class FileDrive implements CompanyServer.Area {
	private final CompanyServer server;

	FileDrive(CompanyServer server) throws IOException {
		this.server = server;
	}

	@Override
	public Object answer(CompanyServer.Call call) throws IOException {
		return switch (call.path) {
			default -> null;
		};
	}
}
