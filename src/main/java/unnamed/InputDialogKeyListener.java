package unnamed;

/**
 * Keypad callbacks of the value input dialog: OK on the keypad confirms the dialog like its OK
 * button, cancel closes it as cancelled. Digits, backspace and clear are handled by the keypad.
 */
final class InputDialogKeyListener implements KeypadListener2 {
	private ValueInputDialog dialog;

	InputDialogKeyListener(ValueInputDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onDigit(int digit) {
	}

	@Override
	public final void onOk() {
		dialog.ok.doClick();
	}

	@Override
	public final void onBackspace() {
	}

	@Override
	public final void onClear() {
	}

	@Override
	public final void onCancel() {
		dialog.cancel = true;
		dialog.dispose();
	}
}
