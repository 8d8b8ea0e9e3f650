/*
 * Calls the owner's addLastProduct with an amount of 5.0 and the component given at construction.
 * ComponentClickAction does the same with 1.0.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ComponentClickFiveAction implements ActionListener {
    private TouchOrderPanel2        owner;
    private Component               component;

    ComponentClickFiveAction(final TouchOrderPanel2 owner, final Component component) {
        this.owner = owner;
        this.component = component;
    }

    public final void actionPerformed(final ActionEvent event) {
        this.owner.addLastProduct(5.0, this.component);
    }
}
