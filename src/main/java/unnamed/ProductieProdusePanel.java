package unnamed;

import java.awt.Font;
import java.util.Vector;

import javax.swing.JPanel;

import ro.ixsanix.utils.gui.table.AbstractListPanel;

/**
 * Lista produselor aflate in productie in sectiile date, pentru toate mesele: partea dreapta a
 * ecranului de productie complex. Randurile se reincarca la fiecare refresh().
 */
public final class ProductieProdusePanel extends AbstractListPanel {
    private String title;
    private int fontSize;
    private KitchenProductionManager logic;
    private Vector readOnlySectii;

    /**
     * Only the read-only sections are listed; the other arguments match the table order panels.
     */
    public ProductieProdusePanel(final String title, final int fontSize, final KitchenProductionManager logic, final Vector readOnlySectii, final Vector readWriteSectii, final UpdateListener waiterInterface) {
        super();
        this.title = title;
        this.fontSize = fontSize;
        this.logic = logic;
        this.readOnlySectii = readOnlySectii;
        doStuff();
    }

    @Override
    public final ListTableModel createTableModel() {
        // The single column takes the panel title as its header.
        this.tm = new ListTableModel(new String[]{this.title}, new Class[]{String.class}, new CellValueAdapter());
        return this.tm;
    }

    @Override
    public final JPanel createBottomPanel() {
        // No action buttons on the product list.
        return null;
    }

    @Override
    public final Vector getRows() {
        // All users (-1), the read-only sections, without the time filter.
        return this.logic.loadItems(-1, this.readOnlySectii, false);
    }

    @Override
    public final void doStuff() {
        this.initTable(false);
        this.table.setRowHeight(this.fontSize);
        this.table.setFont(new Font(null, Font.PLAIN, this.fontSize));
        UiUtils.setColumnRenderer(this.table, new ItemRowRenderer(this.tm));
    }
}
