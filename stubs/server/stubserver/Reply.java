/*
 * Stand-in of the app's server: the reply envelope {status,msg,content,data} and the paging helper.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's reply: status 0 = success; msg and content carry the same text (screens show either);
 * data is any JSON value. with() adds a top-level field beside them (ModificationAddressResponse
 * reads a top-level canteenId).
 */
public class Reply {

	private final Map<String, Object> fields = new LinkedHashMap<String, Object>();

	private Reply(int status, String msg, Object data) {
		fields.put("status", status);
		fields.put("msg", msg);
		fields.put("content", msg);
		fields.put("data", data);
	}

	public static Reply ok(Object data) {
		return new Reply(0, "成功", data);
	}

	public static Reply ok() {
		return ok(null);
	}

	public static Reply fail(String msg) {
		return fail(1, msg);
	}

	public static Reply fail(int status, String msg) {
		return new Reply(status, msg, null);
	}

	public Reply with(String key, Object value) {
		fields.put(key, value);
		return this;
	}

	Map<String, Object> toJson() {
		return fields;
	}

	/**
	 * One page of a list: params currentnum (page size, default 10) and currentpage (0-based);
	 * the reply data is {info:[...], totalnum, totalpage, currentpage: currentpage + 1}, all three
	 * numbers as Strings.
	 */
	public static Map<String, Object> page(List<?> all, Params params) {
		int size = params.getInt("currentnum", 10);
		if (size < 1) {
			size = 10;
		}
		int page = Math.max(0, params.getInt("currentpage", 0));
		int from = Math.min(all.size(), page * size);
		int to = Math.min(all.size(), from + size);
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("info", new ArrayList<Object>(all.subList(from, to)));
		data.put("totalnum", String.valueOf(all.size()));
		data.put("totalpage", String.valueOf((all.size() + size - 1) / size));
		data.put("currentpage", String.valueOf(page + 1));
		return data;
	}
}
