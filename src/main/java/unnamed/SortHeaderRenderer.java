/*
 * Header renderer that draws the normal header text and, for the column the SortOrder reports as
 * sorted, an arrow icon chosen by sort direction. Colours and border come from the look-and-feel's
 * TableHeader defaults, so the header matches the rest of the UI. Each call builds a new panel
 * holding the text and, when sorted, the icon.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

public final class SortHeaderRenderer extends DefaultTableCellRenderer {

    private final ImageIcon _ascendingIcon;
    private final ImageIcon _descendingIcon;
    private JPanel _arrowReplacer;
    private final Color _headerForeground, _headerBackground;
    private final Border _border;

    private SortOrder sortOrder;

    public SortHeaderRenderer(SortOrder sortOrder) {
        this.sortOrder = sortOrder;
        // Icons are loaded once per renderer and reused for every header cell.
        _ascendingIcon = AppUtils.loadResourceIcon("sdown.gif");
        _descendingIcon = AppUtils.loadResourceIcon("sup.gif");

        // Read once at construction, so a later look-and-feel change is not picked up by an
        // existing renderer.
        _headerForeground = UIManager.getColor("TableHeader.foreground");
        _headerBackground = UIManager.getColor("TableHeader.background");

        _border = UIManager.getBorder("TableHeader.cellBorder");

        _arrowReplacer = new JPanel();
        _arrowReplacer.setBackground(_headerBackground);
        _arrowReplacer.setOpaque(true);

        // Sized from the ascending icon's width and height.
        Dimension d = new Dimension(_ascendingIcon.getIconWidth(), _ascendingIcon.getIconHeight());
        _arrowReplacer.setMinimumSize(d);
        _arrowReplacer.setMaximumSize(d);
    }

    @Override
    public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {

        // The superclass prepares this same label with the header text, which is then restyled
        // with header colours.
        Component comp = super.getTableCellRendererComponent(table, value, isSelected,
                hasFocus, row, col);

        comp.setForeground(_headerForeground);
        comp.setBackground(_headerBackground);

        // A new panel per call holds the text and optional icon and carries the header border.
        JPanel p = new JPanel(new GridBagLayout());
        p.setForeground(_headerForeground);
        p.setBackground(_headerBackground);
        p.setBorder(_border);

        GridBagConstraints c = new GridBagConstraints();
        // The text sits in column 1 with weightx 1, taking the spare width.
        c.gridx = 1;
        c.gridy = 0;
        c.weightx = 1;
        c.weighty = 0;
        c.fill = GridBagConstraints.NONE;

        c.insets = new Insets(0, 0, 0, 0);
        p.add(comp, c);
        // Only the sorted column gets the icon, placed in column 2 with a 2-pixel right inset and
        // no extra weight.
        if (sortOrder.isSortedColumn(col)) {
            c.weightx = 0;
            c.gridx = 0;
            c.gridx = 2;
            c.insets = new Insets(0, 0, 0, 2);
            JLabel label = new JLabel(sortOrder.isDescending()?_descendingIcon:_ascendingIcon);
            label.setBackground(Color.green);
            p.add(label, c);
        }

        return p;
    }
}
