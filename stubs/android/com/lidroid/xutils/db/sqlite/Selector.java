/*
 * Stand-in: replaces com.lidroid.xutils.db.sqlite.Selector of xUtils 2, which no registry serves.
 * Own code written from the app's callers.
 */
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * A query on one entity class: its table, optionally filtered by "column op ?" conditions
 * joined with AND. Values are kept apart and bound as parameters by DbUtils.
 */
public class Selector {

	private final Class<?> entityType;
	private final StringBuilder where = new StringBuilder();
	private final List<Object> whereArgs = new ArrayList<Object>();

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	/** Adds the condition "column op ?" (op e.g. "=", "!=", "<", ">", "like"). */
	public Selector where(String column, String op, Object value) {
		if (where.length() > 0) {
			where.append(" AND ");
		}
		where.append(column).append(' ').append(op).append(" ?");
		whereArgs.add(value);
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	/** The WHERE clause without the keyword, or null when there is no condition. */
	public String getWhere() {
		return where.length() == 0 ? null : where.toString();
	}

	public Object[] getWhereArgs() {
		return whereArgs.toArray();
	}
}
