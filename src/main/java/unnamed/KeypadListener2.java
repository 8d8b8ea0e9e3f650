/*
 * Callbacks a keypad sends: a digit, OK, backspace, clear and cancel.
 */
package unnamed;

public abstract interface KeypadListener2
{
	abstract public void onDigit(final int digit);
	abstract public void onOk();
	abstract public void onBackspace();
	abstract public void onClear();
	abstract public void onCancel();
}
