package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import ro.ixsanix.restaurant.gui.reports.RapoartePanel;
import ro.ixsanix.utils.reports.AbstractReportPanel;

/**
 * Cycles the mode of the selected report tab on double clicks and recolours that tab.
 */
public final class ReportTabDoubleClickListener implements MouseListener {
   
	private RapoartePanel panel;
   
	public ReportTabDoubleClickListener(RapoartePanel panel) {
		this.panel = panel;
	}
	
	/**
	 * Invoked when the mouse button has been clicked (pressed and released) on a
	 * component.
	 * 
	 * @param e the MouseEvent
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	@Override
	public final void mouseClicked(MouseEvent e) {
	}

	/**
	 * Invoked when a mouse button has been pressed on a component.
	 * 
	 * @param e the MouseEvent
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	@Override
	public final void mousePressed(MouseEvent e) {
		boolean	shiftDown = e.isShiftDown();
		// when shift is required, react only to shift clicks
		if(AppSettings3.getInstance().shiftRequired && !(AppSettings3.getInstance().shiftRequired && shiftDown)) {
			return;
		}
		int	clicks = e.getClickCount();
		// Only even click counts act, so a triple click does nothing and a quadruple click
		// advances again, like two double clicks.
		if (clicks >= 2 && (clicks % 2) == 0) {
			// Acts on the selected tab, not on the tab under the pointer.
			int i = RapoartePanel.getTabbedPane(this.panel).getSelectedIndex();
			AbstractReportPanel panel = (AbstractReportPanel)
				RapoartePanel.getTabbedPane(this.panel).getComponentAt(i);
			panel.advanceMode();
			panel.setTabColor(
				RapoartePanel.getTabbedPane(this.panel), i);
		}
	}

	/**
	 * Invoked when a mouse button has been released on a component.
	 * 
	 * @param e the MouseEvent
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	@Override
	public final void mouseReleased(MouseEvent e) {
	}

	/**
	 * Invoked when the mouse enters a component.
	 * 
	 * @param e the MouseEvent
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	@Override
	public final void mouseEntered(MouseEvent e) {
	}

	/**
	 * Invoked when the mouse exits a component.
	 * 
	 * @param e the MouseEvent
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	@Override
	public final void mouseExited(MouseEvent e) {
	}
}
