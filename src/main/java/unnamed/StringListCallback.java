package unnamed;

import java.util.Vector;

/**
 * Receives a list of messages, e.g. the licence problems to show to the user.
 */
public interface StringListCallback {
    public void accept(Vector<String> messages);
}
