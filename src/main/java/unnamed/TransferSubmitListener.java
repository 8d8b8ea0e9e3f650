/*
 * Moves money between two cash accounts when its action fires. It first checks that the accounts
 * differ, that a date is chosen, and that the amount and any commissions are valid numbers. It
 * then books a payment from the source, an optional source commission payment, an income into the
 * destination and an optional destination commission payment. Each booking is followed by a
 * notification to object listeners, with code 1 for payments and 88 for the income. Last, the
 * inputs are cleared, the description is reset to "Transfer" and the panel is refreshed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Map;
import java.util.Vector;

import javax.swing.JTextField;

import ro.ixsanix.contabilitate.gui.RegCasaPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Validators;

public final class TransferSubmitListener
  implements ActionListener
{
  private DateTimePanel2 dateChooser;
  private JTextField descriptionField;
  private JTextField documentField;
  private JTextField noteField;
  private JTextField amountField;
  private JTextField sourceCommissionField;
  private JTextField destinationCommissionField;
  private RegCasaPanel panel;

  public TransferSubmitListener(RegCasaPanel panel, DateTimePanel2 dateChooser, JTextField descriptionField, JTextField documentField, JTextField noteField, JTextField amountField, JTextField sourceCommissionField, JTextField destinationCommissionField)
  {
    this.panel = panel;
    this.dateChooser = dateChooser;
    this.descriptionField = descriptionField;
    this.documentField = documentField;
    this.noteField = noteField;
    this.amountField = amountField;
    this.sourceCommissionField = sourceCommissionField;
    this.destinationCommissionField = destinationCommissionField;
  }

  @Override
  public final void actionPerformed(ActionEvent event)
  {
    IdentifiedLabel sourceAccount = (IdentifiedLabel)RegCasaPanel.getContSursaField(this.panel).getSelectedItem();
    IdentifiedLabel destinationAccount = (IdentifiedLabel)RegCasaPanel.getContDestinatieField(this.panel).getSelectedItem();
    // The same account chosen on both sides stops the transfer with an error dialog before
    // anything else is read.
    if (sourceAccount.equals(destinationAccount)) {
      DialogUtils.showNimbusMessage(UiUtils.mainFrame, "Conturile sursa si destinatie trebuie sa fie diferite", UiStrings.eroare);
      return;
    }
    Date date;
    // A null date ends the handler without a message.
    if ((date = this.dateChooser.getDate()) == null) return;

    String description = this.descriptionField.getText();
    String document = this.documentField.getText();
    String note = this.noteField.getText();
    double sourceCommission = 0;
    double destinationCommission = 0;
    String text = this.amountField.getText();
    // All three numbers are checked before the first booking, so bad input never leaves a partly
    // booked transfer; the amount is required, and empty text stops here with a dialog.
    if (text.isEmpty() || !Validators.correctDouble(text)) {
      DialogUtils.showNimbusMessage(UiUtils.mainFrame, "Suma incorecta", UiStrings.eroare);
      return;
    }
    // Only text that has passed correctDouble reaches Double.valueOf.
    double amount = Double.valueOf(text).doubleValue();
    text = this.sourceCommissionField.getText();
    // An empty commission means none and stays 0; non-empty text must pass the check.
    if (!text.isEmpty() && !Validators.correctDouble(text)) {
      DialogUtils.showNimbusMessage(UiUtils.mainFrame, "Comision cont sursa incorect", UiStrings.eroare);
      return;
    }
    if (!text.isEmpty()) {
      sourceCommission = Double.valueOf(text).doubleValue();
    }
    text = this.destinationCommissionField.getText();
    if (!text.isEmpty() && !Validators.correctDouble(text)) {
      DialogUtils.showNimbusMessage(UiUtils.mainFrame, "Comision cont destinatie incorect", UiStrings.eroare);
      return;
    }
    if (!text.isEmpty()) {
      destinationCommission = Double.valueOf(text).doubleValue();
    }

    // Print format 3 turns off document printing for every booking of this transfer.
    boolean printDocument = RegCasaPanel.getPrintFormat(this.panel) != 3;

    // The transfer passes description in the first text slot, note in the second and document in
    // the third.
    RegCasaPanel.getContaLogic(this.panel).registerPayment(description, note, document, amount, sourceAccount.id, date, new Vector(), printDocument, -1);
    Map map = NirService.getInstance().buildPaymentNodeData(description, document, date, amount, note, sourceAccount.toString());
    AppSingleton.getInstance().notifyObjectListeners(1, map);

    // A commission of 0 or less, including the 0 left for an empty field, books nothing; e.g. a
    // source commission of 2.5 adds a second payment of 2.5 from the source, with the commission
    // label in the document slot.
    if (sourceCommission > 0.0D) {
      RegCasaPanel.getContaLogic(this.panel).registerPayment(description, note, UiStrings.comision, sourceCommission, sourceAccount.id, date, new Vector(), printDocument, -1);
      map = NirService.getInstance().buildPaymentNodeData(description, UiStrings.comision, date, sourceCommission, note, sourceAccount.toString());
      AppSingleton.getInstance().notifyObjectListeners(1, map);
    }

    // The destination receives the full amount, with commissions booked separately; e.g. 100 with
    // a source commission of 2 books 100 out, 2 out and 100 in.
    RegCasaPanel.getContaLogic(this.panel).registerIncome(amount, description, note, document, destinationAccount.id, date, new Vector(), printDocument, -1);
    map = NirService.getInstance().buildIncasareNodeData(description, UiStrings.comision, Formatters.DATE_FORMAT_RO.format(date), String.valueOf(amount), note);
    AppSingleton.getInstance().notifyObjectListeners(88, map);

    if (destinationCommission > 0.0D) {
      // The destination commission is booked as a payment from the destination account, not as an
      // income.
      RegCasaPanel.getContaLogic(this.panel).registerPayment(description, note, UiStrings.comision, destinationCommission, destinationAccount.id, date, new Vector(), printDocument, -1);
      map = NirService.getInstance().buildPaymentNodeData(description, UiStrings.comision, date, destinationCommission, note, destinationAccount.toString());
      AppSingleton.getInstance().notifyObjectListeners(1, map);
    }

    // Fields are cleared only after every booking, so any early return above leaves the input in
    // place for correction.
    this.amountField.setText("");
    this.sourceCommissionField.setText("");
    this.destinationCommissionField.setText("");
    this.descriptionField.setText("Transfer");
    this.documentField.setText("");
    this.noteField.setText("");
    this.panel.refresh();
  }
}
