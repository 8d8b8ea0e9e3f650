/*
 * Cancel-button handler for QuantityPickerPanel that resets every count, every field text and the
 * total through clearAll().
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelButtonListener2 implements ActionListener
{

    private QuantityPickerPanel panel;

    CancelButtonListener2(QuantityPickerPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        this.panel.clearAll();
    }

}
