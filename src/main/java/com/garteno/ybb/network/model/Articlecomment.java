package com.garteno.ybb.network.model;

/**
 * The data type held by ArticlecommentinfoResponse; no member of it is read anywhere.
 */
public class Articlecomment {
}
