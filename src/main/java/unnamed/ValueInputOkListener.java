/*
 * OK handler: copies the keypad's valueS into result, clears cancel, then disposes the dialog so
 * showCentered returns.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ValueInputOkListener implements ActionListener
{
	public final void actionPerformed(ActionEvent e)
	{
		dialog.result = dialog.kp.valueS;
		dialog.cancel = false;
		dialog.dispose();
	}

	ValueInputOkListener(ValueInputDialog dialog)
	{
		this.dialog = dialog;
	}

	private ValueInputDialog dialog;
}
