/*
 * Lists a NirEntryLinesPanel's lines in a table. The panel's column names and lines vector feed a
 * ListTableModel that reads cells through NirEntryColumnReader, and doStuff runs the inherited
 * init.
 */
package unnamed;

import java.util.Vector;

import javax.swing.JPanel;

import ro.ixsanix.utils.gui.table.AbstractListPanel;

final class InvoiceTablePanel extends AbstractListPanel {

    final NirEntryLinesPanel panel;

    InvoiceTablePanel(NirEntryLinesPanel parent) {
        this.panel = parent;
    }

    @Override
    public ListTableModel createTableModel() {
        tm = new ListTableModel(panel.columns, AppUtils.stringClasses(panel.columns.length), new NirEntryColumnReader());
        return tm;
    }

    @Override
    public JPanel createBottomPanel() {
        return null;
    }

    @Override
    public Vector getRows() {
        // Returns the panel's own vector, so the table sees that vector's entries.
        return panel.lines;
    }

    @Override
    public void doStuff() {
        init();
    }

}
