/*
 * Lists sections, the rows of ProductManager.loadCategories(1), in a three-column table of name,
 * analitic and TVA analitic, with a form underneath for adding or editing one section. The
 * showConturi flag passed to the constructor decides whether the two account fields appear in the
 * form and whether their table columns keep any width. SectionSaveAction and
 * SectionTableMouseListener receive the panel and work through its static accessors and populate.
 * populate also switches the button between add and save text.
 */
package ro.ixsanix.nomenclatura.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumnModel;

import ro.ixsanix.utils.gui.table.AbstractListPanel;

import unnamed.AppUtils;
import unnamed.CategoriesTableModel2;
import unnamed.CategoryItem;
import unnamed.ListTableModel;
import unnamed.ProductManager;
import unnamed.SectionSaveAction;
import unnamed.SectionTableMouseListener;
import unnamed.UiStrings;

public class SectiiPanel extends AbstractListPanel {

  private CategoryItem toEdit;
  private JTextField nume;
  private JTextField analitic;
  private JTextField analiticTva;
  private JButton adaugare;
  private static final String addText = UiStrings.adauga;
  private static final String saveText = UiStrings.salveaza;
  /**
   * Fixed at construction; createBottomPanel reads it for the form fields and doStuff reads it for
   * the column widths.
   */
  private boolean showConturi;

  public SectiiPanel(boolean showConturi) {
    this.showConturi = showConturi;
  }

  private static String[] getColumnNames() {
    return new String[] { UiStrings.sectie, UiStrings.analitic, UiStrings.analiticTva };
  }

  @Override
  public final Vector getRows() {
    return ProductManager.getInstance().loadCategories(1);
  }

  @Override
  public final ListTableModel createTableModel() {
    // All three columns use String as their class, with the count taken from the column names.
    return new ListTableModel(getColumnNames(), AppUtils.stringClasses(getColumnNames().length), new CategoriesTableModel2());
  }

  @Override
  public final JPanel createBottomPanel() {
    JPanel jPanel1 = new JPanel(new GridBagLayout());
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.anchor = GridBagConstraints.CENTER;
    gridBagConstraints.fill = GridBagConstraints.NONE;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.insets = new Insets(2, 0, 2, 0);
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    jPanel1.add(new JLabel(UiStrings.sectie), gridBagConstraints);
    gridBagConstraints.gridx++;
    nume = new JTextField(10);
    jPanel1.add(nume, gridBagConstraints);
    // Both account fields are created even when they are not added to the form, because populate
    // and the accessors use them in every case.
    analitic = new JTextField(10);
    analiticTva = new JTextField(10);
    if (showConturi) {
      gridBagConstraints.gridx++;
      jPanel1.add(new JLabel(UiStrings.analitic), gridBagConstraints);
      gridBagConstraints.gridx++;
      jPanel1.add(analitic, gridBagConstraints);
      gridBagConstraints.gridx++;
      jPanel1.add(new JLabel(UiStrings.analiticTva), gridBagConstraints);
      gridBagConstraints.gridx++;
      jPanel1.add(analiticTva, gridBagConstraints);
    }
    // gridx counts the cells used so far. The button lands in column 6 when the account fields are
    // shown (0 label, 1 name, 2 to 5 accounts) and in column 2 when they are not.
    gridBagConstraints.gridx++;
    adaugare = new JButton(addText);
    adaugare.addActionListener(new SectionSaveAction(this, this));
    jPanel1.add(adaugare, gridBagConstraints);
    jPanel1.setBorder(new TitledBorder(UiStrings.adaugareSectie));
    return jPanel1;
  }

  @Override
  public void doStuff() {
    init();
    table.addMouseListener(new SectionTableMouseListener(this));
    //show/hide columns
    TableColumnModel model = table.getColumnModel();
    // The account columns are narrowed to zero width rather than removed, so they keep indexes 1
    // and 2 in the column model.
    if (!this.showConturi) {
      model.getColumn(1).setMaxWidth(0);
      model.getColumn(2).setMaxWidth(0);
    }
  }

  /**
*Accessor for the 'nume' field
*/
  public static JTextField getNume(SectiiPanel self) {
    return self.nume;
  }

  /**
*Accessor for the 'analitic' field
*/
  public static JTextField getAnalitic(SectiiPanel self) {
    return self.analitic;
  }

  /**
*Accessor for the 'analiticTva' field
*/
  public static JTextField getAnaliticTva(SectiiPanel self) {
    return self.analiticTva;
  }

  /**
*Accessor for the 'toEdit' field
*/
  public static CategoryItem getToEdit(SectiiPanel self) {
    return self.toEdit;
  }

  /**
*Sets the 'toEdit' field and fills the form with its values
*/
  public static void populate(SectiiPanel self, CategoryItem toEdit) {
    self.toEdit = toEdit;
    // With an item, the form shows its values and the button reads as save; with null, the form is
    // cleared and the button reads as add. Focus moves to the name field in both cases.
    if (self.toEdit != null) {
      self.nume.setText(self.toEdit.name);
      self.analitic.setText(self.toEdit.analitic);
      self.analiticTva.setText(self.toEdit.analiticTva);
      self.adaugare.setText(saveText);
    }
    else {
      self.nume.setText("");
      self.analitic.setText("");
      self.adaugare.setText(addText);
      self.analiticTva.setText("");
    }
    self.nume.requestFocus();//primeste focusu
  }

  public static ListTableModel getTableModel(SectiiPanel self) {
    return self.tm;
  }
}
