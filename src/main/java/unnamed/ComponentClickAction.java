/*
 * Calls the owner's addLastProduct with an amount of 1.0 and the component given at construction.
 * ComponentClickFiveAction does the same with 5.0.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ComponentClickAction implements ActionListener {
    private TouchOrderPanel2        owner;
    private Component               component;

    ComponentClickAction(final TouchOrderPanel2 owner, final Component component) {
        this.owner = owner;
        this.component = component;
    }

    public final void actionPerformed(final ActionEvent event) {
        this.owner.addLastProduct(1.0, this.component);
    }
}
