/*
 * STAND-IN, not the real thing: one area of the CompanyServer stand-in: the messenger calls im.* and the organisation chart (issue 7).
 * Answers are computed from the request and the data the stand-in keeps: the organisation chart (messenger.json
 * "organization", its departments and users from company.json), each person's presence and phones ("people").
 */
package stubs;

import static stubs.CompanyServer.maps;
import static stubs.CompanyServer.obj;
import static stubs.CompanyServer.str;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Messenger implements CompanyServer.Area {
	private static final String IM = "/evroria/seedaddr/im.";

	private final CompanyServer server;
	private final Map<String, Object> seed;

	Messenger(CompanyServer server) throws IOException {
		this.server = server;
		this.seed = server.seed("messenger");
	}

	@Override
	public Object answer(CompanyServer.Call call) throws IOException {
		if (!call.path.startsWith(IM)) return null;
		return switch (call.path.substring(IM.length())) {
			case "getOrganizationChart" -> obj("organization", categories());
			case "getDepartmentUserList" -> obj("deparmentUserList", departmentUsers(str(call.param(), "departmentKey")));
			case "getOrganization" -> organization();
			case "searchUserByName" -> obj("userList", searchUsers(str(call.param(), "userName")));
			default -> null;
		};
	}

	// ---- organisation ---------------------------------------------------------------------------

	/** The chart's categories in tree order; a department's name comes from company.json. */
	private List<Object> categories() {
		List<Map<String, Object>> chart = maps(seed, "organization");
		List<Object> list = new ArrayList<>();
		for (Map<String, Object> c : chart) {
			String id = str(c, "categoryId");
			boolean hasChild = false;
			for (Map<String, Object> other : chart) {
				String otherId = str(other, "categoryId");
				if (otherId.length() == id.length() + 3 && otherId.startsWith(id)) hasChild = true;
			}
			Object departmentKey = c.get("departmentKey");
			Map<String, Object> department = departmentKey == null ? null : department(String.valueOf(departmentKey));
			list.add(obj("targetKey", departmentKey == null ? "" : departmentKey, "categoryGroupKey", seed.get("categoryGroupKey"),
					"categoryName", department != null ? department.get("departmentName") : c.get("categoryName"),
					"categoryId", id, "categoryParentId", id.substring(0, id.length() - 3), "categoryKey", c.get("categoryKey"),
					"hasChildCategoryYn", hasChild, "contentsCount", departmentKey == null ? 0 : departmentUsers(String.valueOf(departmentKey)).size()));
		}
		return list;
	}

	/** Legacy chart: each category with its department's users. */
	@SuppressWarnings("unchecked")
	private Map<String, Object> organization() {
		List<Object> organization = new ArrayList<>();
		for (Object c : categories()) {
			Map<String, Object> category = (Map<String, Object>) c;
			organization.add(obj("category", category, "userList", departmentUsers(str(category, "targetKey"))));
		}
		return obj("organization", organization);
	}

	private List<Object> departmentUsers(String departmentKey) {
		List<Object> users = new ArrayList<>();
		for (Map<String, Object> u : users()) {
			if (str(u, "departmentKey").equals(departmentKey)) users.add(person(u));
		}
		return users;
	}

	/** Users whose name (last+first, first last, or last first) contains the text, any case. */
	private List<Object> searchUsers(String name) {
		String text = name.toLowerCase();
		List<Object> users = new ArrayList<>();
		for (Map<String, Object> u : users()) {
			String last = str(u, "lastName"), first = str(u, "firstName");
			String names = (last + first + "\n" + first + " " + last + "\n" + last + " " + first).toLowerCase();
			if (!text.isEmpty() && names.contains(text)) users.add(person(u));
		}
		return users;
	}

	/** A user as the organisation calls answer one. */
	private Map<String, Object> person(Map<String, Object> u) {
		Map<String, Object> department = department(str(u, "departmentKey"));
		Map<String, Object> p = people(str(u, "addressKey"));
		return obj("phoneList", p.getOrDefault("phones", List.of()), "lastName", u.get("lastName"), "firstName", u.get("firstName"),
				"addressImageUrl", p.getOrDefault("photo", "null"), "userStatus", p.getOrDefault("usst", "00"),
				"posName", u.get("posName"), "departmentName", department == null ? "" : department.get("departmentName"),
				"companyName", company(u).get("svrName"), "addressKey", u.get("addressKey"), "email", u.get("email"));
	}

	// ---- directory --------------------------------------------------------------------------------

	@SuppressWarnings("unchecked")
	private Map<String, Object> people(String addressKey) {
		Object p = ((Map<String, Object>) seed.getOrDefault("people", Map.of())).get(addressKey);
		return p == null ? Map.of() : (Map<String, Object>) p;
	}

	private List<Map<String, Object>> users() {
		List<Map<String, Object>> users = new ArrayList<>();
		for (Map<String, Object> c : maps(server.data(), "companies")) users.addAll(maps(c, "users"));
		return users;
	}

	private Map<String, Object> company(Map<String, Object> user) {
		for (Map<String, Object> c : maps(server.data(), "companies")) {
			if (maps(c, "users").contains(user)) return c;
		}
		return Map.of();
	}

	private Map<String, Object> department(String departmentKey) {
		for (Map<String, Object> c : maps(server.data(), "companies")) {
			for (Map<String, Object> d : maps(c, "departments")) {
				if (str(d, "departmentKey").equals(departmentKey)) return d;
			}
		}
		return null;
	}
}
