/*
 * Switches the transaction list to the cumulative report, the only type for which the cell
 * provider fills the balance column. The type is set before refresh because the rows are fetched
 * by it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.prinezo.cashkiosk.gui.MainFrame;

public final class CumulativeReportListener implements ActionListener {

    private MainFrame frame;

    public CumulativeReportListener(MainFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        MainFrame.refreshActivity();
        MainFrame.setTipRaportLista(frame, ReportType2.RAPORT_CUMULAT);
        MainFrame.getListaTranzactiiList(frame).refresh();
        MainFrame.getListaTranzactiiList(frame).setFocusable(false);
        MainFrame.refocusFrame(frame);
	}
}
