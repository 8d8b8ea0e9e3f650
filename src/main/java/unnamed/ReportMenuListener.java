/*
 * Popup-menu action that hides the menu and passes the selected FestiveReportRow to the RowActions
 * that FestiveReport.getAction returns for the owning report. That handler decides what happens to
 * the row.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.restaurant.gui.festive.FestiveReport;

final class ReportMenuListener implements ActionListener {
    ReportMenuListener(FestiveTableMouseListener festiveTableMouseListener, JPopupMenu menu, FestiveReportRow row) {
        owner = festiveTableMouseListener;
        this.menu = menu;
        item = row;
    }

    private JPopupMenu menu;
    private FestiveReportRow item;
    private FestiveTableMouseListener owner;

    public final void actionPerformed(ActionEvent e) {
        menu.setVisible(false);
        RowActions va = FestiveReport.getAction(owner.report);
        va.handleRow(item);
    }
}
