/*
 * Stand-in of the app's server: the cart's storage and adding to it.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * mobi/shopcart/add {userId, productId, productNum, reserveTime, categoryId, attributeId,
 * productCategoryId, productCategoryName}: adds a seed product to the user's cart; the same product
 * for the same day, meal and kitchen adds to that row's productNum. Each server keeps its own carts;
 * rows(store, userId) is the user's live list for the other cart endpoints.
 */
public class CartApi {

	/** Cart rows per server (its Store), by user id. */
	private static final Map<Store, Map<String, List<Map<String, Object>>>> CARTS =
			new WeakHashMap<Store, Map<String, List<Map<String, Object>>>>();

	static void register(StubServer server) {
		server.handle("mobi/shopcart/add", (p, store) -> {
			if (p.isEmpty("userId")) {
				return Reply.fail("请先登录");
			}
			Map<String, Object> product = store.seedRow("products", p.get("productId"));
			if (product == null) {
				return Reply.fail("商品不存在");
			}
			int num = p.getInt("productNum", 0);
			if (num < 1) {
				return Reply.fail("数量错误");
			}
			if (p.isEmpty("reserveTime")) {
				return Reply.fail("请选择日期");
			}
			List<Map<String, Object>> rows = rows(store, p.get("userId"));
			for (Map<String, Object> row : rows) {
				if (row.get("productId").equals(p.get("productId")) && row.get("reserveTime").equals(p.get("reserveTime"))
						&& String.valueOf(row.get("attributeId")).equals(String.valueOf(p.get("attributeId")))
						&& String.valueOf(row.get("productCategoryId")).equals(String.valueOf(p.get("productCategoryId")))) {
					row.put("productNum", String.valueOf(Integer.parseInt((String) row.get("productNum")) + num));
					return Reply.ok();
				}
			}
			Map<String, Object> attribute = store.seedRow("attributes", p.get("attributeId"));
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("id", store.newId());
			row.put("userId", p.get("userId"));
			row.put("productId", p.get("productId"));
			row.put("productName", product.get("productName"));
			row.put("customerPrice", product.get("customerPrice"));
			row.put("imgStr", product.get("imgStr"));
			row.put("productNum", String.valueOf(num));
			row.put("reserveTime", p.get("reserveTime"));
			row.put("categoryId", p.isEmpty("categoryId") ? product.get("categoryId") : p.get("categoryId"));
			row.put("attributeId", p.get("attributeId"));
			row.put("attributeName", attribute == null ? "" : attribute.get("attributeName"));
			row.put("productCategoryId", p.get("productCategoryId"));
			row.put("productCategoryName", p.get("productCategoryName"));
			row.put("canteenId", product.get("canteenId"));
			rows.add(row);
			return Reply.ok();
		});
	}

	/**
	 * The user's cart rows (live list, oldest first; empty when none): each a map of Strings
	 * {id, userId, productId, productName, customerPrice, imgStr, productNum, reserveTime
	 * (yyyy-MM-dd), categoryId (套餐分类: 3/4/2), attributeId, attributeName, productCategoryId,
	 * productCategoryName, canteenId}. Call it under the store's lock (handlers already are).
	 */
	public static List<Map<String, Object>> rows(Store store, String userId) {
		synchronized (store) {
			Map<String, List<Map<String, Object>>> carts = CARTS.get(store);
			if (carts == null) {
				carts = new LinkedHashMap<String, List<Map<String, Object>>>();
				CARTS.put(store, carts);
			}
			List<Map<String, Object>> rows = carts.get(userId);
			if (rows == null) {
				rows = new ArrayList<Map<String, Object>>();
				carts.put(userId, rows);
			}
			return rows;
		}
	}
}
