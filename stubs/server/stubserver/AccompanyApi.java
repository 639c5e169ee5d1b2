/*
 * Stand-in of the app's server: the 陪护 (accompany) service addresses' save and list, and the
 * 陪护 orders (make, list, detail, cancel).
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * mobi/customeraddress/save {userId, chaperonageFirstAddress, chaperonageSecondAddress} -> envelope;
 * mobi/customeraddress/list {userId, currentnum, currentpage} -> page of {id, address, detailAddress};
 * mobi/orderinfo/addOrderForChaperonage {userId, chaperonageStartTime, chaperonageEndTime,
 * customerProvinceName, customerAddress, chaperonageName, chaperonageSex, chaperonageAge,
 * chaperonageLevel, chaperonageTelephone, chaperonageDesc, chaperonageMoreDesc} -> data order;
 * mobi/orderinfo/queryChaperonageList {userId, currentnum, currentpage} -> page of orders, newest first;
 * mobi/orderinfo/queryChaperonageInfo {id} -> data order;
 * mobi/orderinfo/backChaperonage {id} -> data order, now 已取消 ("2"); only a 待受理 ("0") order.
 * An order is a map of Strings named as the app's AccompanyOrderModel.
 */
class AccompanyApi {

	/** 陪护 status: 待受理 and 已取消 (the app also knows "1" 已受理 and others 已完成). */
	static final String WAITING = "0";
	static final String CANCELLED = "2";

	/** The service's phone shown on accepted orders. */
	static final String SUPPLIER_TELEPHONE = "4000000000";

	/** The fields an order must have, with the message of each when it is missing. */
	private static final String[][] REQUIRED = {
			{"userId", "请先登录"},
			{"chaperonageStartTime", "请选择服务时间"},
			{"chaperonageEndTime", "请选择服务时间"},
			{"customerProvinceName", "请输入服务地址"},
			{"customerAddress", "请输入服务地址"},
			{"chaperonageName", "请输入被陪护人信息"},
			{"chaperonageSex", "请输入被陪护人信息"},
			{"chaperonageAge", "请输入被陪护人信息"},
			{"chaperonageLevel", "请输入被陪护人信息"},
			{"chaperonageTelephone", "请输入联系电话"}};

	/** Orders by id, oldest first. */
	private final Map<String, Map<String, String>> orders = new LinkedHashMap<String, Map<String, String>>();

	static void register(StubServer server) {
		AccompanyApi api = new AccompanyApi();
		server.handle("mobi/customeraddress/save", (p, store) -> {
			if (p.isEmpty("userId")) {
				return Reply.fail("请先登录");
			}
			if (p.isEmpty("chaperonageFirstAddress")) {
				return Reply.fail("服务地点不能为空");
			}
			if (p.isEmpty("chaperonageSecondAddress")) {
				return Reply.fail("具体地址不能为空");
			}
			store.addServiceAddress(p.get("userId"), p.get("chaperonageFirstAddress"), p.get("chaperonageSecondAddress"));
			return Reply.ok();
		});
		server.handle("mobi/customeraddress/list", (p, store) -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> row : store.serviceAddresses(p.get("userId"))) {
				Map<String, Object> item = new LinkedHashMap<String, Object>();
				item.put("id", row.get("id"));
				item.put("address", row.get("address"));
				item.put("detailAddress", row.get("detailAddress"));
				rows.add(item);
			}
			return Reply.ok(Reply.page(rows, p));
		});
		server.handle("mobi/orderinfo/addOrderForChaperonage", api::addOrder);
		server.handle("mobi/orderinfo/queryChaperonageList", api::listOrders);
		server.handle("mobi/orderinfo/queryChaperonageInfo", (p, store) -> {
			Map<String, String> order = api.orders.get(p.get("id"));
			return order == null ? Reply.fail("订单不存在") : Reply.ok(order);
		});
		server.handle("mobi/orderinfo/backChaperonage", (p, store) -> {
			Map<String, String> order = api.orders.get(p.get("id"));
			if (order == null) {
				return Reply.fail("订单不存在");
			}
			if (!WAITING.equals(order.get("chaperonageStatus"))) {
				return Reply.fail("订单已受理或已取消，不能取消");
			}
			order.put("chaperonageStatus", CANCELLED);
			order.put("optTime", now());
			return Reply.ok(order);
		});
	}

	private Reply addOrder(Params p, Store store) {
		for (String[] field : REQUIRED) {
			if (p.isEmpty(field[0])) {
				return Reply.fail(field[1]);
			}
		}
		Store.User user = store.userById(p.get("userId"));
		if (user == null) {
			return Reply.fail("用户不存在");
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		format.setLenient(false);
		try {
			if (!format.parse(p.get("chaperonageStartTime")).before(format.parse(p.get("chaperonageEndTime")))) {
				return Reply.fail("起始时间应小于结束时间");
			}
		} catch (java.text.ParseException e) {
			return Reply.fail("服务时间格式错误");
		}
		Map<String, String> order = new LinkedHashMap<String, String>();
		String id = store.newId();
		order.put("id", id);
		order.put("orderNo", "PH" + id);
		order.put("customerId", user.userId);
		order.put("customerNickName", user.nickName);
		order.put("customerTelephone", user.userName);
		for (String key : new String[]{"chaperonageStartTime", "chaperonageEndTime", "customerProvinceName",
				"customerAddress", "chaperonageName", "chaperonageSex", "chaperonageAge", "chaperonageLevel",
				"chaperonageTelephone", "chaperonageDesc", "chaperonageMoreDesc"}) {
			order.put(key, p.get(key));
		}
		order.put("chaperonageStatus", WAITING);
		order.put("isChaperonage", "0");
		order.put("status", "0");
		order.put("supplierId", "1");
		order.put("supplierTelephone", SUPPLIER_TELEPHONE);
		order.put("createTime", now());
		order.put("optTime", order.get("createTime"));
		orders.put(id, order);
		return Reply.ok(order);
	}

	private Reply listOrders(Params p, Store store) {
		List<Map<String, String>> mine = new ArrayList<Map<String, String>>();
		for (Map<String, String> order : orders.values()) {
			if (order.get("customerId").equals(p.get("userId"))) {
				mine.add(order);
			}
		}
		Collections.reverse(mine);
		return Reply.ok(Reply.page(mine, p));
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
}
