/*
 * Stand-in of the app's server: articles (资讯) and their comments, activity reminders, points
 * (积分) and the account (balance, pay limit, pay password, bills, transfer in).
 */
package stubserver;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Articles: mobi/articleinfo/list {loginuserid, columnId, keyword, currentnum, currentpage} (seed
 * "articles" of the column whose title, abstract or text holds the keyword; isColl "1" when the
 * user has collected it, see CollectionApi);
 * mobi/articleinfo/info {articleId}; mobi/articlecomment/add {commentUserId, commentNickName,
 * commentInfo, articleId}. Activities: mobi/activityinfo/list (seed "activities", paged).
 * Points: mobi/integral/goods (seed "pointsGoods", paged); mobi/integral/exchange {userId,
 * integralCommodityId} lowers the balance -> data {value}; mobi/integral/bill (history, newest
 * first); mobi/customerinfo/myInfo {userId} -> data {integral}. Every user starts with 300 points.
 * Account: mobi/account/info {userId} -> {balanceAmount, accountLimit}; mobi/account/bill and
 * mobi/account/record (the user's bills, newest first, paged; seed "bills"); mobi/account/setLimit
 * {accountLimit}; mobi/account/setPayPwd {payPassword}; mobi/account/transferIn {amount} -> an
 * unpaid order {orderId, payStatus "0"}; mobi/account/transferState {orderId} -> {payStatus}.
 * The balance is the sum of the user's bills (type "4" 提现 counts negative). Transfer in is
 * billing: nothing here marks an order paid.
 */
public class MineApi {

	static final int START_POINTS = 300;
	private static final String DEFAULT_LIMIT = "200.00";
	private static final Map<Store, MineApi> BY_STORE = Collections.synchronizedMap(new WeakHashMap<Store, MineApi>());

	private final Store store;
	private final List<Map<String, Object>> comments = new ArrayList<Map<String, Object>>();
	private final Map<String, Integer> points = new LinkedHashMap<String, Integer>();
	private final Map<String, List<Map<String, Object>>> pointsHistory = new LinkedHashMap<String, List<Map<String, Object>>>();
	private final List<Map<String, Object>> bills;
	private final Map<String, String> limits = new LinkedHashMap<String, String>();
	private final Map<String, String> payPasswords = new LinkedHashMap<String, String>();
	private final Map<String, Map<String, Object>> transferOrders = new LinkedHashMap<String, Map<String, Object>>();

	private MineApi(Store store) {
		this.store = store;
		this.bills = store.seedList("bills");
	}

	/** The state of the server that holds this store (for tests). */
	public static MineApi of(StubServer server) {
		return BY_STORE.get(server.getStore());
	}

	static void register(StubServer server) {
		MineApi api = new MineApi(server.getStore());
		BY_STORE.put(server.getStore(), api);

		server.handle("mobi/articleinfo/list", (p, store) -> {
			String keyword = p.get("keyword") == null ? "" : p.get("keyword").trim();
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> row : store.seedList("articles")) {
				if (p.isEmpty("columnId") || p.get("columnId").equals(row.get("columnId"))) {
					if (keyword.isEmpty() || contains(row, keyword, "artTitle", "artAbstract", "artContent")) {
						row.put("isColl", CollectionApi.isCollected(store, p.get("loginuserid"), "4", (String) row.get("id")) ? "1" : "0");
						list.add(row);
					}
				}
			}
			return Reply.ok(Reply.page(list, p));
		});
		server.handle("mobi/articleinfo/info", (p, store) -> {
			Map<String, Object> row = store.seedRow("articles", p.get("articleId"));
			return row == null ? Reply.fail("资讯不存在") : Reply.ok(row);
		});
		server.handle("mobi/articlecomment/add", (p, store) -> {
			if (p.isEmpty("commentInfo")) {
				return Reply.fail("评论内容不能为空");
			}
			if (store.seedRow("articles", p.get("articleId")) == null) {
				return Reply.fail("资讯不存在");
			}
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("id", store.newId());
			row.put("articleId", p.get("articleId"));
			row.put("commentUserId", p.get("commentUserId"));
			row.put("commentNickName", p.get("commentNickName"));
			row.put("commentInfo", p.get("commentInfo"));
			row.put("createTime", now());
			api.comments.add(row);
			return Reply.ok();
		});
		server.handle("mobi/activityinfo/list", (p, store) -> Reply.ok(Reply.page(store.seedList("activities"), p)));

		server.handle("mobi/customerinfo/myInfo", (p, store) -> {
			Map<String, Object> info = new LinkedHashMap<String, Object>();
			info.put("integral", String.valueOf(api.points(p.get("userId"))));
			return Reply.ok(info);
		});
		server.handle("mobi/integral/goods", (p, store) -> Reply.ok(Reply.page(store.seedList("pointsGoods"), p)));
		server.handle("mobi/integral/exchange", (p, store) -> {
			Map<String, Object> goods = store.seedRow("pointsGoods", p.get("integralCommodityId"));
			if (goods == null) {
				return Reply.fail("商品不存在");
			}
			String userId = p.get("userId");
			int cost = Integer.parseInt((String) goods.get("integralQuantity"));
			int balance = api.points(userId);
			if (balance < cost) {
				return Reply.fail("积分不足");
			}
			api.points.put(userId, balance - cost);
			api.addPointsHistory(userId, "兑换" + goods.get("productName") + " -" + cost, now());
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("value", String.valueOf((double) (balance - cost)));
			return Reply.ok(data);
		});
		server.handle("mobi/integral/bill", (p, store) -> {
			api.points(p.get("userId"));
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>(api.pointsHistory.get(p.get("userId")));
			Collections.reverse(list);
			return Reply.ok(Reply.page(list, p));
		});

		server.handle("mobi/account/info", (p, store) -> {
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("balanceAmount", api.balance(p.get("userId")).toPlainString());
			data.put("accountLimit", api.limit(p.get("userId")));
			return Reply.ok(data);
		});
		server.handle("mobi/account/bill", (p, store) -> Reply.ok(Reply.page(api.bills(p.get("userId")), p)));
		server.handle("mobi/account/record", (p, store) -> Reply.ok(Reply.page(api.bills(p.get("userId")), p)));
		server.handle("mobi/account/setLimit", (p, store) -> {
			BigDecimal limit = amount(p.get("accountLimit"));
			if (limit == null || limit.signum() < 0) {
				return Reply.fail("请输入正确的支付限额");
			}
			api.limits.put(p.get("userId"), limit.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
			return Reply.ok();
		});
		server.handle("mobi/account/setPayPwd", (p, store) -> {
			if (p.isEmpty("payPassword")) {
				return Reply.fail("支付密码不能为空");
			}
			api.payPasswords.put(p.get("userId"), p.get("payPassword"));
			return Reply.ok();
		});
		server.handle("mobi/account/transferIn", (p, store) -> {
			BigDecimal amount = amount(p.get("amount"));
			if (amount == null || amount.signum() <= 0) {
				return Reply.fail("请输入正确的金额");
			}
			Map<String, Object> order = new LinkedHashMap<String, Object>();
			order.put("orderId", store.newId());
			order.put("userId", p.get("userId"));
			order.put("amount", amount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
			order.put("payStatus", "0");
			api.transferOrders.put((String) order.get("orderId"), order);
			return Reply.ok(api.orderState(order));
		});
		server.handle("mobi/account/transferState", (p, store) -> {
			Map<String, Object> order = api.transferOrders.get(p.get("orderId"));
			if (order == null || !order.get("userId").equals(p.get("userId"))) {
				return Reply.fail("订单不存在");
			}
			return Reply.ok(api.orderState(order));
		});
	}

	private static boolean contains(Map<String, Object> row, String keyword, String... keys) {
		for (String key : keys) {
			Object value = row.get(key);
			if (value != null && value.toString().contains(keyword)) {
				return true;
			}
		}
		return false;
	}

	private static BigDecimal amount(String s) {
		try {
			return new BigDecimal(s.trim());
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private Map<String, Object> orderState(Map<String, Object> order) {
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("orderId", order.get("orderId"));
		data.put("payStatus", order.get("payStatus"));
		return data;
	}

	/** The user's points; a user seen for the first time gets the starting points. */
	private int points(String userId) {
		if (!points.containsKey(userId)) {
			points.put(userId, START_POINTS);
			addPointsHistory(userId, "注册赠送积分 +" + START_POINTS, "2016-05-01 09:00:00");
		}
		return points.get(userId);
	}

	private void addPointsHistory(String userId, String reason, String time) {
		if (!pointsHistory.containsKey(userId)) {
			pointsHistory.put(userId, new ArrayList<Map<String, Object>>());
		}
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("reason", reason);
		row.put("createTime", time);
		pointsHistory.get(userId).add(row);
	}

	/** The user's bills, newest first. */
	private List<Map<String, Object>> bills(String userId) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : bills) {
			if (row.get("userId").equals(userId)) {
				list.add(row);
			}
		}
		list.sort((a, b) -> ((String) b.get("rechargeTime")).compareTo((String) a.get("rechargeTime")));
		return list;
	}

	private BigDecimal balance(String userId) {
		BigDecimal sum = BigDecimal.ZERO.setScale(2);
		for (Map<String, Object> row : bills(userId)) {
			BigDecimal amount = new BigDecimal((String) row.get("rechargeAmount"));
			sum = "4".equals(row.get("rechargeType")) ? sum.subtract(amount) : sum.add(amount);
		}
		return sum;
	}

	private String limit(String userId) {
		return limits.containsKey(userId) ? limits.get(userId) : DEFAULT_LIMIT;
	}

	// ---- for tests

	/** The comments posted on an article, oldest first. */
	public List<Map<String, Object>> comments(String articleId) {
		synchronized (store) {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> row : comments) {
				if (row.get("articleId").equals(articleId)) {
					list.add(row);
				}
			}
			return list;
		}
	}

	/** The user's pay password, or null. */
	public String payPassword(String userId) {
		synchronized (store) {
			return payPasswords.get(userId);
		}
	}
}
