package unnamed;

import java.awt.Frame;

/**
 * Callbacks the diagram code uses to open, delete, add and rename an item and to find the owning
 * frame. The diagram calls openItem, removeItem/canDelete, addItem, updateItem and getFrame; each
 * implementation gives these steps under its own names, and the defaults pass each call on to
 * whichever of those names it gives.
 */
public interface ModelFacade {
    default void openItem(String name) {
        showMessage(name);
    }

    default void showMessage(String message) {
        openEntry(message);
    }

    default void openEntry(String name) {
        openLocation(name);
    }

    default void openLocation(String name) {
    }

    default boolean canDelete(String name) {
        return removeItem(name);
    }

    default boolean removeItem(String name) {
        return confirm(name);
    }

    default boolean confirm(String message) {
        return deleteEntry(message);
    }

    default boolean deleteEntry(String name) {
        return canRemoveLocation(name);
    }

    default boolean canRemoveLocation(String name) {
        return false;
    }

    default boolean addItem(String name, int type, int count, boolean virtual, String details) {
        return confirmWithOptions(name, type, count, virtual, details);
    }

    default boolean confirmWithOptions(String message, int min, int max, boolean isInt, String filter) {
        return addEntry(message, min, max, isInt, filter);
    }

    default boolean addEntry(String name, int type, int count, boolean virtual, String details) {
        return addLocation(name, type, count, virtual, details);
    }

    default boolean addLocation(String name, int type, int count, boolean virtual, String details) {
        return false;
    }

    default boolean updateItem(String oldName, String newName, int count, boolean virtual, String details) {
        return confirmWithChoice(oldName, newName, count, virtual, details);
    }

    default boolean confirmWithChoice(String message, String msgText, int msgType, boolean isInt, String filter) {
        return renameEntry(message, msgText, msgType, isInt, filter);
    }

    default boolean renameEntry(String oldName, String newName, int count, boolean virtual, String details) {
        return renameLocation(oldName, newName, count, virtual, details);
    }

    default boolean renameLocation(String oldName, String newName, int count, boolean virtual, String details) {
        return false;
    }

    default Frame getFrame() {
        return getParentFrame();
    }

    default Frame getParentFrame() {
        return null;
    }
}
