/*
 * Hosts a kitchen production view that switches between an orders list and a detail panel, both
 * wired to the shared KitchenProductionManager singleton and its pendingItems vector, with this
 * object as their parent. doStuff initializes both children and then shows the orders list, and
 * showPanel swaps whichever child is displayed so it fills the whole area.
 */
package ro.ixsanix.productie.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

import unnamed.KitchenProductionManager;
import unnamed.TabColorPanel;

public class ProductieMain extends TabColorPanel {
    public ProductiePanel masaPanel;
    private ProductieMese comenziPanel;

    public ProductieMain() {            
        KitchenProductionManager logic = KitchenProductionManager.getInstance();
        masaPanel = new ProductiePanel();
        masaPanel.logic = logic;
        masaPanel.idSectii = logic.pendingItems;
        masaPanel.parent = this;
        
        comenziPanel = new ProductieMese();
        comenziPanel.logic = logic;
        comenziPanel.idSectii = logic.pendingItems;
        comenziPanel.parent = this;
    }
    
    @Override
    public void doStuff() {
        // The orders panel's doStuff must run first, because showOrders interrupts the thread that
        // this call creates and stores.
        comenziPanel.doStuff();
        masaPanel.doStuff();
        showOrders();
    }
    
    public final void showPanel(JPanel panel) {
        this.setVisible(false);      
        removeAll();
        setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.insets = new Insets(0,0,0,0);
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.gridx = 0;
        constraints.gridy = 0;
        add(panel, constraints);
        this.setVisible(true);
    }
    
    public final void showOrders() {
        // The orders list's thread field is null until ProductieMese.doStuff has run, so this call
        // needs that to have happened.
        comenziPanel.thread.interrupt();
        showPanel(comenziPanel);
    }
}
