/*
 * Lays out a ProductieMain on the left and a product panel on the right in a horizontal split,
 * both drawing on the shared KitchenProductionManager. The constructor reads the refresh interval
 * and font size from configuration and starts a PeriodicRefreshThread given this panel. doStuff
 * reinitializes the left side and refreshes the right.
 */
package ro.ixsanix.productie.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JSplitPane;

import unnamed.ConfigManager;
import unnamed.KitchenProductionManager;
import unnamed.PeriodicRefreshThread;
import unnamed.ProductieProdusePanel;
import unnamed.TabColorPanel;

public class ProductieMainComplex extends TabColorPanel {
    ProductieMain left;
    public ProductieProdusePanel right;

    public ProductieMainComplex() {
        // Defaults to 15 seconds when the key is not configured, and the value is used only by the
        // refresh thread started at the end of the constructor.
        int quickRefreshSeconds = ConfigManager.getInstance().getIntOrDefault("productieQuickRefreshSeconds", 15);
        
        left = new ProductieMain();
        
        // Defaults to 20 and is used only by the right-hand panel.
        int fontSize = ConfigManager.getInstance().getIntOrDefault("productieFontSize", 20);
        KitchenProductionManager logic = KitchenProductionManager.getInstance();
        right = new ProductieProdusePanel("Produse", fontSize, logic, logic.pendingItems, logic.orderRefs, KitchenProductionManager.updateListener);
        
        JSplitPane mainPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, right);
        mainPanel.setDividerLocation(.5);
        
        setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.insets = new Insets(0,0,0,0);
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.gridx = 0;
        constraints.gridy = 0;
        add(mainPanel, constraints);
        setVisible(true);
        
        new PeriodicRefreshThread(this, quickRefreshSeconds).start();
    }
    
    @Override
    public void doStuff() {
        left.doStuff();
        right.refresh();
    }
}
