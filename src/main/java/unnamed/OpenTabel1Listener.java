/*
 * Popup-menu action for a report row. It hides the menu and builds a FestiveTabel1 page for the
 * row's courseId, using the option list from the owning report's logic. It calls the page's
 * doStuff and then shows the page in a sized dialog over the main frame.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.restaurant.gui.festive.FestiveReport;
import ro.ixsanix.restaurant.gui.festive.FestiveTabel1;

final class OpenTabel1Listener implements ActionListener {
    private JPopupMenu menu;
    private FestiveReportRow item;
    private FestiveTableMouseListener owner;

    OpenTabel1Listener(FestiveTableMouseListener owner, JPopupMenu menu, FestiveReportRow item) {
        this.owner = owner;
        this.menu = menu;
        this.item = item;
    }

    public final void actionPerformed(ActionEvent e) {
        menu.setVisible(false);
        FestiveTabel1 tabPage = new FestiveTabel1(FestiveReport.getLogic(owner.report).getOptionList(), item.courseId);
        tabPage.doStuff();
        Dialogs.createSizedDialog(tabPage, MainWindow.mainFrame, "Tabel 1", 1.1).setVisible(true);
    }
}
