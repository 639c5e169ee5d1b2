/*
 * Stand-in: replaces com.lidroid.xutils.db.sqlite.SqlInfo of xUtils 2, which no registry serves.
 * Own code written from the app's callers.
 */
package com.lidroid.xutils.db.sqlite;

/**
 * One SQL statement with its "?" values, run by DbUtils.execNonQuery.
 */
public class SqlInfo {

	private final String sql;
	private final Object[] bindArgs;

	public SqlInfo(String sql, Object... bindArgs) {
		this.sql = sql;
		this.bindArgs = bindArgs == null ? new Object[0] : bindArgs;
	}

	public String getSql() {
		return sql;
	}

	public Object[] getBindArgs() {
		return bindArgs;
	}
}
