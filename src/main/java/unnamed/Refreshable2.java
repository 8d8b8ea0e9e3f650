package unnamed;

import java.awt.Font;
import java.util.Vector;

import javax.swing.JPanel;

import ro.ixsanix.productie.gui.SimpleProductieMain;
import ro.ixsanix.utils.gui.table.AbstractListPanel;

/**
 * One panel of the simple production grid: the production items of one user (ospatar) in the
 * read-only sections, under the user's name. RefreshThread6 reloads it through refresh().
 */
public final class Refreshable2 extends AbstractListPanel {
    private int id;
    private String displayName;
    private int fontSize;
    private KitchenProductionManager logic;
    private Vector readOnlySectii;

    /**
     * Only the read-only sections are listed; the other arguments match the table order panels.
     */
    public Refreshable2(final int id, final String displayName, final SimpleProductieMain main, final int fontSize, final KitchenProductionManager logic, final Vector readOnlySectii, final Vector readWriteSectii, final UpdateListener waiterInterface) {
        super();
        this.id = id;
        this.displayName = displayName;
        this.fontSize = fontSize;
        this.logic = logic;
        this.readOnlySectii = readOnlySectii;
        doStuff();
    }

    @Override
    public final ListTableModel createTableModel() {
        // The single column takes the user's name as its header.
        this.tm = new ListTableModel(new String[]{this.displayName}, new Class[]{String.class}, new CellValueAdapter());
        return this.tm;
    }

    @Override
    public final JPanel createBottomPanel() {
        return null;
    }

    @Override
    public final Vector getRows() {
        return this.logic.loadItems(this.id, this.readOnlySectii, false);
    }

    @Override
    public final void doStuff() {
        this.initTable(false);
        this.table.setRowHeight(this.fontSize);
        this.table.setFont(new Font(null, Font.PLAIN, this.fontSize));
        UiUtils.setColumnRenderer(this.table, new ItemRowRenderer(this.tm));
    }
}
