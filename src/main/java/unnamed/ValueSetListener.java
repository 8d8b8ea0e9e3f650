/*
 * Receives batches of string values added or removed under a key.
 */
package unnamed;

import java.util.Collection;

public interface ValueSetListener{
    void addValues(String key,Collection<String> values);
    void removeValues(String key,Collection<String> values);
}
