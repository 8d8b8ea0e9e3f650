/*
 * Popup-menu action that hides the menu and opens a FestiveTabel2 page for the chosen row's
 * courseId. doStuff runs on the page before it is placed in a sized dialog over the main frame.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.restaurant.gui.festive.FestiveTabel2;

final class OpenTabel2Listener implements ActionListener {
    private JPopupMenu menu2;
    private FestiveReportRow item2;

    OpenTabel2Listener(JPopupMenu menu, FestiveReportRow item) {
        menu2 = menu;
        item2 = item;
    }

    public final void actionPerformed(ActionEvent e) {
        menu2.setVisible(false);
        FestiveTabel2 tabPage = new FestiveTabel2(item2.courseId);
        tabPage.doStuff();
        Dialogs.createSizedDialog(tabPage, MainWindow.mainFrame, "Tabel 2", 1.1).setVisible(true);
    }
}
