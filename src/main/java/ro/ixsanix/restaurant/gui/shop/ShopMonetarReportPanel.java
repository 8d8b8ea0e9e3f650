/*
 * Shop variant of the cash report that supplies its own parameter form. createCustomParamsPanel
 * creates new combos for shift, operator, order and payment method, plus a client search combo
 * over all clients, and arranges them in a label/combo grid that it returns. The combos are stored
 * in inherited fields rather than in locals, and they are replaced with new instances on every
 * call.
 */
package ro.ixsanix.restaurant.gui.shop;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ro.ixsanix.restaurant.gui.reports.MonetarReportPanel;

import unnamed.ClientManager;
import unnamed.FilterableListModel;
import unnamed.SearchComboBox;
import unnamed.UiStrings;

public class ShopMonetarReportPanel
    extends MonetarReportPanel
{

  public ShopMonetarReportPanel()
  {
  }

  /**
   * Builds a two-column grid with a label in column 0 at weight 0 and a combo in column 1 at
   * weight 1, so only the combos stretch horizontally. The rows are shift, operator, order,
   * payment method and client search.
   */
  @Override
  public final JPanel createCustomParamsPanel()
  {
    JPanel paramsPanel = new JPanel(new GridBagLayout());

    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    // These defaults are partly overridden per cell. weightx is reset for every label and combo,
    // while weighty 1.0 stays and spreads extra height evenly over the rows.
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridx = 0;
    gridBagConstraints.weightx = 0.0;
    paramsPanel.add(new JLabel(UiStrings.tura), gridBagConstraints);
    gridBagConstraints.gridx++;
    gridBagConstraints.weightx = 1.0;
    // Created empty; nothing in this method fills the combo's items.
    ture = new JComboBox();
    paramsPanel.add(ture, gridBagConstraints);

    gridBagConstraints.gridy++;
    gridBagConstraints.gridx = 0;
    gridBagConstraints.weightx = 0.0;
    paramsPanel.add(new JLabel(UiStrings.operator), gridBagConstraints);
    gridBagConstraints.gridx++;
    gridBagConstraints.weightx = 1.0;
    waiters = new JComboBox();
    paramsPanel.add(waiters, gridBagConstraints);


    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy++;
    gridBagConstraints.weightx = 0.0;
    paramsPanel.add(new JLabel(UiStrings.comanda), gridBagConstraints);
    gridBagConstraints.gridx++;
    gridBagConstraints.weightx = 1.0;
    tables = new JComboBox();
    paramsPanel.add(tables, gridBagConstraints);


    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy++;
    gridBagConstraints.weightx = 0.0;
    paramsPanel.add(new JLabel(UiStrings.modPlata), gridBagConstraints);
    gridBagConstraints.gridx++;
    gridBagConstraints.weightx = 1.0;
    modPlata = new JComboBox();
    paramsPanel.add(modPlata, gridBagConstraints);

    locatieCombo = new JComboBox();

    // The search combo filters this model, which is built from whatever ClientManager returns for
    // all clients at the moment the form is created.
    clientiModel = new FilterableListModel(ClientManager.getInstance().
                                           getAllClients());
    // The client search box goes on its own row below the payment method combo (gridx 1).
    gridBagConstraints.gridy++;
    clienti = new SearchComboBox(clientiModel, true);
    // A 33-character prototype fixes the combo's preferred width from that string instead of from
    // the longest client entry.
    clienti.setPrototypeDisplayValue("111111111111111111111111111111111");
    paramsPanel.add(clienti, gridBagConstraints);

    return paramsPanel;
  }
}
