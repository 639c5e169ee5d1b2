/*
 * Stand-in of the app's server: the 陪护 service addresses and the delivery address (hospital,
 * department, bed or typed detail) with its hospital / department / bed lists.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * mobi/customeraddress/del {id} -> envelope only; an unknown or missing id fails.
 * <p>
 * mobi/hospitalinfo/list {category "1" hospitals | "2" departments of hospitalId | "3" beds of
 * departmentId (in hospitalId), currentnum, currentpage} -> data page {info:[{id, hospitalName |
 * departmentName | bedName + bedCode}], pageTime, ...}.
 * <p>
 * mobi/deliveryaddress/get {userId} -> data {provinceName/provinceCode = hospital, cityName/cityCode =
 * department, districtName/districtCode = bed, address}; "" for a part not set (a user without an
 * address gets all "").
 * <p>
 * mobi/deliveryaddress/update {userId, cellPhone, hospitalId, departmentId, bedId (may be empty),
 * address, ...} -> data the new address as get returns it, top-level canteenId of the hospital; the
 * user's hospitalId changes too. The hospital must exist, the department belong to it and a given
 * bed to the department.
 */
class AddressApi {

	static void register(StubServer server) {
		server.handle("mobi/customeraddress/del", (p, store) -> {
			if (!store.deleteServiceAddress(p.get("id"))) {
				return Reply.fail("地址不存在");
			}
			return Reply.ok();
		});

		// This server's delivery addresses by userId: {hospitalId, departmentId, bedId, address}.
		Map<String, Map<String, Object>> addresses = new LinkedHashMap<String, Map<String, Object>>();
		for (Map<String, Object> row : server.getStore().seedList("deliveryAddresses")) {
			addresses.put((String) row.get("userId"), row);
		}

		server.handle("mobi/hospitalinfo/list", (p, store) -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			if ("1".equals(p.get("category"))) {
				rows = store.seedList("hospitals");
			} else if ("2".equals(p.get("category"))) {
				rows = rowsOf(store, "departments", "hospitalId", p.get("hospitalId"));
			} else if ("3".equals(p.get("category"))) {
				if (department(store, p.get("hospitalId"), p.get("departmentId")) != null) {
					rows = rowsOf(store, "beds", "departmentId", p.get("departmentId"));
				}
			} else {
				return Reply.fail("类别错误");
			}
			Map<String, Object> data = Reply.page(rows, p);
			data.put("pageTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			return Reply.ok(data);
		});

		server.handle("mobi/deliveryaddress/get", (p, store) -> {
			if (p.isEmpty("userId")) {
				return Reply.fail("用户不存在");
			}
			return Reply.ok(view(store, addresses.get(p.get("userId"))));
		});

		server.handle("mobi/deliveryaddress/update", (p, store) -> {
			Store.User user = store.userByPhone(p.get("cellPhone"));
			if (user == null || !user.userId.equals(p.get("userId"))) {
				return Reply.fail("用户不存在");
			}
			Map<String, Object> hospital = store.seedRow("hospitals", p.get("hospitalId"));
			if (hospital == null) {
				return Reply.fail("请先选择医院");
			}
			if (department(store, p.get("hospitalId"), p.get("departmentId")) == null) {
				return Reply.fail("请先选择科室");
			}
			if (!p.isEmpty("bedId")) {
				Map<String, Object> bed = store.seedRow("beds", p.get("bedId"));
				if (bed == null || !p.get("departmentId").equals(bed.get("departmentId"))) {
					return Reply.fail("床位不存在");
				}
			}
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("userId", user.userId);
			row.put("hospitalId", p.get("hospitalId"));
			row.put("departmentId", p.get("departmentId"));
			row.put("bedId", p.isEmpty("bedId") ? "" : p.get("bedId"));
			row.put("address", p.get("address"));
			addresses.put(user.userId, row);
			user.hospitalId = p.get("hospitalId");
			return Reply.ok(view(store, row)).with("canteenId", hospital.get("canteenId"));
		});
	}

	/** The seed rows of a list whose key equals value. */
	private static List<Map<String, Object>> rowsOf(Store store, String list, String key, String value) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : store.seedList(list)) {
			if (value != null && value.equals(row.get(key))) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** The department of this id in this hospital, or null. */
	private static Map<String, Object> department(Store store, String hospitalId, String departmentId) {
		Map<String, Object> department = store.seedRow("departments", departmentId);
		if (department == null || !department.get("hospitalId").equals(hospitalId)) {
			return null;
		}
		return department;
	}

	/** An address as the app's ShippingAddressBean reads it; every part "" when unset. */
	private static Map<String, Object> view(Store store, Map<String, Object> row) {
		Map<String, Object> hospital = row == null ? null : store.seedRow("hospitals", (String) row.get("hospitalId"));
		Map<String, Object> department = row == null ? null : store.seedRow("departments", (String) row.get("departmentId"));
		Map<String, Object> bed = row == null ? null : store.seedRow("beds", (String) row.get("bedId"));
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("provinceName", hospital == null ? "" : hospital.get("hospitalName"));
		data.put("provinceCode", hospital == null ? "" : hospital.get("id"));
		data.put("cityName", department == null ? "" : department.get("departmentName"));
		data.put("cityCode", department == null ? "" : department.get("id"));
		data.put("districtName", bed == null ? "" : bed.get("bedName"));
		data.put("districtCode", bed == null ? "" : bed.get("id"));
		data.put("address", row == null || row.get("address") == null ? "" : row.get("address"));
		return data;
	}
}
