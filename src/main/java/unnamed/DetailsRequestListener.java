/*
 * Arms the parent's detaliiRequested flag, so the next row press in TableMouseListener opens a
 * details dialog instead of changing the item.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DetailsRequestListener implements ActionListener {
    private OrderListPanel owner;

    DetailsRequestListener(OrderListPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        owner.parent.detaliiRequested = true;
    }
}
