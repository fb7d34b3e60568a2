// Stand-in for a repackaged copy of Gson (not served under this name): hands each call on to the
// served com.google.gson.Gson.
package com.google.myjson;

public class Gson {

    private final com.google.gson.Gson gson = new com.google.gson.Gson();

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }
}
