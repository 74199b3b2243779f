// Stand-in for com.google.mygson.GsonBuilder (a repackaged Gson, not served): hands on to the
// served com.google.gson.GsonBuilder 2.10.1.
package com.google.mygson;

public final class GsonBuilder {

    private final com.google.gson.GsonBuilder builder = new com.google.gson.GsonBuilder();

    public Gson create() {
        return new Gson(builder.create());
    }
}
