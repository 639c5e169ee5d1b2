/*
 * Stand-in of the app's server: the ordering params of a canteen.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * mobi/productinfo/getParams {canteenId (may be empty: the first canteen)} -> data ParamModel
 * {maxtime, productAttributeInfoList:[{id, attributeName, minValue, orderingTimeType,
 * orderingTime}], backMealRuleList:[{orderingTimeType, orderingTime}]}.
 */
class ParamApi {

	static void register(StubServer server) {
		server.handle("mobi/productinfo/getParams", (p, store) -> {
			Map<String, Object> canteen;
			if (p.isEmpty("canteenId")) {
				canteen = store.seedList("canteens").get(0);
			} else {
				canteen = store.seedRow("canteens", p.get("canteenId"));
			}
			if (canteen == null) {
				return Reply.fail("食堂不存在");
			}
			List<Map<String, Object>> attributes = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> row : store.seedList("attributes")) {
				if (canteen.get("id").equals(row.get("canteenId"))) {
					Map<String, Object> attribute = new LinkedHashMap<String, Object>(row);
					attribute.remove("canteenId");
					attributes.add(attribute);
				}
			}
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("maxtime", canteen.get("maxtime"));
			data.put("productAttributeInfoList", attributes);
			data.put("backMealRuleList", canteen.get("backMealRuleList"));
			return Reply.ok(data);
		});
	}
}
