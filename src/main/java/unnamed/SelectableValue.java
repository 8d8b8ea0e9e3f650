package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;

/**
 * Item in a multi-select list; changing its state notifies every listener of the owning panel.
 */
public final class SelectableValue
{

	public final void setSelected(boolean flag)
	{
		selected = flag;
		MultiSelectPanel multiselectpanel = owner;
		Object obj = value;
		int i;
		// 1 and 2 are ItemEvent.SELECTED and ItemEvent.DESELECTED.
		if (selected)
			i = 1;
		else
			i = 2;
		ItemListener itemlistener;
		// The event id is 0 and the source is empty, so listeners must rely on the item and state
		// only.
		for (Iterator iterator = multiselectpanel.listeners.iterator(); iterator.hasNext(); itemlistener.itemStateChanged(new ItemEvent(new EmptyItemSelectable(), 0, obj, i)))
			itemlistener = (ItemListener)iterator.next();

		MultiSelectPanel.selectionChanged(owner);
	}

	public final String toString()
	{
		if (value != null)
			return value.toString();
		else
			return "";
	}

	Object value;
	boolean selected;
	private MultiSelectPanel owner;

	public SelectableValue(MultiSelectPanel multiselectpanel)
	{
		owner = multiselectpanel;
		selected = false;
	}
}
