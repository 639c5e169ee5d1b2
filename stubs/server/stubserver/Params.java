/*
 * Stand-in of the app's server: the parameters of one request (the JSON object the app posts).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Request parameters by key. The app sends every value as a String (or null); get returns null
 * for a missing or null value.
 */
public class Params {

	private final JsonObject json;

	public Params(JsonObject json) {
		this.json = json;
	}

	public String get(String key) {
		JsonElement value = json.get(key);
		if (value == null || value.isJsonNull()) {
			return null;
		}
		return value.isJsonPrimitive() ? value.getAsString() : value.toString();
	}

	/** True when the value is missing, null or blank. */
	public boolean isEmpty(String key) {
		String value = get(key);
		return value == null || value.trim().isEmpty();
	}

	/** The value as an int, or def when it is empty or not a number. */
	public int getInt(String key, int def) {
		try {
			return Integer.parseInt(get(key).trim());
		} catch (RuntimeException e) {
			return def;
		}
	}
}
