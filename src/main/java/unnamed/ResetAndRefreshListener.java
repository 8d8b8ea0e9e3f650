/*
 * Asks the controller to stack or log out, then disables the frame's actions and refreshes
 * activity.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.prinezo.cashkiosk.gui.MainFrame;

public final class ResetAndRefreshListener implements ActionListener {
    
	private MainFrame frame;
    public ResetAndRefreshListener(MainFrame frame) {
		this.frame = frame;
	}
    @Override
    public final void actionPerformed(ActionEvent e) {
        CashkioskController.getInstance().stackOrLogout();
        MainFrame.disableActions(frame);
    	MainFrame.refreshActivity();
	}
}
