/*
 * STAND-IN, not the real thing: one area of the CompanyServer stand-in: the session calls beyond login: logout, push on/off, base area.
 * Answers are computed from the request and the data the stand-in keeps.
 */
package stubs;

import static stubs.CompanyServer.maps;
import static stubs.CompanyServer.obj;
import static stubs.CompanyServer.str;

import java.io.IOException;
import java.util.Map;
import java.util.NoSuchElementException;

final class Session implements CompanyServer.Area {
	private final CompanyServer server;

	Session(CompanyServer server) throws IOException {
		this.server = server;
	}

	@Override
	public Object answer(CompanyServer.Call call) throws IOException {
		return switch (call.path) {
			case "/evroria/seedsys/seedsys.logOffAddressUDID" -> logOff(call);
			case "/evroria/seedaddr/seedaddr.changeMobileNoti" -> changeMobileNoti(call);
			case "/evroria/seedaddr/seedaddr.updateBaseArea" -> updateBaseArea(call);
			default -> null;
		};
	}

	/** Logout of one device (OOReqLogOut): the user's device with that UDID is forgotten, so no push goes to it. */
	private Map<String, Object> logOff(CompanyServer.Call call) {
		Map<String, Object> user = server.userByKey(call.form.get("addressKey"));
		if (user == null) throw new NoSuchElementException("unknown addressKey " + call.form.get("addressKey"));
		if (!str(user, "id").equals(call.form.get("addressId"))) throw new IllegalArgumentException("addressId is not this user's");
		Map<Long, Map<String, Object>> devices = server.devices();
		Long key = ((Number) user.get("addressKey")).longValue();
		Map<String, Object> device = devices.get(key);
		boolean removed = device != null && str(device, "UDID").equals(call.form.get("UDID")) && devices.remove(key, device);
		return obj("result", removed);
	}

	/** Push on/off for the device the user logged in from (OOReqChangeMobileNoti): answers the notiYn now kept. */
	private Map<String, Object> changeMobileNoti(CompanyServer.Call call) {
		Map<String, Object> device = server.devices().get(call.addressKey());
		if (device == null || !str(device, "UDID").equals(call.form.get("UDID"))) {
			throw new NoSuchElementException("no logged-in device " + call.form.get("UDID"));
		}
		device.put("notiYn", !"false".equals(call.form.get("notiYn")));
		return obj("notiYn", device.get("notiYn"));
	}

	/** The user's base area (ConfigActivity): one of the company's areas; the next login answers it. */
	private Map<String, Object> updateBaseArea(CompanyServer.Call call) {
		Map<String, Object> user = call.user();
		Map<String, Object> p = call.param();
		for (Map<String, Object> company : maps(server.data(), "companies")) {
			if (!maps(company, "users").contains(user)) continue;
			for (Map<String, Object> area : maps(company, "areaList")) {
				if (!str(area, "areaKey").equals(String.valueOf(p.get("baseAreaKey")))) continue;
				user.put("areaKey", area.get("areaKey"));
				return obj("baseAreaKey", area.get("areaKey"), "utcDiffTime", area.get("utcDiffTime"), "globalAccel", p.get("globalAccel"));
			}
		}
		throw new IllegalArgumentException("no area " + p.get("baseAreaKey") + " in the user's company");
	}
}
