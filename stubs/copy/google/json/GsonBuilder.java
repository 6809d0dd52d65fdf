// Stand-in for the JSON binder's builder under this package: it hands on to Gson's builder.
package copy.google.json;

import copy.google.json.annotations.SerializedName;

public final class GsonBuilder {
    final com.google.gson.GsonBuilder builder = new com.google.gson.GsonBuilder()
            .setFieldNamingStrategy(f -> {
                SerializedName name = f.getAnnotation(SerializedName.class);
                return name != null ? name.value() : f.getName();
            });

    public JSON create() {
        return new JSON(builder);
    }
}
