/*
 * Fills itself with one Refreshable2 per entry from the manager's getTables, laid out in a grid,
 * and starts a RefreshThread6 given this panel. doStuff must run first, since it sets logic and
 * the shared constraints that showPanel and rebuildPanels use. Configuration keys supply the
 * columns per row (default 4), the refresh interval (default 15) and the font size (default 20),
 * and the panels vector mirrors the children currently shown.
 */
package ro.ixsanix.productie.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import unnamed.ConfigManager;
import unnamed.KitchenProductionManager;
import unnamed.Refreshable2;
import unnamed.RefreshThread6;
import unnamed.StockRecord;
import unnamed.TabColorPanel;

public class SimpleProductieMain extends TabColorPanel {
    
    private KitchenProductionManager logic;
    private int waitersPerLine;
    private int fontSize;
    private int productieQuickRefreshSeconds;
    private Vector panels = new Vector();
    private GridBagConstraints constraints;

    public static int getRefreshSeconds(SimpleProductieMain main) {
        // Returns 0 until doStuff has read the configuration.
        return main.productieQuickRefreshSeconds;
    }

    public static Vector getPanels(SimpleProductieMain main) {
        return main.panels;
    }

    @Override
    public void doStuff() {
        logic = KitchenProductionManager.getInstance();
        waitersPerLine = ConfigManager.getInstance().
                getIntOrDefault("productieWaitersPerLine", 4);
        productieQuickRefreshSeconds = ConfigManager.getInstance().
                getIntOrDefault("productieQuickRefreshSeconds", 15);
        fontSize = ConfigManager.getInstance().
                getIntOrDefault("productieFontSize", 20);
        setLayout(new GridBagLayout());
        constraints = new GridBagConstraints();
        constraints.weightx = 1;
        constraints.weighty = 1;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(2, 2, 2, 2);
        rebuildPanels();
        new RefreshThread6(this).start();
    }
    
    public final void showPanel(Refreshable2 panel) {
        setVisible(false);   
        removeAll();
        // The panels vector is emptied along with the children, so it holds only the single panel
        // shown here.
        panels.removeAllElements();
        constraints.gridx = 0;
        constraints.gridy = 0;
        add(panel, constraints);
        panels.add(panel);
        setVisible(true);
    }
    
    public final void rebuildPanels() {
        setVisible(false);   
        removeAll();
        panels.removeAllElements();
        constraints.gridx = 0;
        constraints.gridy = 0;
        Vector sectii = logic.getTables();
        for (int i = 0; i < sectii.size(); i++) {
            StockRecord room = (StockRecord)sectii.elementAt(i);
            Refreshable2 tab = new Refreshable2(room.id, room.displayName, 
                    this, fontSize, logic, logic.pendingItems, 
                    logic.orderRefs, KitchenProductionManager.updateListener);
            panels.add(tab);
            add(tab, constraints);
            // Moves to the next column and wraps after waitersPerLine entries. With 6 tables and 4
            // per line they land at (0,0), (1,0), (2,0), (3,0), then (0,1) and (1,1). A value of 0
            // or less wraps after every entry, giving one column.
            constraints.gridx += 1;
            if (constraints.gridx >= waitersPerLine) {
                constraints.gridx = 0;
                constraints.gridy += 1;
            }
        }
        this.setVisible(true);
    }
}
