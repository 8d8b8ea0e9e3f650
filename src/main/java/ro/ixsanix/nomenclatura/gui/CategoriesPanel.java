/*
 * Shows the category list in a seven-column table, with a form below it for one category: name,
 * section, department code, color, TVA rate, commission percent, per-kg flag and currency, plus
 * color, save and delete buttons. The button listeners and the table mouse listener all receive
 * this panel and reach its private state through the static accessors. populate loads a
 * ColoredItem into the form. doStuff wires the panel up: it registers reload listeners with the
 * ProductManager, fills the section, TVA and currency combos, calls init, and then attaches the
 * mouse listener and cell renderer to the table.
 */
package ro.ixsanix.nomenclatura.gui;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;

import net.miginfocom.swing.MigLayout;

import ro.ixsanix.utils.gui.table.AbstractListPanel;

import unnamed.Action;
import unnamed.AppUtils;
import unnamed.Currency;
import unnamed.CategoryCellRenderer;
import unnamed.CategoryComboReloader2;
import unnamed.CategoryDeleteAction;
import unnamed.CategoryItem;
import unnamed.CategorySaveAction;
import unnamed.CategoryTableMouseListener;
import unnamed.CategoriesTableModel;
import unnamed.ColorChooserListener;
import unnamed.ColoredItem;
import unnamed.ListTableModel;
import unnamed.ProductManager;
import unnamed.TvaRate;
import unnamed.TvaService;
import unnamed.TypeComboReloader;
import unnamed.UiStrings;
import unnamed.UiUtils;
import unnamed.ValuteDao;

public class CategoriesPanel extends AbstractListPanel implements Action {

  /**
   * ProductManager singleton taken in the constructor; it supplies the table rows, the section
   * list and cached categories, and it receives the listeners registered in doStuff.
   */
  private ProductManager logic = null;
  private JButton saveButton = null;
  private JButton deleteButton;
  private JComboBox sectiiCombo = new JComboBox();
  private JComboBox tvaCombo = new JComboBox();
  private JComboBox valuteCombo = new JComboBox();
  private JTextField nume;
  private JTextField codDepartament;
  private JTextField comision;
  /**
   * Item currently shown in the form; populate sets it, and it is null after populate(null).
   */
  private ColoredItem toEdit;
  private JButton colorButton;
  private JCheckBox pretKg;

  public CategoriesPanel() {
    logic = ProductManager.getInstance();
  }

  @Override
  public final ListTableModel createTableModel() {
    // Names and column classes are matched by position, seven of each. The last column is Boolean,
    // which a JTable shows as a check box by default. The model is kept in tm, the field that
    // every static table-model getter below returns.
    this.tm =
        new ListTableModel(new String[] { UiStrings.categorie, UiStrings.sectie, UiStrings.departament,
                                          UiStrings.tva, UiStrings.comisionProcent, UiStrings.valute, UiStrings.laKg },
                           new Class[] { String.class, String.class,
                                         String.class, String.class,
                                         String.class, String.class,
                                         Boolean.class },
                           new CategoriesTableModel(this));
    return this.tm;
  }

  @Override
  public final JPanel createBottomPanel() {
    JPanel interiorTmp = new JPanel(new MigLayout());
    // The action listeners below get this panel twice, so they can reach the fields through the
    // static accessors.
    interiorTmp.add(new JLabel(UiStrings.categorie));
    nume = new JTextField(10);
    interiorTmp.add(nume);
    interiorTmp.add(new JLabel(UiStrings.sectie));
    interiorTmp.add(sectiiCombo);
    codDepartament = new JTextField(3);
    interiorTmp.add(new JLabel(UiStrings.departament));
    interiorTmp.add(codDepartament);
    colorButton = new JButton(UiStrings.culoare);
    colorButton.addActionListener(new ColorChooserListener(this, this));
    colorButton.setBackground(Color.WHITE);
    // The 'span 2' here and the 'wrap' after the save button end the first form row, so the TVA
    // through delete controls form the second row.
    interiorTmp.add(colorButton, "span 2");
    saveButton = new JButton(UiStrings.salveaza);
    saveButton.addActionListener(new CategorySaveAction(this, this));
    interiorTmp.add(saveButton, "wrap");
    interiorTmp.add(new JLabel(UiStrings.tva));
    interiorTmp.add(tvaCombo);
    comision = new JTextField(4);
    comision.setText("0");//valoarea default
    interiorTmp.add(new JLabel(UiStrings.comisionProcent));
    interiorTmp.add(comision);
    pretKg = new JCheckBox();
    interiorTmp.add(new JLabel(UiStrings.laKg));
    interiorTmp.add(pretKg);
    interiorTmp.add(new JLabel(UiStrings.valute));
    interiorTmp.add(valuteCombo);
    deleteButton = new JButton(UiStrings.sterge);
    deleteButton.addActionListener(new CategoryDeleteAction(this, this));
    interiorTmp.add(deleteButton);
    interiorTmp.setBorder(new TitledBorder(UiStrings.actiuni));
    return interiorTmp;
  }

  @Override
  public final Vector getRows() {
    return logic.getSubCategoriesDefault(-1);
  }

