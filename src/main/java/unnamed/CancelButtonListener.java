/*
 * Cancel handler for OkCancelDialog: clears isOK so callers read the choice as refused, then
 * disposes the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelButtonListener implements ActionListener
{
	public final void actionPerformed(ActionEvent e)
	{
		dialog.isOK = false;
		dialog.dispose();
	}

	CancelButtonListener(OkCancelDialog dialog)
	{
		this.dialog = dialog;
	}

	private OkCancelDialog dialog;
}
