/*
 * Stand-in of the app's server: its in-memory data (users, feedback, SMS codes, service addresses) and the
 * seed catalogue read from the class path resource "/seed.json".
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * All the server's data. Seed lists are rows of String values (Map); what the app changes lives
 * in the fields below. The server calls it under its own lock; tests may read it.
 */
public class Store {

	private static final Type ROWS = new TypeToken<List<Map<String, Object>>>() {
	}.getType();

	private final JsonObject seed;
	private final Random random = new Random();
	private int nextId = 1000;

	/** Users by phone (userName). */
	private final Map<String, User> users = new LinkedHashMap<String, User>();
	/** The last SMS code sent to each phone. */
	private final Map<String, SmsCode> smsCodes = new LinkedHashMap<String, SmsCode>();
	/** 陪护 service addresses by id: {id, userId, address, detailAddress}. */
	private final Map<String, Map<String, Object>> serviceAddresses = new LinkedHashMap<String, Map<String, Object>>();

	Store() {
		InputStream in = Store.class.getResourceAsStream("/seed.json");
		if (in == null) {
			throw new IllegalStateException("seed.json is not on the class path");
		}
		try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			seed = StubServer.GSON.fromJson(reader, JsonObject.class);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		for (Map<String, Object> row : seedList("users")) {
			User user = new User();
			user.userId = (String) row.get("userId");
			user.userName = (String) row.get("userName");
			user.password = (String) row.get("password");
			user.nickName = (String) row.get("nickName");
			user.typeId = (String) row.get("typeId");
			user.hospitalId = (String) row.get("hospitalId");
			users.put(user.userName, user);
		}
	}

	/** A fresh copy of a seed list ("hospitals", "products", ...); empty when absent. */
	public synchronized List<Map<String, Object>> seedList(String name) {
		JsonElement list = seed.get(name);
		if (list == null) {
			return new ArrayList<Map<String, Object>>();
		}
		return StubServer.GSON.fromJson(list, ROWS);
	}

	/** The seed row of a list whose "id" equals id, or null. */
	public synchronized Map<String, Object> seedRow(String name, String id) {
		for (Map<String, Object> row : seedList(name)) {
			if (id != null && id.equals(row.get("id"))) {
				return row;
			}
		}
		return null;
	}

	/** A new id, unique in this server. */
	public synchronized String newId() {
		return String.valueOf(nextId++);
	}

	// ---- users

	/** A registered user (userName = phone). */
	public static class User {
		public String userId;
		public String userName;
		public String password;
		public String nickName;
		public String typeId;
		public String hospitalId;

		/** The user as the app's UserInfo reads it (no password). */
		public Map<String, Object> toData() {
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("userId", userId);
			data.put("userName", userName);
			data.put("nickName", nickName);
			data.put("typeId", typeId);
			data.put("hospitalId", hospitalId);
			return data;
		}
	}

	public synchronized User userByPhone(String phone) {
		return users.get(phone);
	}

	/** The user with this userId, or null. */
	public synchronized User userById(String userId) {
		for (User user : users.values()) {
			if (user.userId.equals(userId)) {
				return user;
			}
		}
		return null;
	}

	/** The canteen of the user's hospital; the first canteen when the user has none (nor an address). */
	public synchronized String canteenOfUser(String userId) {
		User user = userById(userId);
		Map<String, Object> hospital = user == null ? null : seedRow("hospitals", user.hospitalId);
		return (String) (hospital != null ? hospital : seedList("canteens").get(0)).get(hospital != null ? "canteenId" : "id");
	}

	public synchronized User addUser(String phone, String password, String typeId) {
		User user = new User();
		user.userId = newId();
		user.userName = phone;
		user.password = password;
		user.nickName = phone;
		user.typeId = typeId;
		user.hospitalId = "";
		users.put(phone, user);
		return user;
	}

	// ---- feedback

	/** Feedback texts as sent: {id, userId, content}, oldest first. */
	private final List<Map<String, Object>> feedbacks = new ArrayList<Map<String, Object>>();

	public synchronized void addFeedback(String userId, String content) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("id", newId());
		row.put("userId", userId);
		row.put("content", content);
		feedbacks.add(row);
	}

	public synchronized List<Map<String, Object>> feedbacks() {
		return new ArrayList<Map<String, Object>>(feedbacks);
	}

	// ---- SMS codes

	private static class SmsCode {
		String type;
		String code;
	}

	/** "Sends" a new 6-digit code: prints it and keeps it as the phone's last code. */
	public synchronized String sendSmsCode(String phone, String type) {
		SmsCode sms = new SmsCode();
		sms.type = type;
		sms.code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(phone, sms);
		System.out.println("SMS code for " + phone + ": " + sms.code);
		return sms.code;
	}

	/** True when code is the last code sent to the phone for this type. */
	public synchronized boolean checkSmsCode(String phone, String type, String code) {
		SmsCode sms = smsCodes.get(phone);
		return sms != null && sms.code.equals(code) && String.valueOf(sms.type).equals(String.valueOf(type));
	}

	public synchronized String lastSmsCode(String phone) {
		SmsCode sms = smsCodes.get(phone);
		return sms == null ? null : sms.code;
	}

	// ---- 陪护 service addresses

	public synchronized Map<String, Object> addServiceAddress(String userId, String address, String detailAddress) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("id", newId());
		row.put("userId", userId);
		row.put("address", address);
		row.put("detailAddress", detailAddress);
		serviceAddresses.put((String) row.get("id"), row);
		return row;
	}

	/** The user's service addresses, oldest first. */
	public synchronized List<Map<String, Object>> serviceAddresses(String userId) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : serviceAddresses.values()) {
			if (row.get("userId").equals(userId)) {
				list.add(row);
			}
		}
		return list;
	}

	/** Removes a service address; false when there is none with this id. */
	public synchronized boolean deleteServiceAddress(String id) {
		return id != null && serviceAddresses.remove(id) != null;
	}
}
