/*
 * Stand-in: replaces com.lidroid.xutils.DbUtils (the database part of xUtils 2), which no
 * registry serves. Own code written from the app's callers, on Android's own SQLite.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 本地数据库: stores plain entity objects in one SQLite database.
 * <p>
 * Mapping: table name = the entity class's simple name; columns = its non-static, non-transient
 * fields (superclasses included) of type String, int/Integer, long/Long, boolean/Boolean,
 * double/Double or float/Float; a field named {@code id} is the INTEGER PRIMARY KEY
 * AUTOINCREMENT (0 = not saved yet). An entity needs a no-argument constructor. A table is
 * created the first time its class is used. Values are always bound as parameters.
 */
public class DbUtils {

	/** Where the database lives: the app's context and the database file name. */
	public static class DaoConfig {
		private final Context context;
		private String dbName = "xUtils.db";

		public DaoConfig(Context context) {
			Context app = context.getApplicationContext();
			this.context = app != null ? app : context;
		}

		public Context getContext() {
			return context;
		}

		public String getDbName() {
			return dbName;
		}

		public void setDbName(String dbName) {
			this.dbName = dbName;
		}
	}

	private final DaoConfig daoConfig;
	private SQLiteDatabase database;
	private final Set<Class<?>> createdTables = new HashSet<Class<?>>();
	private static final Map<Class<?>, Table> TABLES = new HashMap<Class<?>, Table>();

	private DbUtils(DaoConfig daoConfig) {
		this.daoConfig = daoConfig;
	}

	public static DbUtils create(DaoConfig daoConfig) {
		return new DbUtils(daoConfig);
	}

