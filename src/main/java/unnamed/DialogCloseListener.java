package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Ce se intampla cand se inchide fereastra de selectie de produse
 */
final class DialogCloseListener implements ActionListener {
    private ProductSelectionPanel2 owner;

    DialogCloseListener(ProductSelectionPanel2 owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // Clear the selection before disposing so the owner does not report the abandoned picks.
        ProductSelectionPanel2.clearSelection(this.owner);
        this.owner.parent.dispose();
    }
}
