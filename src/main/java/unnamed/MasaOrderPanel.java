/*
 * Panel for one order at one table in the kitchen view. It wraps an OrderListPanel that loads the
 * order's items through the manager, and it installs an ItemRowRenderer over that list's model. It
 * colors its own border from the items' late and warning flags. refresh reloads the list and then
 * recomputes the border. The panel's row count and preferred height are sized from the loaded
 * rows.
 */
package unnamed;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;

import ro.ixsanix.utils.gui.table.AbstractListPanel;

public final class MasaOrderPanel extends JPanel {
    /**
     * Also used as the list's row height, so it feeds getPreferredHeight.
     */
    protected int fontSize;
    protected ProductieListener mainInterface;
    /**
     * Sections passed to loadProductions when the list loads its rows.
     */
    protected Vector readOnlySectii;
    protected UpdateListener waiterInterface;
    protected AbstractListPanel alp;
    protected KitchenProductionManager logic;
    protected Vector readWriteSectii;
    /**
     * Bottom label template whose %%masa%%, %%orderid%%, %%human_orderid%% and %%username%% are
     * filled in by OrderListPanel.
     */
    String masaTextFormat;
    String username;
    String masa;
    String humanOrderId;
    String orderId;
    /**
     * Comma-separated button names, shared by every panel, that OrderListPanel turns into bottom
     * buttons.
     */
    public static String buttonNames;
    /**
     * Assigned only when the button list contains Zoom; otherwise it stays null.
     */
    JButton zoom;
    public boolean zoomed;
    boolean detaliiRequested;

    /**
     * All fields are set before the list panel is created, because its overridden methods read
     * masa, orderId, the format and the sections.
     */
    public MasaOrderPanel(final String masa, final ProductieListener mainInterface, final int fontSize, final KitchenProductionManager logic, final Vector readOnlySectii, final Vector readWriteSectii, final UpdateListener waiterInterface, final String masaTextFormat, final String humanOrderId, final String orderId, final String username) {
        this.zoomed = false;
        this.detaliiRequested = false;
        this.masaTextFormat = masaTextFormat;
        this.masa = masa;
        this.fontSize = fontSize;
        this.logic = logic;
        this.readOnlySectii = readOnlySectii;
        this.readWriteSectii = readWriteSectii;
        this.waiterInterface = waiterInterface;
        this.mainInterface = mainInterface;
        this.humanOrderId = humanOrderId;
        this.orderId = orderId;
        this.username = username;
        this.setLayout(new GridBagLayout());
        final GridBagConstraints c = new GridBagConstraints();
        c.weightx = 1.0;
        c.weighty = 1.0;
        // The list takes all available space.
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(2, 2, 2, 2);
        c.gridx = 0;
        c.gridy = 0;
        // This panel is passed as both parent and child of the list panel.
        this.alp = new OrderListPanel(this, this);
        this.alp.doStuff();
        this.add(this.alp, c);
        // alp.tm is available here because the list's createTableModel stores the model in that
        // field.
        final ItemRowRenderer statusCellRenderer = new ItemRowRenderer(this.alp.tm);
        final JTable table = this.alp.table;
        UiUtils.setColumnRenderer(table, statusCellRenderer);
        // With no header, only the item rows are shown.
        table.setTableHeader(null);
        this.updateBorder();
    }

    public final void refresh() {
        this.alp.refresh();
        this.updateBorder();
    }

    // Red border if any item is late, orange if any item has a warning.
    private void updateBorder() {
        boolean alerta = false;
        boolean late = false;
        // String header rows are skipped.
        for (final Object o : this.alp.tm.data) {
            if (o instanceof ProductieItem) {
                final ProductieItem item = (ProductieItem) o;
                if (item.late) {
                    // alerta follows late items and late follows warnings. A late item sets the
                    // 5-pixel red border even if other items only have warnings.
                    alerta = true;
                }
                if (!item.warning) {
                    continue;
                }
                late = true;
            }
        }
        if (alerta) {
            this.setBorder(BorderFactory.createLineBorder(Color.RED, 5));
        } else if (late) {
            this.setBorder(BorderFactory.createLineBorder(Color.ORANGE, 2));
        } else {
            this.setBorder(null);
        }
    }

    public final String getMasaOrderKey() {
        // For example, masa "12" with orderId "345" gives "12_345".
        return this.masa + "_" + this.orderId;
    }

    public final int getPreferredHeight() {
        // Header strings count as rows. For example, 5 rows at font size 24 give 5 × 24 + 80 =
        // 200.
        return this.alp.tm.data.size() * this.fontSize + 80;
    }

    public final int getRowCount() {
        return this.alp.tm.data.size();
    }
}
