/*
 * On mouse press, calls the refresh callback with null when the shared vector is empty, and
 * otherwise only moves focus to the stored component. Clicks, releases, enters and exits do
 * nothing.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

final class ComponentClickListener implements MouseListener {

    private Vector items;
    private RefreshCallback callback;
    private Component component;

    ComponentClickListener(Vector items, RefreshCallback callback, Component component) {
        this.items = items;
        this.callback = callback;
        this.component = component;
    }

    @Override
    public final void mouseClicked(final MouseEvent me) {
    }

    @Override
    public final void mousePressed(final MouseEvent me) {
        // The vector is checked at every press, so its contents at that moment decide the branch,
        // not its contents at construction.
        if (items.size() == 0) {
            callback.handle(null);
        } else {
            component.requestFocus();
        }
    }

    @Override
    public final void mouseReleased(final MouseEvent me) {
    }

    @Override
    public final void mouseEntered(final MouseEvent me) {
    }

    @Override
    public final void mouseExited(final MouseEvent me) {
    }
}
