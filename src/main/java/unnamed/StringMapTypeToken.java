package unnamed;

import java.util.Map;

import com.google.gson.reflect.TypeToken;

/**
 * Gson type of a string to string map (the launcher's security parameters).
 */
public final class StringMapTypeToken extends TypeToken<Map<String, String>> { }
