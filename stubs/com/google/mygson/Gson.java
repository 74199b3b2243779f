// Stand-in for com.google.mygson.Gson (a repackaged Gson, not served): hands on to the served
// com.google.gson.Gson 2.10.1.
package com.google.mygson;

import java.lang.reflect.Type;

public final class Gson {

    private final com.google.gson.Gson gson;

    public Gson() {
        this(new com.google.gson.Gson());
    }

    Gson(com.google.gson.Gson gson) {
        this.gson = gson;
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public <T> T fromJson(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }

    public String toJson(Object src, Type typeOfSrc) {
        return gson.toJson(src, typeOfSrc);
    }
}
