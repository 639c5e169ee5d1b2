/*
 * Stand-in: replaces com.lidroid.xutils.exception.DbException of xUtils 2, which no registry
 * serves. Own code written from the app's callers.
 */
package com.lidroid.xutils.exception;

/**
 * A failed database operation of {@link com.lidroid.xutils.DbUtils}.
 */
public class DbException extends Exception {

	public DbException(String message) {
		super(message);
	}

	public DbException(Throwable cause) {
		super(cause);
	}
}
