package ro.ixsanix.restaurant.logic.exports.json;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import ro.ixsanix.utils.Client;

/**
 * Gson adapter for Client: writes the client's fields plus its runtime class name under "class",
 * and reading one back restores a client of that class.
 */
public class ClientSerializer implements JsonDeserializer<Client>,
        JsonSerializer<Client> {

    /**
     * Restores the client of the class named under "class", initialized only once it is a client;
     * a non-object element or a class unknown or not a client throws, and that is caught, printed
     * and turned into null.
     */
    private static Client asClient(JsonElement element)
    {
        try {
            JsonObject jsonObject = element.getAsJsonObject();
            Class<? extends Client> clazz = Class.forName(jsonObject.get("class").getAsString(), false, Client.class.getClassLoader()).asSubclass(Client.class);
            return new Gson().fromJson(jsonObject, clazz);
        } catch (Exception jpe) {
            jpe.printStackTrace();
        }
        return null;
    }

    /**
     * The output holds the client's fields and the "class" property that deserialize reads back.
     */
    public JsonElement serialize(Client src, Type typeOfSrc,
                                 JsonSerializationContext context) {
        JsonObject retValue = new Gson().toJsonTree(src).getAsJsonObject();
        String className = src.getClass().getName();

        retValue.addProperty("class", className);

        return retValue;
    }

    @Override
    public Client deserialize(JsonElement json, Type typeOfT,
                              JsonDeserializationContext context) {
        return asClient(json);
    }

}
