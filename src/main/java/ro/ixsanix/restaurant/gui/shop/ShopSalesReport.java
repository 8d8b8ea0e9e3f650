/*
 * Shop variant of the sales report that supplies its own total area and parameter form.
 * createTotalPanel places a single label that starts out showing the total caption.
 * createCustomParamsPanel first calls initComponents to create the inherited filter controls, then
 * arranges them into two label/combo column pairs. Apart from the operator and location labels,
 * every control added here is created outside this file, so the order of calls inside
 * createCustomParamsPanel matters.
 */
package ro.ixsanix.restaurant.gui.shop;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

import ro.ixsanix.restaurant.gui.reports.SalesReport;

import unnamed.UiStrings;
import unnamed.WrappedTextLabel;

public class ShopSalesReport
    extends SalesReport
{
  public ShopSalesReport()
  {
    super();
  }

  @Override
  public final JPanel createTotalPanel()
  {
    JPanel totalPanel = new JPanel(new GridBagLayout());
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.gridwidth = 1;
    // fill NONE with anchor WEST keeps the label at its preferred size, pinned to the left edge of
    // the cell, even though the weights give the cell all the spare space.
    gridBagConstraints.fill = GridBagConstraints.NONE;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(0, 0, 0, 0);
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    // The label is stored in the inherited field, not in a local.
    _salesTotalLabel = new WrappedTextLabel();
    _salesTotalLabel.setText(UiStrings.total);
    totalPanel.add(_salesTotalLabel, gridBagConstraints);
    // total label
    return totalPanel;
  }

  @Override
  public final JPanel createCustomParamsPanel()
  {
    // This call must come first, because it creates the combos and most of the labels added below.
    // Container.add throws NullPointerException when given a null component.
    initComponents(); // initializam toate varabilele

    JPanel paramsPanel = new JPanel(new GridBagLayout());
    GridBagConstraints gridBagConstraints = new GridBagConstraints();

    gridBagConstraints.weightx = 1.0;
    // With weighty 0 on every cell no row grows taller. The grid keeps its preferred height, and
    // any extra vertical space goes around it.
    gridBagConstraints.weighty = 0.0;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.anchor = GridBagConstraints.CENTER;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    // Labels get weightx 0 and combos get 1, so spare width is split between combo columns 1 and
    // 3. Label columns 0 and 2 keep their preferred width.
    gridBagConstraints.weightx = 0.0;
    paramsPanel.add(new JLabel(UiStrings.tura), gridBagConstraints);
    gridBagConstraints.gridx++;
    gridBagConstraints.weightx = 1.0;
    paramsPanel.add(ture, gridBagConstraints);

    gridBagConstraints.gridy++;
    gridBagConstraints.gridx = 0;
    gridBagConstraints.weightx = 0.0;
    paramsPanel.add(_categoryLabel, gridBagConstraints);
    gridBagConstraints.gridx++;
    gridBagConstraints.weightx = 1.0;
    paramsPanel.add(_categoryComboBox, gridBagConstraints);

    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy++;
    gridBagConstraints.weightx = 0.0;
    paramsPanel.add(_subcategoryLabel, gridBagConstraints);
    gridBagConstraints.gridx++;
    gridBagConstraints.weightx = 1.0;
    paramsPanel.add(_subCategoryComboBox, gridBagConstraints);

    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy++;
    gridBagConstraints.weightx = 0.0;
    paramsPanel.add(_productsLabel, gridBagConstraints);
    gridBagConstraints.gridx++;
    gridBagConstraints.weightx = 1.0;
    paramsPanel.add(_productsComboBox1, gridBagConstraints);

    // coloana a doua
    gridBagConstraints.gridx = 2;
    // The second column pair restarts at row 0. The left side fills rows 0 to 3 (shift, category,
    // subcategory, product) and the right side fills rows 0 to 5 (operator, location, payment,
    // grouping, VAT, sale price), so columns 0 and 1 stay empty in rows 4 and 5.
    gridBagConstraints.gridy = 0;
    gridBagConstraints.weightx = 0.0;
    // Only the operator and location labels are created here. They are assigned to inherited
    // fields and replaced on each call.
    ospatarLabel = new JLabel(UiStrings.operator);
    paramsPanel.add(ospatarLabel, gridBagConstraints);

    gridBagConstraints.gridx++;
    gridBagConstraints.weightx = 1.0;
    paramsPanel.add(ospatarCombo, gridBagConstraints);

    gridBagConstraints.gridy++;
    gridBagConstraints.gridx = 2;
    gridBagConstraints.weightx = 0.0;
    locatieLabel = new JLabel(UiStrings.locatie);
    paramsPanel.add(locatieLabel, gridBagConstraints);

    gridBagConstraints.gridx++;
    gridBagConstraints.weightx = 1.0;
    paramsPanel.add(locatieCombo, gridBagConstraints);

    gridBagConstraints.gridy++;
    gridBagConstraints.gridx = 2;
    gridBagConstraints.weightx = 0.0;
    paramsPanel.add(new JLabel(UiStrings.modPlata), gridBagConstraints);
    gridBagConstraints.gridx++;
    gridBagConstraints.weightx = 1.0;
    paramsPanel.add(tipPlata, gridBagConstraints);

    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy++;
    gridBagConstraints.weightx = 0.0;
    paramsPanel.add(grupareLabel, gridBagConstraints);
    gridBagConstraints.gridx++;
    gridBagConstraints.weightx = 1.0;
    paramsPanel.add(grupareCombo, gridBagConstraints);

    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy++;
    gridBagConstraints.weightx = 0.0;
    paramsPanel.add(tvaLabel, gridBagConstraints);
    gridBagConstraints.gridx++;
    gridBagConstraints.weightx = 1.0;
    paramsPanel.add(tvaCombo, gridBagConstraints);

    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy++;
    gridBagConstraints.weightx = 0.0;
    paramsPanel.add(pretVanzareLabel, gridBagConstraints);
    gridBagConstraints.gridx++;
    gridBagConstraints.weightx = 1.0;
    paramsPanel.add(pretVanzareCombo, gridBagConstraints);

    return paramsPanel;
  }
}
