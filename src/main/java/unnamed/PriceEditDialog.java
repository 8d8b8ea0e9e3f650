/*
 * A modal dialog, owned by the application's main frame, in which the user picks a warehouse and
 * edits a quantity, a price, a date and a time for one product. The fields are laid out in a
 * two-column grid. The constructor shows the dialog and blocks until it is closed, and the results
 * are then read from the package-visible fields. The save listener parses quantity and price into
 * cantitate and pret and sets salvat, while cancel only disposes, so salvat tells a saved result
 * apart from a cancelled one.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

import mseries.Calendar.MDefaultPullDownConstraints;
import mseries.ui.MDateEntryField;

import ro.prinezo.utils.noarch.Formatters;

// ------------------- DIALOG FOR EDITING WAREHOUSE, QUANTITY, PRICE AND DATE -------------------
public final class PriceEditDialog extends JDialog {
  public PriceEditDialog(Vector magazii, StockItem3 magaziePlecare, Component component, double cantitate, double pret, String numeProdus) {
    // Passing true makes the dialog modal, so setVisible at the end of the constructor blocks the
    // caller until save or cancel disposes the dialog.
    super(UiUtils.mainFrame, "Modificare pret " + numeProdus, true);
    this.parent = component;
    this.pret = pret;
    this.cantitate = cantitate;
    this.magazii = magazii;
    this.currentMagazie = magaziePlecare;
    setLayout(new GridBagLayout());
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    // Every cell fills its grid slot and shares extra space equally; only gridx and gridy change
    // between the components below.
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    gridBagConstraints.weightx = 1.0D;
    gridBagConstraints.weighty = 1.0D;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.anchor = GridBagConstraints.CENTER;
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    add(new JLabel(UiStrings.cantitate), gridBagConstraints);
    gridBagConstraints.gridx++;
    // The combo is built from the passed vector. The starting warehouse is preselected only when
    // one is given; otherwise the combo keeps its default selection.
    this.magaziiCombo = LoggerFactory$1.buildCombo(this.magazii);
    if (this.currentMagazie != null) this.magaziiCombo.setSelectedItem(this.currentMagazie);
    add(this.magaziiCombo, gridBagConstraints);
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy++;

    add(new JLabel(UiStrings.cantitate), gridBagConstraints);
    gridBagConstraints.gridx++;
    JTextField qty;
    (qty = new JTextField(10)).setText(AppUtils.formatThreeDecimals(this.cantitate));
    add(qty, gridBagConstraints);
    gridBagConstraints.gridy++;
    gridBagConstraints.gridx = 0;
    add(new JLabel(UiStrings.pret), gridBagConstraints);
    gridBagConstraints.gridx++;
    JTextField price;
    (price = new JTextField(10)).setText(AppUtils.formatMoney2(this.pret));
    add(price, gridBagConstraints);
    final Date currentDate = new Date();

    // ---------------------- DATA --------------------------------------------
    gridBagConstraints.gridy++;
    gridBagConstraints.gridx = 0;
    add(new JLabel(UiStrings.data), gridBagConstraints);
    gridBagConstraints.gridx++;
    this._startDayTextField = new MDateEntryField();
    // The date and the time both start at the moment the dialog is built, and the date field
    // cannot be typed into.
    this._startDayTextField.setValue(currentDate);
    this._startDayTextField.setEditable(false);
    MDefaultPullDownConstraints calendarConstraints;
    (calendarConstraints = new MDefaultPullDownConstraints()).firstDay = 2;
    calendarConstraints.changerStyle = 3;
    this._startDayTextField.setConstraints(calendarConstraints);
    this._startDayTextField.setToolTipText("Alege data");
    add(this._startDayTextField, gridBagConstraints);
    // ---------------------- TIME --------------------------------------------
    gridBagConstraints.gridy++;
    gridBagConstraints.gridx = 0;
    add(new JLabel("Ora (hh:mm)"), gridBagConstraints);
    gridBagConstraints.gridx++;
    this._startTimeField = new JTextField(5);
    // Neither listener parses the date or time; both stay as entered in their fields.
    this._startTimeField.setText(Formatters.TIME_FORMAT.format(currentDate));
    add(this._startTimeField, gridBagConstraints);


    gridBagConstraints.gridy++;
    gridBagConstraints.gridx = 0;
    JButton save;
    (save = new JButton(UiStrings.salveaza)).addActionListener(new PriceEditSaveListener(this, qty, price));
    add(save, gridBagConstraints);
    gridBagConstraints.gridx++;
    final JButton cancel;
    (cancel = new JButton(UiStrings.renunta)).addActionListener(new PriceEditCancelListener(this));
    add(cancel, gridBagConstraints);


    pack();

    // Centres the packed dialog over the parent. For example, a 400x300 parent at (100,50) and a
    // 200x100 dialog give (200,150). Without a parent, or when centring gives a negative
    // coordinate, the dialog is placed at 0 on that axis.
    int d = getWidth();
    int e = getHeight();
    int f = 0;
    int g = 0;
    if (this.parent != null) {
      int parentWidth = this.parent.getWidth();
      int parentHeight = this.parent.getHeight();
      f = this.parent.getX() + ((parentWidth - d) / 2);
      g = this.parent.getY() + ((parentHeight - e) / 2);
    }
    if (f < 0) f = 0;
    if (g < 0) g = 0;
    setBounds(f, g, d, e);
    setVisible(true);
    toFront();
  }
  // --------------------- DATA ------------------------------
  MDateEntryField _startDayTextField;
  JTextField _startTimeField;
  double cantitate;
  double pret;
  private Vector magazii;
  Component parent;
  private StockItem3 currentMagazie;
  JComboBox magaziiCombo;
  /**
   * Set to true only by the save listener, after both numbers are valid and a warehouse is chosen.
   */
  boolean salvat;
}
