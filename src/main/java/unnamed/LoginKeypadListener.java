/*
 * Routes keypad presses to one of two login panels: a digit is appended to the panel's password,
 * backspace drops the last character, and OK starts a login in the panel's controller mode. Each
 * constructor sets only its own panel field, so a non-null loginPanel is what selects the
 * LoginPanel path. Cancel and clear are ignored.
 */
package unnamed;

final class LoginKeypadListener implements KeypadListener, KeypadListener2 {
	private WaiterLoginPanel waiterLoginPanel;
	private LoginPanel loginPanel;

	LoginKeypadListener(WaiterLoginPanel waiterLoginPanel) {
		this.waiterLoginPanel = waiterLoginPanel;
	}

	LoginKeypadListener(LoginPanel loginPanel)
	{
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
		if (loginPanel != null) {
			onDigitLoginPanel(digit);
			return;
		}
		waiterLoginPanel.setParola(waiterLoginPanel.parola + digit);
	}

	@Override
	public final void onOk() {
		if (loginPanel != null) {
			onOkLoginPanel();
			return;
		}
		waiterLoginPanel.tryLogin(true, waiterLoginPanel.controllerMode);
	}

	@Override
	public final void onBackspace() {
		if (loginPanel != null) {
			onBackspaceLoginPanel();
			return;
		}
		// An empty password is left as it is, so substring never gets a negative end index.
		if (waiterLoginPanel.parola.length() > 0) {
			waiterLoginPanel.setParola(waiterLoginPanel.parola.substring(0, waiterLoginPanel.parola.length() - 1));
		}
	}

	private final void onDigitLoginPanel(int digit)
	{
		String s = loginPanel.parola + digit;
		loginPanel.setPassword(s);
	}

	private final void onOkLoginPanel()
	{
		loginPanel.login(true, loginPanel.controllerMode);
	}

	private final void onBackspaceLoginPanel()
	{
		if(loginPanel.parola.length() > 0)
		{
			String s = loginPanel.parola.substring(0, loginPanel.parola.length() - 1);
			loginPanel.setPassword(s);
		}
	}
}
