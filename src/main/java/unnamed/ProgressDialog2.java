/*
 * Implements ModelFacade with fixed answers: through the confirm overrides, every delete, add and
 * rename request is accepted. Opening an item only prints to standard output, and getFrame returns
 * the frame given at construction.
 */
package unnamed;

import java.awt.Frame;
import java.io.Serializable;

public final class ProgressDialog2 implements Serializable, ModelFacade {
    /**
     * The field is transient, so after deserialization the frame is null and getFrame returns
     * null.
     */
    private transient Frame frame;

    @Override
    public void showMessage(String message) {
        System.out.println("button pressed");
    }

    @Override
    public boolean confirm(String message) {
        return true;
    }

    @Override
    public boolean confirmWithOptions(String message, int min, int max, boolean isInt, String filter) {
        return true;
    }

    @Override
    public boolean confirmWithChoice(String message, String msgText, int msgType, boolean isInt, String filter) {
        return true;
    }

    @Override
    public Frame getFrame() {
        return this.frame;
    }

    public ProgressDialog2(Frame frame) {
        this.frame = frame;
    }
}
