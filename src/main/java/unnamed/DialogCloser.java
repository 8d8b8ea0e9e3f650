/*
 * Activatable that disposes the dialog given at construction, suited to the onOk or onCancel
 * actions buildForm accepts.
 */
package unnamed;

import javax.swing.JDialog;

public final class DialogCloser implements Activatable
{
	private JDialog dialog;

	public DialogCloser(final JDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void activate()
	{
		this.dialog.dispose();
	}
} // final class DialogCloser implements Activatable
