/*
 * Key listener that stops typing into the panel's observations field once its text is longer than
 * 50 characters, showing an error dialog on the main frame.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import ro.ixsanix.stocks.gui.AddBonConsumPanel;

public final class ObservationLengthGuard implements KeyListener {
    private AddBonConsumPanel panel;

    public ObservationLengthGuard(AddBonConsumPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void keyTyped(KeyEvent e) {
        // The length is read in keyTyped, before the typed key takes effect. Consuming the event
        // keeps the character out of the field.
        if (AddBonConsumPanel.getObservatii(panel).getText().length() > 50) {
            DialogUtils.showNimbusMessage(MainWindow.mainFrame, "Ati atins numarul maxim de caractere permise pentru observatii!", UiStrings.eroare);
            e.consume();
        }
    }

    @Override
    public final void keyPressed(KeyEvent e) {
    }

    @Override
    public final void keyReleased(KeyEvent e) {
    }
}
