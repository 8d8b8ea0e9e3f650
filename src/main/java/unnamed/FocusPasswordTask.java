/*
 * Runnable queued on the event thread that puts focus into the first password field.
 */
package unnamed;

final class FocusPasswordTask implements Runnable {
	private ChangePasswordDialog dialog;
	FocusPasswordTask(ChangePasswordDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public final void run() {
		dialog.pass.requestFocus();
	}
}
