package unnamed;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import ro.ixsanix.utils.config.gui.ConfigReport;

/**
 * Listens for popup on the rows
 * of the data table. If a menu is required, a popup menu is being shown by this class.
 */
public final class ConfigRowMouseListener implements MouseListener {

    /**
     * The parent report.
     */
    final ConfigReport report;

    /**
     * Constructor with the parent report.
     *
     * @param rep is the parent report.
     */
    public ConfigRowMouseListener(final ConfigReport rep) {
        this.report = rep;
    }

    /**
     * Not used.
     *
     * @param e is the event.
     */
    @Override
    public final void mouseClicked(final MouseEvent e) {
        // Well, does nothing.
    }

    /**
     * Not used.
     *
     * @param e is the event.
     */
    @Override
    public final void mouseEntered(final MouseEvent e) {
        // Well, does nothing.
    }

    /**
     * Not used.
     *
     * @param e is the event.
     */
    @Override
    public final void mouseExited(final MouseEvent e) {
        // Well, does nothing.
    }

    /**
     * Toggles the row selection with the first button, otherwise shows the groups popup.
     *
     * @param e is the event.
     */
    @Override
    public final void mousePressed(final MouseEvent e) {
        int rowIdx;
        // Clicks outside any row are ignored.
        if ((rowIdx = ((JTable) e.getSource()).rowAtPoint(e.getPoint())) == -1) {
            return;
        }

        final ConfigEntry row = (ConfigEntry) ConfigReport.getModel(this.report).getRow(rowIdx);
        // A button-1 press only toggles selection and never opens the popup. Any other press shows
        // the group menu for that row.
        if ((e.getModifiers() & InputEvent.BUTTON1_MASK) > 0) {
            // The selection list and the row flag are updated together so they stay in step.
            if (!row.selected) {
                ConfigReport.getSelectedConfigs(this.report).add(row);
            }
            else {
                ConfigReport.getSelectedConfigs(this.report).remove(row);
            }
            row.selected = !row.selected;
            // Update only one row at a time.
            ConfigReport.getRowModel(this.report).fireTableRowsUpdated(rowIdx, rowIdx);
            return;
        }

        final JPopupMenu popup = new JPopupMenu();
        JMenuItem editGroups = new JMenuItem("Asociere grupuri");
        popup.add(editGroups);
        editGroups.addActionListener(new GroupAssociationAction(this, row));
        popup.setInvoker(ConfigReport.getTable(this.report));
        popup.show(e.getComponent(), e.getX(), e.getY());

    }

    /**
     * Not used.
     *
     * @param e is the event.
     */
    @Override
    public final void mouseReleased(final MouseEvent e) {
        // Well, does nothing.
    }

}
