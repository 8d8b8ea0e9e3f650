/*
 * Both callbacks put a row into the editor panel returned by getJuridicAddEditPanel and bring that
 * panel to the front of the tabbed pane. handleRow uses its single row. handleRowChange uses the
 * first of its two rows and ignores the second row and the span.
 */
package unnamed;

import ro.ixsanix.restaurant.gui.shop.ShopBronzeModificationsPanel;

public final class ShopBronzeSelectionHandler implements RowActions {

    private ShopBronzeModificationsPanel panel;

    public ShopBronzeSelectionHandler(ShopBronzeModificationsPanel panel) {
        this.panel = panel;
    }

    /*
     * Load the selected row.
     */
    public final void handleRow(final Object row) {
        ShopBronzeModificationsPanel.getJuridicAddEditPanel(panel).setEditedObject(row);
        ShopBronzeModificationsPanel.getTabbedPane(panel).setSelectedComponent(ShopBronzeModificationsPanel.getJuridicAddEditPanel(panel));
    }

    /*
     * Load the first row in the editor and display it.
     */
    public final void handleRowChange(final Object row1, final Object row2, final int span) {
        ShopBronzeModificationsPanel.getJuridicAddEditPanel(panel).setEditedObject(row1);
        ShopBronzeModificationsPanel.getTabbedPane(panel).setSelectedComponent(ShopBronzeModificationsPanel.getJuridicAddEditPanel(panel));
    }
}
