/*
 * Deferred task that moves keyboard focus to the dialog's keypad.
 */
package unnamed;

final class ValueInputFocusTask implements Runnable
{
	public final void run()
	{
		dialog.kp.requestFocus();
	}

	ValueInputFocusTask(ValueInputDialog dialog)
	{
		this.dialog = dialog;
	}

	private ValueInputDialog dialog;
}
