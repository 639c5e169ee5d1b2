/*
 * A Volley error type that adds no fields or behaviour beyond VolleyError.
 */
package com.garteno.ybb.network.exception;

import com.android.volley.VolleyError;

/**
 * 无效的token
 */
public class TokenInvalid extends VolleyError {


	private static final long serialVersionUID = -4159589874775890752L;
}
