/*
 * Records the chosen menu on the MenuChooserDialog and then disposes the dialog; the field is set
 * first, so code that reads meniu after the dialog closes sees the choice.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Ce se intampla cand se selecteaza un meniu
 */
final class MenuSelectListener implements ActionListener {
    private ProductRecord2 menu;
    private MenuChooserDialog dialog;

    MenuSelectListener(MenuChooserDialog dialog, ProductRecord2 menu) {
        this.dialog = dialog;
        this.menu = menu;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        this.dialog.meniu = this.menu;
        this.dialog.dispose();
    }
}
