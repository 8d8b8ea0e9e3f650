/*
 * Switches the transaction list to the consumption report. The type is stored on the frame before
 * refresh because the list fetches its rows by that type; the list is then kept unfocusable and
 * focus goes back to the frame.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.prinezo.cashkiosk.gui.MainFrame;

public final class ConsumptionReportListener implements ActionListener {
    
	private MainFrame frame;
    public ConsumptionReportListener(MainFrame frame) {
		this.frame = frame;
	}
    @Override
    public final void actionPerformed(ActionEvent e) {
        MainFrame.refreshActivity();
    	MainFrame.setTipRaportLista(frame, ReportType2.RAPORT_CONSUM);
        MainFrame.getListaTranzactiiList(frame).refresh();
        MainFrame.getListaTranzactiiList(frame).setFocusable(false);
    	MainFrame.refocusFrame(frame);
        
	}
}
