package unnamed;

/**
 * Receives the objects published to a listener registry; the same contract as {@link Handler}.
 */
public interface EventHandler extends Handler {
}
