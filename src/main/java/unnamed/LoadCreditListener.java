/*
 * Loads credit onto the client account of the owner panel's order. After checking that a client is
 * set and that access is granted when loadCreditNeedsAuth is on, it asks for an amount. It may
 * then sell through sellProduct with a receipt, and it records a TranzactieContType.INCARCARE
 * transaction for the client.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ro.ixsanix.restaurant.base.TranzactieContType;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

final class LoadCreditListener          implements ActionListener {
  private OrderPanel owner;
  private JPanel panel;
  /**
   * A positive order value is priced for the default amount and passed to sellProduct; the id goes
   * to recordTransaction.
   */
  private IdentifiedLabel selection;

  LoadCreditListener(OrderPanel owner, JPanel panel,
                     IdentifiedLabel selection) {
    this.owner = owner;
    this.panel = panel;
    this.selection = selection;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    List mops;
    double processed;
    StockRecord config;
    if (owner.order == null) return;
    if (owner.order.getIdClient() == -1) {
      DialogUtils.showNimbusMessage(panel,
              UiStrings.alegetiUnClient, UiStrings.nuPotContinua);
      return;

    }
    config = null;
    if (owner.config.loadCreditNeedsAuth) config =
            AccessManager.getInstance().checkAccess(
                    UiUtils.mainFrame, AppSettings3.getInstance().accessKey);
    if (((config != null) || (!owner.config.loadCreditNeedsAuth))) {
      String reply;
      String defAmount;
      defAmount = "";
      // A selection.order of zero or below leaves the prompt empty.
      if (selection.order > 0) defAmount =
              AppUtils.formatMoney2(owner.logic.getPriceSafe
                      (selection.order));
      reply = JOptionPane.showInputDialog(
              panel, UiStrings.valoare, defAmount);
      try {
        if (!Validators.correctDouble(reply)) return;
        processed = StringUtils.parseDouble(reply);
        mops = new ArrayList();
        // The receipt needs a positive selection.order, a positive amount and a yes answer; for
        // example, an amount of 0 skips the sale but still records the transaction.
        if ((selection.order > 0) && (processed > 0) &&
                (DialogUtils.confirm(
                        panel, UiStrings.tiparimBonFiscal,
                        UiStrings.confirmare))) {

          RestLogic.copyCount().sellProduct(
                  selection.order, processed, (PriceInfo) owner.table,
                  owner.waiter.id,
                  owner.order.getIdClient(),
                  PaymentTypeService.getInstance().findById(
                          AppSettings3.getInstance().defaultPaymentTypeId),
                  mops);
        } // bon fiscal
        // mops starts empty and is handed only to sellProduct, so without a sale the transaction
        // gets a null payment type; otherwise it gets the list's first element if there is one.
        ClientManager.getInstance().recordTransaction(selection.id,
                owner.order.getIdClient(), processed,
                UiStrings.alimentareCont,
                -1,
                TranzactieContType.INCARCARE,
                (mops.size() > 0) ? (PaymentType) mops.get(0)
                        : null);
        owner.updateClientText();
      } catch (NumberFormatException | SQLException e) {
        Logger.logException(this, e);
      }
    }
  }
}
