/*
 * Click handler for the cash-register settings button; it only shows a message dialog over
 * UiUtils.mainFrame built from two UiStrings texts.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/* Buton: setari casa marcat */
final class CashRegisterSettingsListener implements ActionListener {

    @Override
    public final void actionPerformed(ActionEvent e) {
        DialogUtils.showNimbusMessage(UiUtils.mainFrame, UiStrings.functieNeimplementata, UiStrings.nuPotContinua);
    }
}
