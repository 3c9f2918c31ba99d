/*
 * Room type converters that turn Integer, String and ConnectInfoData lists into JSON text columns
 * and back, all using one shared Gson.
 */
package com.bytedance.ttgame.module.database.api;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** Stores list columns as JSON text; null stays null. */
public class ListConverter {
    /**
     * Gson keeps no per-call state, so one instance serves every converter on any thread.
     */
    private static final Gson GSON = new Gson();

    @TypeConverter
    public static String integerListToString(List<Integer> list) {
        return list == null ? null : GSON.toJson(list);
    }

    @TypeConverter
    public static List<Integer> stringToIntegerList(String text) {
        // The anonymous TypeToken keeps the element type at runtime; with a plain List type Gson
        // would return the numbers as Double. Example: "[1,2]" becomes a List holding Integer 1
        // and 2.
        return text == null ? null : GSON.fromJson(text, new TypeToken<List<Integer>>() {}.getType());
    }

    @TypeConverter
    public static String stringListToString(List<String> list) {
        return list == null ? null : GSON.toJson(list);
    }

    @TypeConverter
    public static List<String> stringToStringList(String text) {
        return text == null ? null : GSON.fromJson(text, new TypeToken<List<String>>() {}.getType());
    }

    @TypeConverter
    public static String connectInfoListToString(List<ConnectInfoData> list) {
        return list == null ? null : GSON.toJson(list);
    }

    @TypeConverter
    public static List<ConnectInfoData> stringToConnectInfoList(String text) {
        // Each JSON object becomes a ConnectInfoData by field name; Gson drops a key that has no
        // matching field.
        return text == null ? null : GSON.fromJson(text, new TypeToken<List<ConnectInfoData>>() {}.getType());
    }
}
