/*
 * Closes the popup through its owning panel when the popup window loses focus, but only while the
 * popup's hidePopupAtFocusLost flag is true.
 */
package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

final class PopupFocusListener
	implements WindowFocusListener
{

	public final void windowGainedFocus(WindowEvent windowevent)
	{
	}

	public final void windowLostFocus(WindowEvent windowevent)
	{
		if (popup.hidePopupAtFocusLost)
		{
			popup.owner.closePopup();
			return;
		} else
		{
			return;
		}
	}

	private PopupWindow popup;

	PopupFocusListener(PopupWindow popupwindow)
	{
		popup = popupwindow;
	}
}
