package unnamed;

import java.awt.Frame;

/**
 * Callbacks the diagram code uses for messages, confirmations and the owning frame.
 */
public interface ModelFacade {
    void showMessage(String message);

    boolean confirm(String message);

    boolean confirmWithOptions(String message, int min, int max, boolean isInt, String filter);

    boolean confirmWithChoice(String message, String msgText, int msgType, boolean isInt, String filter);

    Frame getFrame();
}
