package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

import ro.ixsanix.pontaj.gui.PontajRuleList;

/**
 * Loads the clicked timesheet rule into the edit form of the rules list.
 */
public final class PontajRuleRowClickListener extends MouseAdapter {
    private PontajRuleList list;

    public PontajRuleRowClickListener(PontajRuleList list) {
        this.list = list;
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        JTable table = (JTable) e.getSource();
        int row = table.rowAtPoint(e.getPoint());
        if (row == -1)
            return;
        Rule rule = (Rule) PontajRuleList.getTableModel(list).getRow(table.convertRowIndexToModel(row));
        list.fillForm(rule);
    }
}
