/*
 * On any mouse press, marks the owner's toggle button selected and runs the given listener with a
 * null event, so the listener receives no event object.
 */
package unnamed;

import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ButtonPressListener extends MouseAdapter
{

	public final void mousePressed(MouseEvent mouseevent)
	{
		owner.buttonBox.setSelected(true);
		listener.actionPerformed(null);
	}

	private MultiSelectPanel owner;
	private ActionListener listener;

	ButtonPressListener(MultiSelectPanel multiselectpanel, ActionListener actionlistener)
	{
		super();
		owner = multiselectpanel;
		listener = actionlistener;
	}
}
