/*
 * Toggles the multi-select popup. If there is no popup yet, or it is hidden, a new one opens under
 * the panel's top-level Frame or Dialog and is stored in the panel's last field; otherwise the
 * panel closes it.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

final class PopupToggleListener
	implements ActionListener
{

	public final void actionPerformed(ActionEvent actionevent)
	{
		if (owner.last == null || !owner.last.isVisible())
		{
			MultiSelectPanel multiselectpanel = owner;
			Component component = SwingUtilities.getRoot(multiselectpanel);
			if (component instanceof Frame)
				owner.last = new PopupWindow(multiselectpanel, (Frame)component, multiselectpanel, "");
			else
			if (component instanceof Dialog)
				owner.last = new PopupWindow(multiselectpanel, (Dialog)component, multiselectpanel, "");
			else
				owner.last = null;
			return;
		} else
		{
			owner.closePopup();
			return;
		}
	}

	private MultiSelectPanel owner;

	PopupToggleListener(MultiSelectPanel multiselectpanel)
	{
		owner = multiselectpanel;
	}
}
