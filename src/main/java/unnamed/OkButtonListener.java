/*
 * OK handler for OkCancelDialog: sets isOK to true and then disposes the dialog, ending its modal
 * wait.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkButtonListener implements ActionListener
{
    public final void actionPerformed(ActionEvent e)
    {
        dialog.isOK = true;
        dialog.dispose();
    }

    OkButtonListener(OkCancelDialog dialog)
    {
        this.dialog = dialog;
    }

    private OkCancelDialog dialog;
}
