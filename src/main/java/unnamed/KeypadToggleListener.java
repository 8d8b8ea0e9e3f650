/*
 * Toggles the QTY virtual keypad attached to codBareField; panel.keypadDialog being null means the
 * keypad is closed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class KeypadToggleListener implements ActionListener
{
    private FastSalePanel panel;

    KeypadToggleListener(FastSalePanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        // On first open the bounds come from computePopupBounds against the main frame. On close
        // the current bounds are saved before dispose, so reopening puts the keypad where the user
        // left it.
        if (panel.keypadDialog == null)
        {
            panel.keypadDialog = FastSalePanel.createKeypadDialog(panel, panel.codBareField);
            if (panel.virtualKeypadBounds == null)
            {
                panel.virtualKeypadBounds = UiUtils.computePopupBounds(panel.keypadDialog, UiUtils.mainFrame.getBounds(), true, -50);
            }
            panel.keypadDialog.setBounds(panel.virtualKeypadBounds);
        } else
        {
            panel.virtualKeypadBounds = panel.keypadDialog.getBounds();
            panel.keypadDialog.dispose();
            panel.keypadDialog = null;
        }
    }
}
