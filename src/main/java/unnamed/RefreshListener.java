/*
 * Starts the frame's payment check when the button is pressed; nothing else happens here.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.prinezo.cashkiosk.gui.MainFrame;

public final class RefreshListener implements ActionListener {
    
	private MainFrame frame;
    public RefreshListener(MainFrame frame) {
		this.frame = frame;
	}
    @Override
    public final void actionPerformed(ActionEvent e) {
        MainFrame.startPaymentCheck(frame);
	}
}
