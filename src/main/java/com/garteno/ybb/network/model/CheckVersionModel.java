package com.garteno.ybb.network.model;

/**
 * The data type held by CheckVersionResponse; no member of it is read anywhere.
 */
public class CheckVersionModel {
}
