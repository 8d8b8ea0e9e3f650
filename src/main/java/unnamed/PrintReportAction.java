/*
 * Prints the closing report after a login that is always asked for. Users in group_bo_users print
 * with promptForQuantity, and others may print with canPrint only when allowReportPrint is set.
 * Anyone else gets a no-right message, and a failed login gets the wrong-credentials message. Any
 * exception from printing is logged, not shown.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import ro.prinezo.utils.noarch.Logger;

final class PrintReportAction implements ActionListener {
  private LocationsPanel2 ordersPanel;
  private LocationsPanel2 owner;

  PrintReportAction(LocationsPanel2 panel, LocationsPanel2 panel2) {
    this.owner = panel;
    this.ordersPanel = panel2;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    StockRecord user = AccessManager.getInstance().authenticate(UiUtils.mainFrame, AppSettings3.getInstance().allowPasswords, true);
    boolean promptForQuantity = false;
    boolean canPrint = false;
    if (user != null) {
      boolean hasPrintRight = false;
      if (user != null) {
        // The two flags never hold together: a group_bo_users member gets (true, false), and
        // another user with allowReportPrint gets (false, true). Both are passed on to
        // printCloseReport.
        if (AccessManager.getInstance().isInGroup(user.id, "group_bo_users")) {
          promptForQuantity = true;
        }
        if (!promptForQuantity && AppSettings3.getInstance().allowReportPrint) {
          canPrint = true;
        }
        if (canPrint || promptForQuantity) {
          hasPrintRight = true;
        }
      }
      try {
        if (hasPrintRight) {
          int printType = owner.whatToPrint;
          // When autoPrint and detailedPrint are both set, type 1 replaces the panel's whatToPrint
          // for this print.
          if (AppSettings3.getInstance().autoPrint && AppSettings3.getInstance().detailedPrint) {
            printType = 1;
          }
          owner.logic.printCloseReport(printType, user, ordersPanel, promptForQuantity, canPrint);
          // After an automatic print, the print mode goes back to 2 and the label font follows it.
          if (AppSettings3.getInstance().autoPrint) {
            owner.whatToPrint = 2;
            owner.applyPrintFont();
          }
        } else {
          DialogUtils.showNimbusMessage(owner.parent, UiStrings.nuAvetiDreptTiparireRaport, UiStrings.nuPotContinua);
        }
      } catch (Exception e) {
        Logger.logException(this, e);
      }
    } else {
      DialogUtils.showNimbusMessage(owner.parent, UiStrings.utilizatorSauParolaIncorecta, UiStrings.nuPotContinua);
    }
  }

}
