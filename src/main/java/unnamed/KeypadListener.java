package unnamed;

/**
 * Callbacks of a numeric keypad: a digit, OK, backspace, clear and cancel.
 */
public interface KeypadListener
{
	public void onDigit(int digit);
	public void onOk();
	public void onBackspace();
	public void onClear();
	public void onCancel();
}
