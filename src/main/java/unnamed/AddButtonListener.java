/*
 * Forwards each button press to the given Executable callback and does not look at the event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AddButtonListener
	implements ActionListener
{

	public final void actionPerformed(ActionEvent actionevent)
	{
		callback.execute();
	}

	private Executable callback;

	AddButtonListener(Executable expensetypecallback)
	{
		callback = expensetypecallback;
	}
}
