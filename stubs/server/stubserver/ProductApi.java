/*
 * Stand-in of the app's server: products of the seed catalogue (lists, search, detail, hot
 * products, buy options) and their comments.
 */
package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * mobi/productinfo/list {currentnum, currentpage, attributeId, loginuserid, categoryId, canteenId,
 * keyword, pageTime} -> page of products (Reply.page) of the canteen (empty: the first one; products
 * without a canteen are everywhere), filtered by each non-empty of categoryId, attributeId and
 * keyword (in the name);
 * mobi/productinfo/detail {loginuserid, id, category, attributeId, categoryId, queryTime} -> the
 * product with its collect state and count, latest comment, rating, images and up to four
 * recommendations of its kind;
 * mobi/productinfo/getTypeParams {loginuserid, attributeId, category ("0" 品牌热卖 = hot 零点 items,
 * "1" 热门商品 = hot meals), advertisingPositionId} -> {info:[products of the user's canteen]};
 * mobi/productinfo/buyOptions {userId, categoryId, productId} -> for today and the next two days:
 * {activeTime, productAttributeInfoList:[{attributeId, attributeName}] (the canteen's meals),
 * productCategoryManyList:[{categoryId, categoryName}] (the kitchens of products of its kind)};
 * mobi/comment/list {productId, currentnum, currentpage, pageTime} -> page of the product's
 * comments, newest first.
 * Registers the collection and cart endpoints too (CollectionApi, CartApi).
 */
class ProductApi {

	/** Comments per server (its Store), newest first. */
	private static final Map<Store, List<Map<String, Object>>> COMMENTS = new WeakHashMap<Store, List<Map<String, Object>>>();

	static void register(StubServer server) {
		CollectionApi.register(server);
		CartApi.register(server);
		server.handle("mobi/productinfo/list", (p, store) -> {
			String canteenId = canteenOf(store, p.get("canteenId"));
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> product : store.seedList("products")) {
				if (inCanteen(product, canteenId) && matches(product, "categoryId", p.get("categoryId"))
						&& matches(product, "attributeId", p.get("attributeId"))
						&& (p.isEmpty("keyword") || ((String) product.get("productName")).contains(p.get("keyword").trim()))) {
					rows.add(row(store, product, p.get("loginuserid")));
				}
			}
			return Reply.ok(Reply.page(rows, p));
		});
		server.handle("mobi/productinfo/detail", (p, store) -> {
			Map<String, Object> product = store.seedRow("products", p.get("id"));
			if (product == null) {
				return Reply.fail("商品不存在");
			}
			return Reply.ok(detail(store, product, p.get("loginuserid")));
		});
		server.handle("mobi/productinfo/getTypeParams", (p, store) -> {
			boolean brand = "0".equals(p.get("category"));
			String canteenId = store.canteenOfUser(p.get("loginuserid"));
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> product : store.seedList("products")) {
				if ("1".equals(product.get("hot")) && brand == "2".equals(product.get("categoryId")) && inCanteen(product, canteenId)
						&& matches(product, "attributeId", p.get("attributeId"))) {
					rows.add(row(store, product, p.get("loginuserid")));
				}
			}
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("info", rows);
			return Reply.ok(data);
		});
		server.handle("mobi/productinfo/buyOptions", (p, store) -> {
			Map<String, Object> product = store.seedRow("products", p.get("productId"));
			if (product == null) {
				return Reply.fail("商品不存在");
			}
			String canteenId = canteenOf(store, (String) product.get("canteenId"));
			List<Map<String, Object>> meals = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> attribute : store.seedList("attributes")) {
				if (canteenId.equals(attribute.get("canteenId"))) {
					meals.add(pair("attributeId", attribute.get("id"), "attributeName", attribute.get("attributeName")));
				}
			}
			List<Map<String, Object>> kitchens = new ArrayList<Map<String, Object>>();
			List<Object> seen = new ArrayList<Object>();
			for (Map<String, Object> other : store.seedList("products")) {
				if (other.get("categoryId").equals(product.get("categoryId")) && inCanteen(other, canteenId)
						&& !seen.contains(other.get("productCategoryId"))) {
					seen.add(other.get("productCategoryId"));
					kitchens.add(pair("categoryId", other.get("productCategoryId"), "categoryName", other.get("productCategoryName")));
				}
			}
			List<Map<String, Object>> days = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < 3; i++) {
				Map<String, Object> day = new LinkedHashMap<String, Object>();
				day.put("activeTime", LocalDate.now().plusDays(i).toString());
				day.put("productAttributeInfoList", meals);
				day.put("productCategoryManyList", kitchens);
				days.add(day);
			}
			return Reply.ok(days);
		});
		server.handle("mobi/comment/list", (p, store) -> Reply.ok(Reply.page(comments(store, p.get("productId")), p)));
	}

	/** The canteen asked for, or the first canteen when none is given. */
	private static String canteenOf(Store store, String canteenId) {
		if (canteenId == null || canteenId.trim().isEmpty()) {
			return (String) store.seedList("canteens").get(0).get("id");
		}
		return canteenId;
	}

	private static boolean inCanteen(Map<String, Object> product, String canteenId) {
		String own = (String) product.get("canteenId");
		return own == null || own.isEmpty() || own.equals(canteenId);
	}

	private static boolean matches(Map<String, Object> product, String key, String wanted) {
		return wanted == null || wanted.trim().isEmpty() || wanted.equals(product.get(key));
	}

	private static Map<String, Object> pair(String k1, Object v1, String k2, Object v2) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put(k1, v1);
		map.put(k2, v2);
		return map;
	}

	/** A product as a list row (FoodProductModel). */
	private static Map<String, Object> row(Store store, Map<String, Object> product, String userId) {
		String id = (String) product.get("id");
		List<Map<String, Object>> comments = comments(store, id);
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("id", id);
		row.put("productName", product.get("productName"));
		row.put("customerPrice", product.get("customerPrice"));
		row.put("imgStr", product.get("imgStr"));
		row.put("isColl", CollectionApi.isCollected(store, userId, "3", id) ? "1" : "0");
		row.put("commentCount", String.valueOf(comments.size()));
		row.put("commentStar", star(comments));
		row.put("attributeId", product.get("attributeId"));
		row.put("combogroup_categoryId", product.get("categoryId"));
		row.put("categoryId", product.get("productCategoryId"));
		row.put("categoryName", product.get("productCategoryName"));
		return row;
	}

	/** A product's detail (FoodProductDetailModel). */
	private static Map<String, Object> detail(Store store, Map<String, Object> product, String userId) {
		String id = (String) product.get("id");
		List<Map<String, Object>> comments = comments(store, id);
		Map<String, Object> attribute = store.seedRow("attributes", (String) product.get("attributeId"));
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("id", id);
		data.put("isColl", CollectionApi.isCollected(store, userId, "3", id) ? "1" : "0");
		data.put("collectCount", String.valueOf(CollectionApi.count(store, "3", id)));
		data.put("productName", product.get("productName"));
		data.put("attributeId", product.get("attributeId"));
		data.put("attributeName", attribute == null ? "" : attribute.get("attributeName"));
		data.put("customerPrice", product.get("customerPrice"));
		data.put("sellPrice", product.get("sellPrice"));
		String imgStr = (String) product.get("imgStr");
		data.put("imgList", imgStr == null || imgStr.isEmpty() ? new ArrayList<String>() : Arrays.asList(imgStr.split(",")));
		data.put("combogroup_categoryId", product.get("categoryId"));
		data.put("categoryId", product.get("productCategoryId"));
		data.put("categoryName", product.get("productCategoryName"));
		data.put("saleCount", product.get("saleCount"));
		data.put("commentStar", star(comments));
		if (comments.isEmpty()) {
			data.put("commentInfoDTO", null);
		} else {
			Map<String, Object> latest = comments.get(0);
			Map<String, Object> dto = new LinkedHashMap<String, Object>();
			dto.put("id", latest.get("id"));
			dto.put("img", latest.get("img"));
			dto.put("userName", latest.get("userName"));
			dto.put("content", latest.get("content"));
			data.put("commentInfoDTO", dto);
		}
		List<Map<String, Object>> recommend = new ArrayList<Map<String, Object>>();
		String canteenId = canteenOf(store, (String) product.get("canteenId"));
		for (Map<String, Object> other : store.seedList("products")) {
			if (recommend.size() < 4 && !id.equals(other.get("id")) && other.get("categoryId").equals(product.get("categoryId"))
					&& inCanteen(other, canteenId)) {
				Map<String, Object> item = new LinkedHashMap<String, Object>();
				item.put("id", other.get("id"));
				item.put("attributeId", other.get("attributeId"));
				item.put("combogroup_categoryId", other.get("categoryId"));
				item.put("categoryName", other.get("productCategoryName"));
				item.put("productName", other.get("productName"));
				item.put("customerPrice", other.get("customerPrice"));
				item.put("imgStr", other.get("imgStr"));
				recommend.add(item);
			}
		}
		data.put("product_RecommendList", recommend);
		data.put("productBurdening", product.get("productBurdening"));
		data.put("description", product.get("description"));
		return data;
	}

	/** Average of the comments' stars with one decimal, "" without comments. */
	private static String star(List<Map<String, Object>> comments) {
		if (comments.isEmpty()) {
			return "";
		}
		double sum = 0;
		for (Map<String, Object> comment : comments) {
			sum += Double.parseDouble((String) comment.get("starScore"));
		}
		return String.format("%.1f", sum / comments.size());
	}

	/** The product's comments, newest first. */
	static List<Map<String, Object>> comments(Store store, String productId) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		synchronized (store) {
			List<Map<String, Object>> all = COMMENTS.get(store);
			if (all == null) {
				all = seedComments();
				COMMENTS.put(store, all);
			}
			for (Map<String, Object> comment : all) {
				if (comment.get("productId").equals(productId)) {
					list.add(comment);
				}
			}
		}
		return list;
	}

	/**
	 * The comments the server starts with: twelve on 医护早餐A套餐 (101, so that its list has a
	 * second page), one on 医护午餐A套餐 (103), two on 病患流食早餐 (201).
	 */
	private static List<Map<String, Object>> seedComments() {
		String[] names = {"王小明", "李华", "张伟", "刘芳", "陈静", "杨洋", "赵磊", "黄敏", "周杰", "吴芳芳", "徐强", "孙丽"};
		String[] texts = {"味道不错，很新鲜", "分量足，送餐及时", "清淡可口，适合病人", "还可以，下次再点"};
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < names.length; i++) {
			all.add(comment(all.size(), "101", names[i], i % 2 == 0 ? "5" : "4", texts[i % texts.length], 12 - i));
		}
		all.add(comment(all.size(), "103", "郑医生", "4.5", "荤素搭配合理", 3));
		all.add(comment(all.size(), "201", "林阿姨", "5", "流食温度刚好", 5));
		all.add(comment(all.size(), "201", "何先生", "4", "口味偏淡", 4));
		return all;
	}

	private static Map<String, Object> comment(int n, String productId, String userName, String star, String content, int day) {
		Map<String, Object> comment = new LinkedHashMap<String, Object>();
		comment.put("id", String.valueOf(n + 1));
		comment.put("productId", productId);
		comment.put("userName", userName);
		comment.put("starScore", star);
		comment.put("content", content);
		comment.put("createTime", String.format("2016-05-%02d 12:00:00", day));
		comment.put("img", "");
		return comment;
	}
}
