/*
 * Asks the user to confirm, then opens a card preview for the selected address. The preview uses
 * the newly chosen picture file if there is one, otherwise the current picture. It does nothing
 * when the photo panel has no parent chooser. An invalid address shows an error on the main frame,
 * and declining the confirmation does nothing.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.prinezo.utils.noarch.Validators;

final class PictureConfirmPrintListener implements ActionListener {
    private Component confirmParent;
    private CardPhotoPanel owner;

    PictureConfirmPrintListener(CardPhotoPanel self, Component parent) {
        owner = self;
        confirmParent = parent;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        if (owner.parent == null)
            return;

        String addressValue = owner.parent.getSelectedAddressText();

        if (Validators.correctString(addressValue)) {
            // The confirmation dialog uses confirmParent, but the error message below is shown
            // over UiUtils.mainFrame.
            if (DialogUtils.confirm(confirmParent, "Tiparim card", UiStrings.confirmare))
                if (owner.newPictureFile == null) {
                    ClientManager.getInstance().showCardPreview(owner.actualPicture, addressValue);
                } else {
                    ClientManager.getInstance().showCardPreview(owner.newPictureFile, addressValue);
                }
        } else {
            DialogUtils.showNimbusMessage(
                    UiUtils.mainFrame, "Nume client incorect", UiStrings.nuPotContinua);
        }
    }
}
