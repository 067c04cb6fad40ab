/*
 * Stand-in backend part for the social calls: Facebook's Graph (answered from the data key "graph" that the run or
 * test gives), the mapping of Facebook ids to platform accounts, and the head-image upload and its download. Part
 * of the stand-in backend (see Backend).
 *
 * "graph": {"users": [{"id", "name", "picture" (an image URL), "user_id", "user_name" (the platform account that
 * this Facebook user has, if any)}, ...], "friends": [ids of the friends who play], "invitable_friends": [ids]}
 */
package standin.backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

public final class SocialEndpoints {
	private final Backend backend;
	private final Map<String, JSONObject> users = new LinkedHashMap<>();
	/** Uploaded images by id. */
	private final Map<String, byte[]> images = new LinkedHashMap<>();

	private SocialEndpoints(Backend backend) {
		this.backend = backend;
	}

	static void register(Backend b) throws Exception {
		SocialEndpoints s = new SocialEndpoints(b);
		JSONObject graph = b.data.optJSONObject("graph");
		if (graph == null) {
			graph = new JSONObject();
		}
		JSONArray list = graph.optJSONArray("users");
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject user = list.getJSONObject(i);
			s.users.put(user.getString("id"), user);
		}
		for (String id : s.users.keySet()) {
			b.route("graph/" + id, request -> s.userAnswer(id, request.param("fields")));
		}
		final JSONArray friends = graph.optJSONArray("friends");
		final JSONArray invitable = graph.optJSONArray("invitable_friends");
		b.route("graph/me/friends", request -> s.listAnswer(friends, request));
		b.route("graph/me/invitable_friends", request -> s.listAnswer(invitable, request));
		b.route("user/fb/map_to_plat_user", s::mapToPlatUser);
		b.route("sdk/game/upload_img", s::uploadImage);
		b.route("help/question/view_question_attachment", request -> {
			byte[] image;
			synchronized (s.images) {
				image = s.images.get(request.param("id"));
			}
			return image == null ? Backend.text(404, "no such attachment") : new Backend.Reply(200, "image/png", image);
		});
	}

	/** The user in Graph's shape (picture as {"data":{"url"}}), with only the fields asked for when some are. */
	private JSONObject user(String id, String fields) throws Exception {
		JSONObject user = users.get(id);
		JSONObject answer = new JSONObject();
		if (user == null) {
			// Unlike Graph, which answers an unknown id with an error, this stub gives an empty
			// object, and a friends list puts one in for each listed id that has no user.
			return answer;
		}
		// Graph always answers a node's id, asked for or not.
		answer.put("id", id);
		for (String field : (fields == null ? "id,name,picture" : fields).split(",")) {
			if ("picture".equals(field) && user.has("picture")) {
				// Graph's picture data also carries height, width and is_silhouette; this stub
				// gives only the url.
				answer.put("picture", new JSONObject().put("data", new JSONObject().put("url", user.getString("picture"))));
			} else if (!"picture".equals(field) && user.has(field)) {
				answer.put(field, user.get(field));
			}
		}
		return answer;
	}

	private Backend.Reply userAnswer(String id, String fields) throws Exception {
		return Backend.json(user(id, fields));
	}

	private Backend.Reply listAnswer(JSONArray ids, Backend.Request request) throws Exception {
		if (request.param("access_token") == null) {
			// Graph's error also carries a type and a code; this stub gives only the message.
			return Backend.json(new JSONObject().put("error", new JSONObject().put("message", "An active access token must be used")));
		}
		int limit = request.param("limit") == null ? 25 : Integer.parseInt(request.param("limit"));
		JSONArray data = new JSONArray();
		for (int i = 0; ids != null && i < ids.length() && data.length() < limit; i++) {
			data.put(user(ids.getString(i), request.param("fields")));
		}
		// Graph's list replies also carry paging; this stub sends only data, so there is never a
		// next page.
		return Backend.json(new JSONObject().put("data", data));
	}

	/** fb_uid_list "id1;id2;" -> {"result": {id: {"user_id", "user_name"}}}; "-1" for an id with no account. */
	private Backend.Reply mapToPlatUser(Backend.Request request) throws Exception {
		String list = request.param("fb_uid_list");
		if (list == null || request.param("signature") == null) {
			return Backend.json(new JSONObject().put("code", "0").put("msg", "missing parameters"));
		}
		JSONObject result = new JSONObject();
		for (String id : list.split(";")) {
			if (id.isEmpty()) {
				continue;
			}
			JSONObject user = users.get(id);
			JSONObject account = new JSONObject();
			if (user != null && user.has("user_id")) {
				account.put("user_id", user.getString("user_id")).put("user_name", user.optString("user_name"));
			} else {
				account.put("user_id", "-1").put("user_name", "");
			}
			result.put(id, account.toString());
		}
		return Backend.json(new JSONObject().put("result", result));
	}

	/** Multipart: the file part named by "file_key"; answers its id and the URL that serves it back. */
	private Backend.Reply uploadImage(Backend.Request request) throws Exception {
		Map<String, byte[]> parts = multipart(request);
		byte[] key = parts.get("file_key");
		byte[] token = parts.get("oauth_token");
		byte[] file = key == null ? null : parts.get(new String(key, StandardCharsets.UTF_8));
		if (file == null || token == null || token.length == 0) {
			return Backend.json(new JSONObject().put("code", "0").put("content", "").put("msg", "no file or not logged in"));
		}
		String id;
		synchronized (images) {
			id = String.valueOf(images.size() + 1);
			images.put(id, file);
		}
		JSONObject content = new JSONObject().put("user_img_id", id)
				.put("url", backend.baseUrl() + "help/question/view_question_attachment?&id=" + id);
		return Backend.json(new JSONObject().put("code", "1").put("content", content.toString()));
	}

	/** The parts of a multipart/form-data body by name. */
	static Map<String, byte[]> multipart(Backend.Request request) {
		Map<String, byte[]> parts = new LinkedHashMap<>();
		String type = request.header("Content-Type");
		int at = type == null ? -1 : type.indexOf("boundary=");
		if (at < 0) {
			return parts;
		}
		byte[] boundary = ("--" + type.substring(at + 9).replace("\"", "").split(";")[0].trim()).getBytes(StandardCharsets.ISO_8859_1);
		byte[] body = request.body;
		List<Integer> marks = new ArrayList<>();
		for (int i = indexOf(body, boundary, 0); i >= 0; i = indexOf(body, boundary, i + boundary.length)) {
			marks.add(i);
		}
		byte[] gap = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		for (int m = 0; m + 1 < marks.size(); m++) {
			int start = marks.get(m) + boundary.length + 2;
			int end = marks.get(m + 1) - 2;
			int split = indexOf(body, gap, start);
			if (split < 0 || split > end) {
				continue;
			}
			String headers = new String(body, start, split - start, StandardCharsets.UTF_8);
			int name = headers.indexOf("name=\"");
			if (name < 0) {
				continue;
			}
			String partName = headers.substring(name + 6, headers.indexOf('"', name + 6));
			byte[] content = new byte[Math.max(0, end - split - 4)];
			System.arraycopy(body, split + 4, content, 0, content.length);
			parts.put(partName, content);
		}
		return parts;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