	/** Inserts the entity as a new row and writes the new row's id into its {@code id} field. */
	public void save(Object entity) throws DbException {
		try {
			Table table = ensureTable(entity.getClass());
			long rowId = db().insertOrThrow(table.name, null, table.values(entity));
			table.setId(entity, rowId);
		} catch (DbException e) {
			throw e;
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/** All rows that match the selector, as entities; an empty list when none does. */
	public <T> List<T> findAll(Selector selector) throws DbException {
		return query(selector);
	}

	/** Deletes the rows of the given entities, found by their ids. */
	public void deleteAll(List<?> entities) throws DbException {
		if (entities == null) {
			return;
		}
		try {
			for (Object entity : entities) {
				Table table = ensureTable(entity.getClass());
				if (table.id == null) {
					throw new DbException(table.name + " has no id field");
				}
				db().delete(table.name, "\"id\" = ?", new String[]{String.valueOf(table.getId(entity))});
			}
		} catch (DbException e) {
			throw e;
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/** Runs one statement that returns no rows (update, delete, ...) with its bound values. */
	public void execNonQuery(SqlInfo sqlInfo) throws DbException {
		try {
			db().execSQL(sqlInfo.getSql(), sqlInfo.getBindArgs());
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	private <T> List<T> query(Selector selector) throws DbException {
		Cursor cursor = null;
		try {
			Table table = ensureTable(selector.getEntityType());
			String sql = "SELECT * FROM \"" + table.name + "\"";
			if (selector.getWhere() != null) {
				sql += " WHERE " + selector.getWhere();
			}
			final Object[] args = selector.getWhereArgs();
			cursor = db().rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
				@Override
				public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable,
										SQLiteQuery query) {
					for (int i = 0; i < args.length; i++) {
						DatabaseUtils.bindObjectToProgram(query, i + 1, args[i]);
					}
					return new SQLiteCursor(driver, editTable, query);
				}
			}, sql, null, null);
			List<T> result = new ArrayList<T>();
			while (cursor.moveToNext()) {
				@SuppressWarnings("unchecked")
				T entity = (T) table.read(cursor);
				result.add(entity);
			}
			return result;
		} catch (DbException e) {
			throw e;
		} catch (Exception e) {
			throw new DbException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/** Opens the database (again, when it was closed). */
	private synchronized SQLiteDatabase db() {
		if (database == null || !database.isOpen()) {
			database = daoConfig.getContext().openOrCreateDatabase(daoConfig.getDbName(),
					Context.MODE_PRIVATE, null);
			createdTables.clear();
		}
		return database;
	}

	/** Maps the class and creates its table the first time the class is used. */
	private synchronized Table ensureTable(Class<?> entityType) throws DbException {
		Table table;
		synchronized (TABLES) {
			table = TABLES.get(entityType);
			if (table == null) {
				table = new Table(entityType);
				TABLES.put(entityType, table);
			}
		}
		SQLiteDatabase db = db();
		if (!createdTables.contains(entityType)) {
			db.execSQL(table.createSql());
			createdTables.add(entityType);
		}
		return table;
	}

	/** The mapping of one entity class to its table. */
	private static class Table {
		final String name;
		final Constructor<?> constructor;
		final List<Field> columns = new ArrayList<Field>();
		Field id;

		Table(Class<?> type) throws DbException {
			name = type.getSimpleName();
			try {
				constructor = type.getDeclaredConstructor();
				constructor.setAccessible(true);
			} catch (NoSuchMethodException e) {
				throw new DbException(e);
			}
			for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					int mod = f.getModifiers();
					if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) {
						continue;
					}
					if (sqlType(f.getType()) == null) {
						throw new DbException("unsupported field type: " + name + "." + f.getName());
					}
					f.setAccessible(true);
					columns.add(f);
					if ("id".equals(f.getName())) {
						id = f;
					}
				}
			}
		}

		String createSql() {
			StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(name).append("\" (");
			for (int i = 0; i < columns.size(); i++) {
				Field f = columns.get(i);
				if (i > 0) {
					sb.append(", ");
				}
				sb.append('"').append(f.getName()).append("\" ");
				sb.append(f == id ? "INTEGER PRIMARY KEY AUTOINCREMENT" : sqlType(f.getType()));
			}
			return sb.append(')').toString();
		}

		long getId(Object entity) throws IllegalAccessException {
			if (id == null) {
				return 0;
			}
			Object v = id.get(entity);
			return v == null ? 0 : ((Number) v).longValue();
		}

		void setId(Object entity, long rowId) throws IllegalAccessException {
			if (id == null) {
				return;
			}
			Class<?> t = id.getType();
			if (t == int.class || t == Integer.class) {
				id.set(entity, (int) rowId);
			} else {
				id.set(entity, rowId);
			}
		}

		/** The entity's column values; an unset id (0) is left out so SQLite assigns one. */
		ContentValues values(Object entity) throws IllegalAccessException {
			ContentValues cv = new ContentValues();
			for (Field f : columns) {
				Object v = f.get(entity);
				String key = f.getName();
				if (f == id && (v == null || ((Number) v).longValue() == 0)) {
					continue;
				}
				if (v == null) {
					cv.putNull(key);
				} else if (v instanceof String) {
					cv.put(key, (String) v);
				} else if (v instanceof Integer) {
					cv.put(key, (Integer) v);
				} else if (v instanceof Long) {
					cv.put(key, (Long) v);
				} else if (v instanceof Boolean) {
					cv.put(key, (Boolean) v ? 1 : 0);
				} else if (v instanceof Double) {
					cv.put(key, (Double) v);
				} else {
					cv.put(key, (Float) v);
				}
			}
			return cv;
		}

		Object read(Cursor cursor) throws ReflectiveOperationException {
			Object entity = constructor.newInstance();
			for (Field f : columns) {
				int i = cursor.getColumnIndex(f.getName());
				if (i < 0 || cursor.isNull(i)) {
					continue;
				}
				Class<?> t = f.getType();
				if (t == String.class) {
					f.set(entity, cursor.getString(i));
				} else if (t == int.class || t == Integer.class) {
					f.set(entity, cursor.getInt(i));
				} else if (t == long.class || t == Long.class) {
					f.set(entity, cursor.getLong(i));
				} else if (t == boolean.class || t == Boolean.class) {
					f.set(entity, cursor.getInt(i) != 0);
				} else if (t == double.class || t == Double.class) {
					f.set(entity, cursor.getDouble(i));
				} else {
					f.set(entity, cursor.getFloat(i));
				}
			}
			return entity;
		}

		static String sqlType(Class<?> t) {
			if (t == String.class) {
				return "TEXT";
			}
			if (t == int.class || t == Integer.class || t == long.class || t == Long.class
					|| t == boolean.class || t == Boolean.class) {
				return "INTEGER";
			}
			if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
				return "REAL";
			}
			return null;
		}
	}
}
