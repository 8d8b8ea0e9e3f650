package unnamed;

/**
 * Loads one object by key for a cache; the same contract as {@link ObjectLoader}.
 */
public interface LookupFunction extends ObjectLoader {
}
