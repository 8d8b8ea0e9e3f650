/*
 * Passes focus gains on one component to a RoomCheckinPanel. The panel and the component are fixed
 * at construction, and handleFocus receives that panel as its first argument and the component as
 * its second. Focus loss is ignored.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class ComponentFocusListener implements FocusListener {
    private RoomCheckinPanel handler;
    private Component component;

    ComponentFocusListener(RoomCheckinPanel focusHandler, Component focusedComponent) {
        handler = focusHandler;
        component = focusedComponent;
    }

    @Override
    public final void focusGained(FocusEvent fe) {
        handler.handleFocus(handler, component);
    }

    @Override
    public final void focusLost(FocusEvent fe) {
    }
}
