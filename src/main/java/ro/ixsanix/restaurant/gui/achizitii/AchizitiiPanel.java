/*
 * Hosts the purchasing screen as two tabs, the product list and the necessary report, and gives
 * the report the same ProductionPanel instance so the report computes from the amounts entered in
 * the first tab.
 */
package ro.ixsanix.restaurant.gui.achizitii;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JTabbedPane;

import unnamed.Action;
import unnamed.ProductionPanel;
import unnamed.TabColorPanel;

public class AchizitiiPanel extends TabColorPanel implements Action
{
    private JTabbedPane _tabbedPane = null;
    private ProductionPanel produsePanel;
    private AchizitiiNecesarReport necesarReport;

    @Override
    public final void execute()
    {
    }

    @Override
    public void doStuff()
    {
        this._tabbedPane = new JTabbedPane();

        produsePanel = new ProductionPanel();
        this._tabbedPane.add(produsePanel, "Lista produse");

        necesarReport = new AchizitiiNecesarReport();
        // Must be set before the report queries data, since queryData reads this panel's rows.
        necesarReport.produsePanel = produsePanel;
        necesarReport.doStuff();
        this._tabbedPane.add(necesarReport, necesarReport.getName());

        this.setLayout(new GridBagLayout());
        Insets insets = new Insets(0, 0, 0, 0);
        // A single grid cell that lets the tabs fill the panel in both directions.
        this.add(this._tabbedPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, insets, 0, 0));
    }
}
