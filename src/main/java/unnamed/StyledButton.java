/*
 * Plain JButton subclass with no added behaviour; both constructors just pass through.
 */
package unnamed;

import javax.swing.JButton;

public final class StyledButton extends JButton
{		
	public StyledButton()
	{
	}

	public StyledButton(final String text)
	{
		super(text);
	}
}
