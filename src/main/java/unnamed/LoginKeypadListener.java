package unnamed;

final class LoginKeypadListener implements KeypadListener {
	private WaiterLoginPanel loginPanel;

	LoginKeypadListener(WaiterLoginPanel loginPanel) {
		this.loginPanel = loginPanel;
	}

	@Override
	public final void onCancel() {
	}

	@Override
	public final void onClear() {
	}

	@Override
	public final void onDigit(int digit) {
		// The digit is appended as text, so pressing 0 and then 5 gives "05".
		loginPanel.setParola(loginPanel.parola + digit);
	}

	@Override
	public final void onOk() {
		// Always passes cardReading=true. tryLogin overrides it only in controller mode.
		loginPanel.tryLogin(true, loginPanel.controllerMode);
	}

	@Override
	public final void onBackspace() {
		// Backspace on an empty password does nothing.
		if (loginPanel.parola.length() > 0) {
			loginPanel.setParola(loginPanel.parola.substring(0, loginPanel.parola.length() - 1));
		}
	}
}
