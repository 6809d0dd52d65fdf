// Stand-in for the JSON binder the code uses under this package: it hands on to Gson, with the
// package's own @SerializedName honoured as the field name.
package copy.google.json;

import com.google.gson.Gson;

import java.io.Reader;
import java.lang.reflect.Type;

public final class JSON {
    private final Gson gson;

    public JSON() {
        this(new GsonBuilder().builder);
    }

    JSON(com.google.gson.GsonBuilder builder) {
        gson = builder.create();
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public <T> T fromJson(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

    public <T> T fromJson(Reader json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }
}
