/*
 * Static JSON helpers that all delegate to one shared Gson instance. The instance is created on
 * first use through a holder class and writes and reads dates as "yyyy-MM-dd HH:mm:ss". Each
 * method passes its arguments straight to Gson, so Gson's parsing and I/O exceptions reach the
 * caller unchanged.
 */
package com.syrovio.library.kit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.io.Reader;
import java.lang.reflect.Type;

public class GsonConvert {

  private static Gson create() {
    return GsonHolder.gson;
  }

  public static <T> T fromJson(String json, Class<T> classOfT)
      throws JsonIOException, JsonSyntaxException {
    return create().fromJson(json, classOfT);
  }

  public static <T> T fromJson(String json, Type typeOfT)
      throws JsonIOException, JsonSyntaxException {
    return create().fromJson(json, typeOfT);
  }

  public static <T> T fromJson(JsonReader reader, Type type)
      throws JsonIOException, JsonSyntaxException {
    return create().fromJson(reader, type);
  }

  public static <T> T fromJson(Reader json, Class<T> classOfT)
      throws JsonSyntaxException, JsonIOException {
    return create().fromJson(json, classOfT);
  }

  public static <T> T fromJson(Reader json, Type typeOfT)
      throws JsonIOException, JsonSyntaxException {
    return create().fromJson(json, typeOfT);
  }

  public static String toJson(Object src) {
    return create().toJson(src);
  }

  public static String toJson(Object src, Type typeOfSrc) {
    return create().toJson(src, typeOfSrc);
  }

  /**
   * The JVM initializes this class on the first call to create(), so the Gson instance is built
   * lazily and only once under class-initialization locking.
   */
  private static class GsonHolder {
    /**
     * The format applies to Date values in both directions.
     */
    private static Gson gson = new GsonBuilder().
        setDateFormat("yyyy-MM-dd HH:mm:ss").
        create();

  }
}
