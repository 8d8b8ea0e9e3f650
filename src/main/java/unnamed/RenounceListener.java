/*
 * RENUNTA handler: clears both chosen stores and disposes the dialog, so the caller finds null
 * source and destination.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RenounceListener implements ActionListener 
{
    public final void actionPerformed(ActionEvent e)
    {
        dialog.sursa = null;
        dialog.destinatie = null;
        dialog.dispose();
    }

    RenounceListener(StoreTransferDialog dialog)
    {
        this.dialog = dialog;
    }

    private StoreTransferDialog dialog;
}
