package unnamed;

final class LoginKeypadListener implements KeypadListener, KeypadListener2 {
	private WaiterLoginPanel loginPanel;
	private LoginPanel p;

	LoginKeypadListener(WaiterLoginPanel loginPanel) {
		this.loginPanel = loginPanel;
	}

	LoginKeypadListener(LoginPanel p)
	{
		this.p = p;
	}

	@Override
	public final void onCancel() {
	}

	@Override
	public final void onClear() {
	}

	@Override
	public final void onDigit(int digit) {
		if (p != null) {
			onDigitLoginPanel(digit);
			return;
		}
		// The digit is appended as text, so pressing 0 and then 5 gives "05".
		loginPanel.setParola(loginPanel.parola + digit);
	}

	@Override
	public final void onOk() {
		if (p != null) {
			onOkLoginPanel();
			return;
		}
		// Always passes cardReading=true. tryLogin overrides it only in controller mode.
		loginPanel.tryLogin(true, loginPanel.controllerMode);
	}

	@Override
	public final void onBackspace() {
		if (p != null) {
			onBackspaceLoginPanel();
			return;
		}
		// Backspace on an empty password does nothing.
		if (loginPanel.parola.length() > 0) {
			loginPanel.setParola(loginPanel.parola.substring(0, loginPanel.parola.length() - 1));
		}
	}

	private final void onDigitLoginPanel(int digit)
	{
		// Each digit is appended as its decimal text. Clear and Cancel do nothing.
		String s = p.parola + digit;
		p.setPassword(s);
	}

	private final void onOkLoginPanel()
	{
		p.login(true, p.controllerMode);
	}

	private final void onBackspaceLoginPanel()
	{
		// Backspace on an empty password is ignored.
		if(p.parola.length() > 0)
		{
			String s = p.parola.substring(0, p.parola.length() - 1);
			p.setPassword(s);
		}
	}
}
