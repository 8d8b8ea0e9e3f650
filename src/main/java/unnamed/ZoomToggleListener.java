/*
 * Toggles the parent's zoomed flag on each action: when not zoomed it zooms the main interface in
 * on the owner's child, otherwise it calls unzoom.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ZoomToggleListener implements ActionListener {
    private OrderListPanel owner;

    ZoomToggleListener(OrderListPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        if (!owner.parent.zoomed) {
            // The flag flips before the interface call, so the next action takes the other branch.
            owner.parent.zoomed = true;
            owner.parent.mainInterface.zoomIn(owner.child);
            return;
        }
        owner.parent.zoomed = false;
        owner.parent.mainInterface.unzoom();
    }
}
