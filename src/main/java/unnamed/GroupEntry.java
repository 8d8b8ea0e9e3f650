package unnamed;

/**
 * One entry of a named group kept by RestLogic (entriesByKey).
 */
public final class GroupEntry {
}
