/*
 * Hosts a tabbed pane with a production-entry tab and a production-report tab, and wires the two
 * together. doStuff must run first. It builds both child panels and runs each one's own doStuff
 * before adding it. It then gives the report a select listener and the entry panel a tab switcher,
 * both constructed with this panel, copies this panel's userLogInterface into every tab and lays
 * out the pane. execute forwards to the entry panel, and the static getters return the pane and
 * the entry panel, which stay null until doStuff has run.
 */
package ro.ixsanix.restaurant.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JTabbedPane;

import unnamed.Action;
import unnamed.DisplayKeys;
import unnamed.TabColorPanel;
import unnamed.RestGuiUtils;
import unnamed.ProductieSelectListener;
import unnamed.ProductieTabSwitcher;

public class ProductiePanel extends TabColorPanel implements Action {

    private JTabbedPane _tabbedPane = null;
    private AddProductiePanel addProductie;
    private RaportProductiePanel raportProductie;

    @Override
    public void doStuff() {
        this._tabbedPane = new JTabbedPane();
        this.addProductie = new AddProductiePanel();
        this.addProductie.doStuff();
        this._tabbedPane.add(this.addProductie, "Adauga productie");
        RestGuiUtils.setProductionPanel(this.addProductie);
        this.raportProductie = new RaportProductiePanel();
        this.raportProductie.doStuff();
        this._tabbedPane.add(this.raportProductie, this.raportProductie.getName());
        this.raportProductie.setAction(new ProductieSelectListener(this));
        this.addProductie.action = new ProductieTabSwitcher(this);

        // This loop runs after both tabs are added so that each one gets the log interface; the
        // cast throws ClassCastException if a tab is not a TabColorPanel.
        for (int i = 0; i < this._tabbedPane.getTabCount(); i++) {
            ((TabColorPanel) this._tabbedPane.getComponentAt(i)).userLogInterface = this.userLogInterface;
            this._tabbedPane.setBackgroundAt(i, DisplayKeys.redColor);
        }

        initUI();
    }

    private void initUI() {
        this.setLayout(new GridBagLayout());

        final GridBagConstraints c1 = new GridBagConstraints();
        c1.gridx = 0;
        c1.gridy = 0;
        c1.weightx = 1.0;
        c1.weighty = 1.0;
        c1.gridheight = 1;
        c1.gridwidth = 1;
        c1.fill = GridBagConstraints.BOTH;
        c1.anchor = GridBagConstraints.CENTER;
        c1.insets = new Insets(0, 0, 0, 0);
        this.add(this._tabbedPane, c1);
    }

    @Override
    public final void execute() {
        // Until doStuff has run, addProductie is null and this call throws NullPointerException.
        addProductie.execute();

    }

    public static JTabbedPane getTabbedPane(ProductiePanel panel) {
        return panel._tabbedPane;
    }

    public static AddProductiePanel getAddProductiePanel(ProductiePanel panel) {
        return panel.addProductie;
    }

}
