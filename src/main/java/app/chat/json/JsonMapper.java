/*
 * Wraps one shared Gson instance behind the enum constant to turn JSON text into objects and back.
 */
package app.chat.json;

import com.google.gson.Gson;

public enum JsonMapper {
    INSTANCE;

    private Gson gson = new Gson();

    public <T> T fromJson(String json, Class<T> typeClass){
        return gson.fromJson(json, typeClass);
    }

    public String toJson(Object object){
        return gson.toJson(object);
    }
}
