/*
 * Stand-in of the app's server: the cart list and its editing, and the meal orders.
 */
package stubserver;

import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * mobi/shopcart/list {userId, currentnum, currentpage} -> page of the user's cart rows ordered by
 * reserveTime, as the app's ShopCartDTo {productId, productName, productNum, price, reserveTime,
 * canteenId, categoryId, attributeId, attributeName, productCategoryId, productCategoryName, imgPath};
 * mobi/shopcart/edit {userId, type, lists: JSON [{id (product), count, reserveTime, categoryId,
 * attributeId, productCategoryId, productCategoryName}]} replaces the user's cart (rows with a count
 * below 1 are dropped).
 * <p>
 * Orders, status "1" 待付款, "2" 待接单, "3" 待评价, "4" 退款/售后: mobi/orderinfo/add {userId, address,
 * fromShopCar "1"/"0", lists as for edit} prices the items from the catalogue (total rounded up to
 * cents), keeps the order as 待付款, takes the items out of the cart when fromShopCar is "1" -> data
 * {orderId, payStatus "0"}; mobi/orderinfo/pay {orderId} -> {orderId, payStatus} ("1" once the order
 * is past 待付款: billing is outside, only a test changes an order's status); mobi/orderinfo/list
 * {userId, status ("" all), currentnum, currentpage} -> page of the user's orders, newest first;
 * mobi/orderinfo/del {orderId}; mobi/orderinfo/confirmOrder {orderId} turns 待接单 into 待评价.
 */
public class OrderApi {

	/** Orders per server (its Store), newest first. */
	private static final Map<Store, List<Map<String, Object>>> ORDERS = new WeakHashMap<Store, List<Map<String, Object>>>();

	static void register(StubServer server) {
		server.handle("mobi/shopcart/list", (p, store) -> {
			if (p.isEmpty("userId")) {
				return Reply.fail("请先登录");
			}
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>(CartApi.rows(store, p.get("userId")));
			rows.sort(Comparator.comparing(row -> (String) row.get("reserveTime")));
			List<Map<String, Object>> info = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> row : rows) {
				Map<String, Object> dto = new LinkedHashMap<String, Object>();
				for (String key : new String[]{"productId", "productName", "productNum", "reserveTime", "canteenId", "categoryId",
						"attributeId", "attributeName", "productCategoryId", "productCategoryName"}) {
					dto.put(key, row.get(key));
				}
				dto.put("price", row.get("customerPrice"));
				dto.put("imgPath", row.get("imgStr"));
				info.add(dto);
			}
			return Reply.ok(Reply.page(info, p));
		});
		server.handle("mobi/shopcart/edit", (p, store) -> {
			if (p.isEmpty("userId")) {
				return Reply.fail("请先登录");
			}
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> item : items(p)) {
				Map<String, Object> product = store.seedRow("products", (String) item.get("id"));
				if (product == null) {
					return Reply.fail("商品不存在");
				}
				if (count(item) >= 1) {
					Map<String, Object> row = line(store, product, item);
					row.put("id", store.newId());
					row.put("userId", p.get("userId"));
					row.put("customerPrice", row.remove("price"));
					row.put("imgStr", product.get("imgStr"));
					row.put("canteenId", product.get("canteenId"));
					rows.add(row);
				}
			}
			List<Map<String, Object>> cart = CartApi.rows(store, p.get("userId"));
			cart.clear();
			cart.addAll(rows);
			return Reply.ok();
		});

		server.handle("mobi/orderinfo/add", (p, store) -> {
			if (p.isEmpty("userId")) {
				return Reply.fail("请先登录");
			}
			if (p.isEmpty("address")) {
				return Reply.fail("请先设置收货地址");
			}
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			BigDecimal total = BigDecimal.ZERO;
			for (Map<String, Object> item : items(p)) {
				Map<String, Object> product = store.seedRow("products", (String) item.get("id"));
				if (product == null) {
					return Reply.fail("商品不存在");
				}
				if (count(item) < 1) {
					return Reply.fail("数量错误");
				}
				Map<String, Object> line = line(store, product, item);
				total = total.add(new BigDecimal((String) line.get("price")).multiply(new BigDecimal(count(item))));
				items.add(line);
			}
			if (items.isEmpty()) {
				return Reply.fail("请选择商品");
			}
			Map<String, Object> order = new LinkedHashMap<String, Object>();
			order.put("orderId", store.newId());
			order.put("userId", p.get("userId"));
			order.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			order.put("status", "1");
			order.put("totalPrice", total.setScale(2, BigDecimal.ROUND_UP).toPlainString());
			order.put("address", p.get("address"));
			order.put("items", items);
			orders(store).add(0, order);
			if ("1".equals(p.get("fromShopCar"))) {
				for (Map<String, Object> line : items) {
					CartApi.rows(store, p.get("userId")).removeIf(row -> same(row, line, "productId", "reserveTime",
							"attributeId", "productCategoryId"));
				}
			}
			return Reply.ok(payState(order));
		});
		server.handle("mobi/orderinfo/pay", (p, store) -> {
			Map<String, Object> order = order(store, p.get("orderId"));
			return order == null ? Reply.fail("订单不存在") : Reply.ok(payState(order));
		});
		server.handle("mobi/orderinfo/list", (p, store) -> {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> order : orders(store)) {
				if (order.get("userId").equals(p.get("userId")) && (p.isEmpty("status") || order.get("status").equals(p.get("status")))) {
					list.add(order);
				}
			}
			return Reply.ok(Reply.page(list, p));
		});
		server.handle("mobi/orderinfo/del", (p, store) -> {
			Map<String, Object> order = order(store, p.get("orderId"));
			if (order == null) {
				return Reply.fail("订单不存在");
			}
			orders(store).remove(order);
			return Reply.ok();
		});
		server.handle("mobi/orderinfo/confirmOrder", (p, store) -> {
			Map<String, Object> order = order(store, p.get("orderId"));
			if (order == null || !"2".equals(order.get("status"))) {
				return Reply.fail("订单不是待接单状态");
			}
			order.put("status", "3");
			return Reply.ok();
		});
	}

	/**
	 * Every order of this server (live list, newest first): maps {orderId, userId, createTime,
	 * status, totalPrice, address, items:[{productId, productName, productNum, price, reserveTime,
	 * categoryId, attributeId, attributeName, productCategoryId, productCategoryName}]}. Tests may
	 * change an order's "status" (e.g. to "2" once it is paid); call it under the store's lock.
	 */
	public static List<Map<String, Object>> orders(Store store) {
		synchronized (store) {
			List<Map<String, Object>> orders = ORDERS.get(store);
			if (orders == null) {
				orders = new ArrayList<Map<String, Object>>();
				ORDERS.put(store, orders);
			}
			return orders;
		}
	}

	private static Map<String, Object> order(Store store, String orderId) {
		for (Map<String, Object> order : orders(store)) {
			if (order.get("orderId").equals(orderId)) {
				return order;
			}
		}
		return null;
	}

	private static Map<String, Object> payState(Map<String, Object> order) {
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("orderId", order.get("orderId"));
		data.put("payStatus", "1".equals(order.get("status")) ? "0" : "1");
		return data;
	}

	/** The "lists" param: the items the app sends (EditShopCarDto). */
	private static List<Map<String, Object>> items(Params p) {
		List<Map<String, Object>> items = p.isEmpty("lists") ? null
				: StubServer.GSON.<List<Map<String, Object>>>fromJson(p.get("lists"), new TypeToken<List<Map<String, Object>>>() {
				}.getType());
		return items == null ? new ArrayList<Map<String, Object>>() : items;
	}

	private static int count(Map<String, Object> item) {
		try {
			return Integer.parseInt(String.valueOf(item.get("count")).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** One item priced from the catalogue, with the meal's name. */
	private static Map<String, Object> line(Store store, Map<String, Object> product, Map<String, Object> item) {
		Map<String, Object> attribute = store.seedRow("attributes", (String) item.get("attributeId"));
		Map<String, Object> line = new LinkedHashMap<String, Object>();
		line.put("productId", product.get("id"));
		line.put("productName", product.get("productName"));
		line.put("productNum", String.valueOf(count(item)));
		line.put("price", product.get("customerPrice"));
		line.put("reserveTime", item.get("reserveTime"));
		line.put("categoryId", item.get("categoryId") == null ? product.get("categoryId") : item.get("categoryId"));
		line.put("attributeId", item.get("attributeId"));
		line.put("attributeName", attribute == null ? "" : attribute.get("attributeName"));
		line.put("productCategoryId", item.get("productCategoryId"));
		line.put("productCategoryName", item.get("productCategoryName"));
		return line;
	}

	private static boolean same(Map<String, Object> a, Map<String, Object> b, String... keys) {
		for (String key : keys) {
			if (!String.valueOf(a.get(key)).equals(String.valueOf(b.get(key)))) {
				return false;
			}
		}
		return true;
	}
}