  @Override
  public void doStuff() {
    CategoryComboReloader2 listener2 = new CategoryComboReloader2(this);
    logic.addListener(listener2, 0);
    TypeComboReloader listener = new TypeComboReloader(this);
    logic.addListener(listener, 456);
    // Sections come from loadCategories(1), the same call SectiiPanel uses for its table rows.
    LoggerFactory$1.replaceItemsForCombo(sectiiCombo, logic.loadCategories(1), false);
    LoggerFactory$1.replaceItemsForCombo(tvaCombo, TvaService.getInstance().getAll(), false);
    LoggerFactory$1.replaceItemsForCombo(valuteCombo, ValuteDao.getInstance().findAll(), false);
    init();
    table.addMouseListener(new CategoryTableMouseListener(this)); //mouse listener
    int index = 0;
    CategoryCellRenderer renderer = new CategoryCellRenderer(this);
    // index counts columns from 0, and only columns 0 to 5 get the category renderer, so the
    // seventh column (the Boolean per-kg one) keeps its default check-box rendering.
    for (Enumeration e = table.getColumnModel().getColumns(); e.hasMoreElements(); ++index) {
      TableColumn column = (TableColumn) e.nextElement();
      if (index < 6) {
        column.setCellRenderer(renderer);
      }
    }
  }

  @Override
  public final void execute() {
    this.tm.setData(new Vector());
  }

  public final void reset() {
    execute();
  }

  /**
*Accessor for the 'logic' field
*/
  public static ProductManager getLogic(CategoriesPanel self) {
    return self.logic;
  }

  /**
*Accessor for the 'toEdit' field
*/
  public static ColoredItem getToEdit(CategoriesPanel self) {
    return self.toEdit;
  }

  /**
*Accessor for the 'colorButton' field
*/
  public static JButton getColorButton(CategoriesPanel self) {
    return self.colorButton;
  }

  /**
*Accessor for the 'sectiiCombo' field
*/
  public static JComboBox getSectiiCombo(CategoriesPanel self) {
    return self.sectiiCombo;
  }

  /**
*Accessor for the 'tvaCombo' field
*/
  public static JComboBox getTvaCombo(CategoriesPanel self) {
    return self.tvaCombo;
  }

  /**
*Accessor for the 'valuteCombo' field
*/
  public static JComboBox getValuteCombo(CategoriesPanel self) {
    return self.valuteCombo;
  }

  /**
*Accessor for the 'codDepartament' field
*/
  public static JTextField getCodDepartament(CategoriesPanel self) {
    return self.codDepartament;
  }

  /**
*Accessor for the 'comision' field
*/
  public static JTextField getComision(CategoriesPanel self) {
    return self.comision;
  }

  /**
*Accessor for the 'pretKg' field
*/
  public static JCheckBox getPretKg(CategoriesPanel self) {
    return self.pretKg;
  }

  /**
*Accessor for the 'nume' field
*/
  public static JTextField getNume(CategoriesPanel self) {
    return self.nume;
  }

  /**
*Sets the 'toEdit' field and fills the form with its values
*/
  public static void populate(CategoriesPanel self, ColoredItem toEdit) {
    self.toEdit = toEdit;
    //eventual umplem cu valori
    Color okColor = Color.WHITE;
    // A non-null item maps onto the form this way: label to name, sortKey to the cached section
    // category, trimmed description to department code, priority to TVA id, active to the per-kg
    // box, weight to commission through formatMoney2, and extraOne to currency id. A null item
    // blanks the text fields and the check box and sets commission back to 0, but leaves the three
    // combo selections as they were.
    if (self.toEdit != null) {
      self.nume.setText(self.toEdit.label);
      CategoryItem cat = self.logic.getCachedCategory(self.toEdit.sortKey);
      self.sectiiCombo.setSelectedItem(cat);
      okColor = toEdit.getColor();
      self.codDepartament.setText(self.toEdit.description.trim());
      //tva stuff
      TvaRate modelTva = TvaService.getInstance().fetchById(self.toEdit.priority);
      self.tvaCombo.setSelectedItem(modelTva);
      self.pretKg.setSelected(self.toEdit.active);
      self.comision.setText(AppUtils.formatMoney2(toEdit.weight));
      //determinam valuta
      Currency valuta = ValuteDao.getInstance().findById(self.toEdit.extraOne);
      Currency selected = null;
      // The combo item equal to the stored currency is looked up and selected; if none matches,
      // the selection is set to null. A null result from findById also leaves the selection null.
      for (int i = 0; i < self.valuteCombo.getItemCount(); i++) {
        Currency item = (Currency) self.valuteCombo.getItemAt(i);
        if (valuta != null && valuta.equals(item)) {
          selected = item;
          break;
        }
      }
      self.valuteCombo.setSelectedItem(selected);
    }
    else {
      self.nume.setText("");
      self.codDepartament.setText("");
      self.pretKg.setSelected(false);
      self.comision.setText("0");
    }
    // Runs in both branches, so populate(null) returns the color button to a white background,
    // with its text color derived by invertColor.
    self.colorButton.setBackground(okColor);
    self.colorButton.setForeground(UiUtils.invertColor(okColor));
  }


  /**
   * This getter and the five below all return the same tm instance built in createTableModel.
   */
  public static ListTableModel getRowModel(CategoriesPanel self) {
    return self.tm;
  }

  public static ListTableModel getDataModel(CategoriesPanel self) {
    return self.tm;
  }

  public static ListTableModel getEditModel(CategoriesPanel self) {
    return self.tm;
  }

  public static ListTableModel getViewModel(CategoriesPanel self) {
    return self.tm;
  }

  public static ListTableModel getListModel(CategoriesPanel self) {
    return self.tm;
  }

  public static ListTableModel getTableModel(CategoriesPanel self) {
    return self.tm;
  }
}
