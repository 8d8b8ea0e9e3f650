/*
 * Cancel handler: disposes the dialog and leaves its cancel flag at the default true.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ValueInputCancelListener implements ActionListener
{
	public final void actionPerformed(ActionEvent e)
	{
		dialog.dispose();
	}

	ValueInputCancelListener(ValueInputDialog dialog)
	{
		this.dialog = dialog;
	}

	private ValueInputDialog dialog;
}
