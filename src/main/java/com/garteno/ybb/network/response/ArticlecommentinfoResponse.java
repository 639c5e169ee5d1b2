/*
 * Carries an Articlecomment payload plus its own String code, each with a plain getter and setter;
 * both stay null until their setters run.
 */
package com.garteno.ybb.network.response;

import com.garteno.ybb.network.YbbHttpResponse;
import com.garteno.ybb.network.model.Articlecomment;

public class ArticlecommentinfoResponse extends YbbHttpResponse {

    /**
     * Kept as a String, so any numeric comparison on it needs parsing first.
     */
    private String code;
    private Articlecomment data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Articlecomment getData() {
        return data;
    }

    public void setData(Articlecomment data) {
        this.data = data;
    }
}
