/*
 * Stand-in of the app's server: collections (收藏) of products (type "3") and articles (type "4").
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * mobi/collection/add {userId, collectionId, collectionType}; mobi/collection/del {userid,
 * collectionId, collectionType} (the app's DelCollectionRequest sends "userid"). Type "3" is a seed
 * product, type "4" a seed article; another type or an unknown id is refused. Each server keeps its
 * own collections; the static helpers read them (other endpoints show isColl and counts with them).
 */
public class CollectionApi {

	/** One collection: who collected what. */
	private static class Entry {
		String userId;
		String type;
		String id;
	}

	/** Collections per server (its Store), oldest first. */
	private static final Map<Store, List<Entry>> ENTRIES = new WeakHashMap<Store, List<Entry>>();

	static void register(StubServer server) {
		server.handle("mobi/collection/add", (p, store) -> {
			String refused = check(store, p.get("userId"), p.get("collectionType"), p.get("collectionId"));
			if (refused != null) {
				return Reply.fail(refused);
			}
			if (!isCollected(store, p.get("userId"), p.get("collectionType"), p.get("collectionId"))) {
				Entry entry = new Entry();
				entry.userId = p.get("userId");
				entry.type = p.get("collectionType");
				entry.id = p.get("collectionId");
				entries(store).add(entry);
			}
			return Reply.ok();
		});
		server.handle("mobi/collection/del", (p, store) -> {
			String refused = check(store, p.get("userid"), p.get("collectionType"), p.get("collectionId"));
			if (refused != null) {
				return Reply.fail(refused);
			}
			Entry entry = find(store, p.get("userid"), p.get("collectionType"), p.get("collectionId"));
			if (entry == null) {
				return Reply.fail("尚未收藏");
			}
			entries(store).remove(entry);
			return Reply.ok();
		});
	}

	private static String check(Store store, String userId, String type, String id) {
		if (userId == null || userId.isEmpty()) {
			return "请先登录";
		}
		if ("3".equals(type)) {
			return store.seedRow("products", id) == null ? "商品不存在" : null;
		}
		if ("4".equals(type)) {
			return store.seedRow("articles", id) == null ? "资讯不存在" : null;
		}
		return "收藏类型错误";
	}

	private static List<Entry> entries(Store store) {
		synchronized (store) {
			List<Entry> list = ENTRIES.get(store);
			if (list == null) {
				list = new ArrayList<Entry>();
				ENTRIES.put(store, list);
			}
			return list;
		}
	}

	private static Entry find(Store store, String userId, String type, String id) {
		synchronized (store) {
			for (Entry entry : entries(store)) {
				if (entry.userId.equals(userId) && entry.type.equals(type) && entry.id.equals(id)) {
					return entry;
				}
			}
			return null;
		}
	}

	/** True when the user has collected the item of this type ("3" product, "4" article). */
	public static boolean isCollected(Store store, String userId, String type, String id) {
		return userId != null && id != null && find(store, userId, type, id) != null;
	}

	/** How many users have collected the item. */
	public static int count(Store store, String type, String id) {
		synchronized (store) {
			int count = 0;
			for (Entry entry : entries(store)) {
				if (entry.type.equals(type) && entry.id.equals(id)) {
					count++;
				}
			}
			return count;
		}
	}
}
