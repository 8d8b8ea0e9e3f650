package ro.ixsanix.restaurant.logic.exports.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import ro.ixsanix.utils.Client;

/**
 * Gson adapter for Client: writes only the runtime class name under "class", and reading one back
 * yields no client.
 */
public class ClientSerializer implements JsonDeserializer<Client>,
        JsonSerializer<Client> {

    /**
     * Always returns null; a non-object element throws, and that is caught, printed and also
     * turned into null.
     */
    private static Client asClient(JsonElement element)
    {
        try {
            // only checks that the element is an object; no client is restored
            JsonObject jsonObject = element.getAsJsonObject();
            Class clazz = Client.class;
            return null;
        } catch (Exception jpe) {
            jpe.printStackTrace();
        }
        return null;
    }

    /**
     * The output holds only the "class" property; no client fields are written, so a round trip
     * loses all state.
     */
    public JsonElement serialize(Client src, Type typeOfSrc,
                                 JsonSerializationContext context) {
        JsonObject retValue = new JsonObject();
        String className = src.getClass().getName();

        retValue.addProperty("class", className);

        return retValue;
    }

    @Override
    public Client deserialize(JsonElement json, Type typeOfT,
                              JsonDeserializationContext context) {
        // Callers always receive null here, whatever the JSON holds.
        return asClient(json);
    }

}
