/*
 * Contract for turning a request context and named option groups into a list of integer ids.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public interface IdResolver {
    List<Integer> resolveIds(RequestContext context, Map<String, OptionGroup> groups);
}
