/*
 * Click handler for one promotion button: it writes that promotion's id into the dialog's selected
 * field and disposes the dialog, leaving the id readable afterwards.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ChooserButtonListener implements ActionListener {
    private Promotion choice;
    private PromotionChooserDialog dialog;

    ChooserButtonListener(PromotionChooserDialog dialog, Promotion promotion) {
        this.dialog = dialog;
        choice = promotion;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        dialog.selected = choice.id;
        dialog.dispose();
    }
}
