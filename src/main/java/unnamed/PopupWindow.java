/*
 * Undecorated popup that shows the multi-select panel's popup component directly below the panel's
 * header. The constructor builds the content, sizes and places the window, attaches the focus
 * listener and makes it visible. dispose unselects the owner's toggle button, so the button tracks
 * whether the popup is open.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;

import javax.swing.JPanel;

public final class PopupWindow extends BasePopupDialog
{

	public final void dispose()
	{
		super.dispose();
		owner.buttonBox.setSelected(false);
	}

	public PopupWindow(MultiSelectPanel multiselectpanel, Frame frame, Component component, String s)
	{
		super(frame, s);
		// The flag stays false while the window opens, so focus changes during showAt cannot close
		// it; the Frame form turns it on afterwards.
		hidePopupAtFocusLost = false;
		owner = multiselectpanel;
		setUndecorated(true);
		buildContent();
		showAt(component);
		hidePopupAtFocusLost = true;
	}

	public PopupWindow(MultiSelectPanel multiselectpanel, Dialog dialog, Component component, String s)
	{
		super(dialog, s);
		hidePopupAtFocusLost = false;
		owner = multiselectpanel;
		setUndecorated(true);
		buildContent();
		showAt(component);
		// Moving the parent dialog back and then to the front, then bringing this window forward,
		// leaves the popup above its dialog.
		dialog.toBack();
		dialog.toFront();
		toFront();
		// In the Dialog form the flag stays false, so losing focus never closes this popup.
		hidePopupAtFocusLost = false;
	}

	protected final void showAt(Component component)
	{
		setResizable(false);
		setSize(owner.computePopupSize(popupComp));
		Dimension dimension;
		Point point;
		JPanel panel = MultiSelectPanel.getHeaderPanel(owner);
		dimension = panel.getSize();
		point = panel.getLocationOnScreen();
		// Places the popup's top-left corner at the header's bottom-left corner on screen.
		setLocation(new Point(point.x, point.y + dimension.height));
		addWindowFocusListener(new PopupFocusListener(this));
		setVisible(true);
		return;
	}

	private void buildContent()
	{
		GridBagConstraints gridBagConstraints;
		setLayout(new GridBagLayout());
		(gridBagConstraints = new GridBagConstraints()).weightx = 1.0D;
		gridBagConstraints.weighty = 1.0D;
		// The content fills the whole window.
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		popupComp = owner.createPopupComponent();
		add(popupComp, gridBagConstraints);
		return;
	}

	private Component popupComp;
	boolean hidePopupAtFocusLost;
	final MultiSelectPanel owner;
}
