/*
 * Starts printing the card asynchronously for the selected address, without asking for
 * confirmation. It prefers the newly chosen picture file over the current picture. It returns at
 * once if the photo panel has no parent chooser, and shows an error on the main frame when the
 * address text fails the string check.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.prinezo.utils.noarch.Validators;

final class PictureSaveListener implements ActionListener {
    private CardPhotoPanel owner;

    PictureSaveListener(CardPhotoPanel self) {
        owner = self;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        if (owner.parent == null)
            return;

        String addressValue = owner.parent.getSelectedAddressText();

        if (Validators.correctString(addressValue))
            if (owner.newPictureFile == null) {
                ClientManager.getInstance().printCardAsync(owner.actualPicture, addressValue);
            } else {
                ClientManager.getInstance().printCardAsync(owner.newPictureFile, addressValue);
            }
        else {
            DialogUtils.showNimbusMessage(
                    UiUtils.mainFrame, "Nume client incorect", UiStrings.nuPotContinua);
        }
    }
}
