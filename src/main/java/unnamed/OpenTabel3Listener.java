/*
 * Popup-menu action that hides the menu and opens a FestiveTabel3 page for the selected row's
 * courseId. The page's doStuff is called before createSizedDialog shows it over the main frame.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.restaurant.gui.festive.FestiveTabel3;

final class OpenTabel3Listener implements ActionListener {
    private JPopupMenu menu1;
    private FestiveReportRow item1;

    OpenTabel3Listener(JPopupMenu menu1, FestiveReportRow item1) {
        this.menu1 = menu1;
        this.item1 = item1;
    }

    public final void actionPerformed(ActionEvent e) {
        menu1.setVisible(false);
        FestiveTabel3 tabPage = new FestiveTabel3(item1.courseId);
        tabPage.doStuff();
        Dialogs.createSizedDialog(tabPage, MainWindow.mainFrame, "Tabel 3", 1.1).setVisible(true);
    }
}
