/*
 * Records a cash income from the register panel when its action fires. It reads the name, amount,
 * note and optional source text, and requires an account selection. It then takes the date from
 * the income chooser and registers the income through the panel's service. After that it sends an
 * income node-data map to object listeners with code 88, refreshes the panel and clears its four
 * text fields.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Map;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTextField;

import ro.ixsanix.contabilitate.gui.RegCasaPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

public final class IncomeSubmitListener
  implements ActionListener
{
  private JTextField nameField;
  private JTextField amountField;
  private JTextField noteField;
  private JTextField sourceField;
  private JPanel parentPanel;
  private RegCasaPanel panel;

  public IncomeSubmitListener(RegCasaPanel panel, JTextField nameField, JTextField amountField, JTextField noteField, JTextField sourceField, JPanel parentPanel)
  {
    this.panel = panel;
    this.nameField = nameField;
    this.amountField = amountField;
    this.noteField = noteField;
    this.sourceField = sourceField;
    this.parentPanel = parentPanel;
  }

  @Override
  public final void actionPerformed(ActionEvent event)
  {
    try
    {
      String name = this.nameField.getText();
      // A non-numeric amount throws here before anything is saved; the catch only logs it, so the
      // user sees no dialog and the fields keep their text.
      double amount = StringUtils.parseNumber(this.amountField.getText());
      String note = this.noteField.getText();
      String source = UiStrings.incasari;
      // The default income source label is kept unless the source field passes the string check.
      if (Validators.correctString(this.sourceField.getText())) {
        source = this.sourceField.getText();
      }
      // Without a valid account choice the handler shows a message and returns focus to the combo
      // before the selection is cast to IdentifiedLabel.
      if (!LoggerFactory$1.anythingButAllSelected(RegCasaPanel.getContField(this.panel))) {
        DialogUtils.showNimbusMessage(this.parentPanel, "Alegeti contul destinatie", UiStrings.nuPotContinua);
        RegCasaPanel.getContField(panel).requestFocus();
        return;
      }
      int accountId = ((IdentifiedLabel)RegCasaPanel.getContField(this.panel).getSelectedItem()).id;
      Date date = RegCasaPanel.getIncasareChooser(this.panel).getDateTime();
      if (date == null) {
        return;
      }
      // Print type 3 turns off document printing; any other value prints.
      boolean printDocument = RegCasaPanel.getPrintType(this.panel) != 3;
      RegCasaPanel.getContaLogic(this.panel).registerIncome(amount, name, note, source, accountId, date, new Vector(), printDocument, -1);
      // The map gets the date as text in the Romanian date format and the amount through
      // String.valueOf, so 12.5 becomes "12.5" and 100 becomes "100.0".
      Map map = NirService.getInstance().buildIncasareNodeData(name, source, Formatters.DATE_FORMAT_RO.format(date), String.valueOf(amount), this.noteField.getText());
      AppSingleton.getInstance().notifyObjectListeners(88, map);
      this.panel.refresh();
      this.nameField.setText("");
      this.amountField.setText("");
      this.noteField.setText("");
      this.sourceField.setText("");
    }
    catch (NumberFormatException e) {
      Logger.logException(this, e);
    }
  }
}
