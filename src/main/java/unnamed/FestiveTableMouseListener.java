package unnamed;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import ro.ixsanix.restaurant.gui.festive.FestiveReport;

/**
 * On a non-left click over a row of the festive events report, shows a popup menu to open the
 * event for editing or to show its Tabel 1, 2 or 3.
 */
public final class FestiveTableMouseListener implements MouseListener {

    final FestiveReport report;

    public FestiveTableMouseListener(FestiveReport report) {
        this.report = report;
    }

    @Override
    public final void mouseClicked(MouseEvent event) {
    }

    @Override
    public final void mousePressed(MouseEvent event) {
        int inputMask = event.getModifiers();
        // Left clicks are ignored, so the popup comes only from other buttons.
        if ((inputMask & InputEvent.BUTTON1_MASK) > 0)
            return;

        int row = ((JTable) event.getSource()).rowAtPoint(event.getPoint());
        if (row == -1)
            return;

        FestiveReportRow item = (FestiveReportRow) FestiveReport.getData(report).elementAt(row);

        JPopupMenu menu = new JPopupMenu();

        JMenuItem menuItem = new JMenuItem(UiStrings.modifica);
        menuItem.addActionListener(new ReportMenuListener(this, menu, item));
        menu.add(menuItem);

        menuItem = new JMenuItem("Tabel 1");
        menuItem.addActionListener(new OpenTabel1Listener(this, menu, item));
        menu.add(menuItem);

        menuItem = new JMenuItem("Tabel 2");
        menuItem.addActionListener(new OpenTabel2Listener(menu, item));
        menu.add(menuItem);

        menuItem = new JMenuItem("Tabel 3");
        menuItem.addActionListener(new OpenTabel3Listener(menu, item));
        menu.add(menuItem);

        menu.setInvoker(FestiveReport.getTable(report));
        menu.show(event.getComponent(), event.getX(), event.getY());
    }

    @Override
    public final void mouseReleased(MouseEvent event) {
    }

    @Override
    public final void mouseEntered(MouseEvent event) {
    }

    @Override
    public final void mouseExited(MouseEvent event) {
    }
}
