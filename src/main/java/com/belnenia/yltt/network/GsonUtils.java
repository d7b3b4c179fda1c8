package com.belnenia.yltt.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtils {
    /**
     * Returns a new Gson with default settings on each call; nothing is cached here.
     */
    static public Gson newInstance() {
        GsonBuilder builder = new GsonBuilder();
        return builder.create();
    }
}
