/*
 * Builds an XML export for the insurance house chosen in an AnalizeReport and writes it to
 * tmp/export_SIUI.xml. Each report row whose count is 5 becomes a copy of the service template.
 * Its %%...%% placeholders are filled from the patient's identity card, the row date and, when it
 * is found, the ticket loaded by the row's flags value. The joined service blocks and the summed
 * tax of those rows then fill the main template, along with the report period and today's date.
 * Any exception aborts with an error dialog, and the ClinicaService session is committed and
 * closed either way.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.Date;
import java.util.Vector;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.gui.clinica.AnalizeReport;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

final class ExportSiuiAction implements ActionListener {
  private PrintMenuMouseAdapter panel;

  ExportSiuiAction(PrintMenuMouseAdapter panel) {
    this.panel = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {
    // Without a specific insurance house chosen, the export is refused with a message.
    if (LoggerFactory$1.anythingButAllSelected(AnalizeReport.getCasaSanatateCombo(panel.report))) {
      ClinicaService ds = ClinicaService.getInstance();
      Vector rows = AnalizeReport.getRows(panel.report);
      // The start date is the first date of one selector and the stop date is the second date of
      // the other selector, getDateSelectorCopy.
      Date dateStart = AnalizeReport.getDateSelector(panel.report).getDates()[0];
      Date dateStop = AnalizeReport.getDateSelectorCopy(panel.report).getDates()[1];
      String caseText = AnalizeReport.getCasaSanatateCombo(panel.report).getSelectedItem().toString();

      try {
        String socialtText = FileUtils.readFileToString("conf/clinica_export_siui.xml");
        StringBuffer b = new StringBuffer();
        double tax = 0;
        for (int i = 0; i < rows.size(); i++) {
          ReceiptRecord2 r = (ReceiptRecord2) rows.elementAt(i);
          if (r.count == 5) {
            // The template is read from disk again for each matching row, so every block starts
            // from unfilled placeholders.
            String serviceTemplate = FileUtils.readFileToString("conf/clinica_export_siui_service.xml");
            // step 1 - get patient details
            int patientId = r.id;
            // The row id serves as the patient id, and that patient's identity card supplies the
            // CNP.
            int idBuletin = ClientManager.getInstance().getPersFizica(patientId).getIdBuletin();

            // step 2 - replace data for service export
            String current = serviceTemplate;
            current = current.replaceAll("%%cnp%%", ClientManager.getInstance().loadIdentityCard(idBuletin).getCnp());
            String serviceDate = r.formatDate();
            current = current.replaceAll("%%data_serviciului%%", serviceDate);
            current = current.replaceAll("%%casa_asigurari%%", caseText);

            // step 3 - replace ticket data
            int serviceId = r.flags;
            InvoiceRecord2 ticket = ds.getTicketById(serviceId);
            // Without a ticket, the ticket, package and price placeholders stay unfilled in this
            // block, but the row's tax still counts in the total.
            if (ticket != null) {
              current = current.replaceAll("%%cod_asigurat%%", ticket.remarks);
              current = current.replaceAll("%%cod_diagnostic%%", ticket.issuer);
              current = current.replaceAll("%%cod_parafa%%", ticket.issuedBy);
              current = current.replaceAll("%%numar_bilet%%", ticket.number);
              current = current.replaceAll("%%serie_bilet%%", ticket.series);
              // The ticket's status field is used as the product id whose name fills the package
              // placeholder.
              int productId = ticket.status;
              Product p2 = ProductManager.getInstance().getCachedProductSafe(productId);
              current = current.replaceAll("%%pachet_cas%%", p2.getName());
              current = current.replaceAll("%%pret%%", AppUtils.formatMoney2(r.tax));
            }
            b.append(current).append("\n\n");
            // Only counted rows add to the total. For example, two rows with count 5 and tax 30
            // and 45 give 75, written through formatMoney2.
            tax += r.tax;
          }
        }
        socialtText = socialtText.replaceAll("%%platitor%%", caseText);
        socialtText = socialtText.replaceAll("%%report_date%%", Formatters.DATE_FORMAT_RO.format(new Date()));
        socialtText = socialtText.replaceAll("%%report_start%%", Formatters.DATE_FORMAT_RO.format(dateStart));
        socialtText = socialtText.replaceAll("%%report_stop%%", Formatters.DATE_FORMAT_RO.format(dateStop));
        socialtText = socialtText.replaceAll("%%total_analisys%%", AppUtils.formatMoney2(tax));
        socialtText = socialtText.replaceAll("%%services%%", b.toString());

        FileUtils.writeTextToFile("tmp/export_SIUI.xml", socialtText);
      }
      catch (Exception e) {
        Logger.logException(ds, e);
        DialogUtils.showNimbusMessage(panel.component, "Export esuat", UiStrings.eroare);
        return;
      }
      finally {
        try {
          // The commit also runs after a failure, so the session's work up to the exception is
          // committed; a commit error is only logged.
          ds.dbSession.commit();
        }
        catch (SQLException e) {
          Logger.logException(ds, e);
        }
        ds.dbSession.close();
      }
      // The success message is shown only when the export completed, because the catch above
      // returns.
      DialogUtils.showError(panel.component, UiStrings.operatieExecutata, UiStrings.succes);
    }
    else {
      DialogUtils.showNimbusMessage(panel.component, "Alegeti o casa de sanatate", UiStrings.nuPotContinua);
    }
  }
}
