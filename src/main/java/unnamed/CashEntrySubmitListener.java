/*
 * Records a cash payment from the register panel's input fields when its action fires. It reads
 * the value, act number, annex and description, and requires a selection in the account combo. It
 * then takes the date from the payment chooser and registers the payment through the panel's
 * service. Finally it sends a payment node-data map to object listeners with code 1, refreshes the
 * panel and clears the inputs.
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

public final class CashEntrySubmitListener
  implements ActionListener
{
  private JTextField descriptionField;
  private JPanel parentPanel;
  private RegCasaPanel panel;

  public CashEntrySubmitListener(RegCasaPanel panel, JTextField descriptionField, JPanel parentPanel)
  {
    this.panel = panel;
    this.descriptionField = descriptionField;
    this.parentPanel = parentPanel;
  }

  @Override
  public final void actionPerformed(ActionEvent event)
  {
    try
    {
      // The value is parsed first, so malformed text throws NumberFormatException before anything
      // is registered; the catch below shows an error dialog and leaves the fields as typed.
      double value = StringUtils.parseNumber(RegCasaPanel.getValoarePlataField(this.panel).getText());
      String actNumber = RegCasaPanel.getActCasaPlataField(this.panel).getText();
      String description = this.descriptionField.getText();
      String annex = RegCasaPanel.getAnexaPlatiField(this.panel).getText();
      // Unless the selection passes this check, the handler stops with a message and gives focus
      // back to the account combo, because the selected item is cast to IdentifiedLabel next.
      if (!LoggerFactory$1.anythingButAllSelected(RegCasaPanel.getContField(this.panel))) {
        DialogUtils.showNimbusMessage(this.parentPanel, "Alegeti contul destinatie", UiStrings.nuPotContinua);
        RegCasaPanel.getContField(panel).requestFocus();
        return;
      }
      IdentifiedLabel account = (IdentifiedLabel)RegCasaPanel.getContField(this.panel).getSelectedItem();
      int accountId = account.id;
      Date date = RegCasaPanel.getPlataChooser(this.panel).getDateTime();
      // A null date ends the handler without a message; nothing is saved and no field is cleared.
      if (date == null) {
        return;
      }
      // Print mode 3 turns off document printing; any other mode prints.
      boolean printDocument = RegCasaPanel.getPrintMode(this.panel) != 3;
      RegCasaPanel.getContaLogic(this.panel).registerPayment(actNumber, annex, description, value, accountId, date, new Vector(), printDocument, -1);
      Map map = NirService.getInstance().buildPaymentNodeData(actNumber, description, date, value, annex, account.toString());
      AppSingleton.getInstance().notifyObjectListeners(1, map);
      // Fields are cleared only after registering and notifying, so an exception thrown before
      // this point leaves the user's input in place.
      this.panel.refresh();
      RegCasaPanel.getActCasaPlataField(this.panel).setText("");
      RegCasaPanel.getValoarePlataField(this.panel).setText("");
      this.descriptionField.setText("");
      RegCasaPanel.getAnexaPlatiField(this.panel).setText("");
    } catch (NumberFormatException e) {
      DialogUtils.showNimbusMessage(this.parentPanel, "Valoare incorecta", UiStrings.nuPotContinua);
    }
    return;
  }
}
