package unnamed;

final class LoginKeypadListener implements KeypadListener2
{
	private LoginPanel p;

	LoginKeypadListener(LoginPanel p)
	{
		this.p = p;
	}

	@Override
	public final void onDigit(int digit)
	{
		// Each digit is appended as its decimal text. Clear and Cancel do nothing.
		String s = p.parola + digit;
		p.setPassword(s);
	}

	@Override
	public final void onClear()
	{
	}

	@Override
	public final void onCancel()
	{
	}

	@Override
	public final void onOk()
	{
		p.login(true, p.controllerMode);
	}

	@Override
	public final void onBackspace()
	{
		// Backspace on an empty password is ignored.
		if(p.parola.length() > 0)
		{
			String s = p.parola.substring(0, p.parola.length() - 1);
			p.setPassword(s);
		}
	}
}
