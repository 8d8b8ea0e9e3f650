/*
 * Asks the controller to stack or log out, then starts the frame's payment check instead of
 * disabling actions.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.prinezo.cashkiosk.gui.MainFrame;

public final class ResetListener implements ActionListener {
    
	private MainFrame frame;
    public ResetListener(MainFrame frame) {
		this.frame = frame;
	}
    @Override
    public final void actionPerformed(ActionEvent e) {
        CashkioskController.getInstance().stackOrLogout();
        MainFrame.startPaymentCheck(frame);
	}
}
