package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * OK only notifies the listener when one is set; the counts are read from the panel.
 */
final class OkButtonListener2 implements ActionListener
{

    private QuantityPickerPanel panel;

    OkButtonListener2(QuantityPickerPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {

        if (panel.okButtonInterface != null) /* if someone else is interested in getting the relevant information ... */
        {
            panel.okButtonInterface.okPressed();
        }
    }

}
