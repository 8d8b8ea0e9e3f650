/*
 * Builds and prints a storage contract for the fisa being edited, which must be non-null because
 * its fields are read directly. Header values come from that record and the panel's totals T1 to
 * T3, and the client is loaded by the record's rowType. Each table row contributes one text line,
 * built from the row and from the fisa the service loads by the row's id. All values go into a
 * Hashtable that is merged into an ODT template from the conf folder, and the result is printed.
 * The state becomes CONTRACT_PRINTED only when printing reports success.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.Vector;

import ro.ixsanix.clienti.BiCi;
import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.restaurant.modules.hotelanvelope.EditFisaPanel;
import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Formatters;

public final class PrintContractAction implements ActionListener {
    private EditFisaPanel panel;

    public PrintContractAction(EditFisaPanel panel)
    {
        this.panel = panel;
    }

    @Override
	public final void actionPerformed(ActionEvent e) {
        AnvelopeService service = AnvelopeService.getInstance();
        // rowType serves as the client id passed to loadClient below.
        int clientId = EditFisaPanel.getFisaToEdit(this.panel).rowType;
        int rowId = EditFisaPanel.getFisaToEdit(this.panel).rowId;
        Timestamp startedAt = EditFisaPanel.getFisaToEdit(this.panel).startedAt;
        Vector rows = EditFisaPanel.getAnvelopeTm(this.panel).data;
        String carPlate = EditFisaPanel.getFisaToEdit(this.panel).code;
        int km = EditFisaPanel.getFisaToEdit(this.panel).sequence;
        // Price comes from T3, discount from T2 and the amount due from T1.
        double price = EditFisaPanel.getT3(this.panel);
        EditFisaPanel.getFisaToEdit(this.panel);
        Timestamp endedAt = EditFisaPanel.getFisaToEdit(this.panel).endedAt;
        double discount = EditFisaPanel.getT2(this.panel);
        double toPay = EditFisaPanel.getT1(this.panel);
        String notes = "";
        String templatePath = FileUtils.getCurrentDir() + File.separator + "conf" + File.separator + "template_contract_depozitare.odt";
        // The output file name is fixed in the temp directory, so each print writes to the same
        // path.
        String outputPath = FileUtils.getTempDir() + File.separator + "contract_depozitare.odt";
        Hashtable values = new Hashtable();
        values.put("nr", rowId);
        values.put("data", Formatters.DATE_FORMAT_RO.format(startedAt));
        values.put("termen", Formatters.DATE_FORMAT_RO.format(endedAt));
        values.put("nrAuto", carPlate);
        values.put("nrKm", km);
        values.put("pret", AppUtils.formatMoney2(price));
        // The advance field is always printed as 0 formatted as money.
        values.put("avans", AppUtils.formatMoney2(0.0D));
        values.put("discount", AppUtils.formatMoney2(discount));
        values.put("dePlata", AppUtils.formatMoney2(toPay));
        Client client = ClientManager.getInstance().loadClient(clientId);
        values.put("cumparator", client.toString());
        // The client's type decides what fills the j, cui, sediu and telefon placeholders.
        if (client instanceof ClientPersFizica) {
            ClientPersFizica persFizica = (ClientPersFizica) client;
            // For a natural person, j holds the label "CNP" and cui holds the CNP from the
            // identity card, or "" when no card is found.
            values.put("j", "CNP");
            int idBuletin = persFizica.getIdBuletin();
            BiCi ci = ClientManager.getInstance().loadIdentityCard(idBuletin);
            if (ci != null) {
                values.put("cui", ci.getCnp());
            } else {
                values.put("cui", "");
            }

            values.put("sediu", persFizica.getAddress1());                            
            values.put("telefon", persFizica.getTelefoane(","));
        } else {
        	// Any client that is not a ClientPersFizica is cast to ClientPersJuridica, so the
        	// loaded client must be one of these two types.
        	ClientPersJuridica clientPersJuridica = (ClientPersJuridica) client;
            values.put("j", clientPersJuridica.getJ());
            values.put("cui", clientPersJuridica.getCui());
            values.put("sediu", clientPersJuridica.getAddress1());                            
            values.put("telefon", clientPersJuridica.getTelefoane(","));
        }

        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < rows.size(); ++i) {
            FisaRow row = (FisaRow) rows.elementAt(i);
            FisaRecord fisa = service.getFisa(row.rowId);
            // i + 1 is added before the string is appended, so lines are numbered from 1: index 0
            // gives "1: ".
            buffer.append(i + 1 + ": ");
            buffer.append(fisa.plate + " ");
            buffer.append(fisa.notes + " ");
            buffer.append(AppUtils.formatMoney2(row.unitPrice));
            buffer.append('/');
            buffer.append(AppUtils.formatMoney2(row.discount));
            buffer.append('/');
            // Unit price, discount and VAT rate are joined by slashes, for example
            // "100.00/10.00/19.00; ".
            buffer.append(AppUtils.formatMoney2(row.vatRate) + "; ");
            buffer.append("Indici: " + fisa.name + "/" + fisa.number + "; ");
            buffer.append("DOT: " + row.roomNumber + "; ");
            buffer.append("Uzura: " + AppUtils.formatMoney2(row.amount) + "; ");
            buffer.append("Observatii: " + row.notes + "; ");
            // The row's active flag chooses between the rim details text and "Fara janta".
            if (row.active) {
                buffer.append("Detalii Janta: " + row.reference);
            } else {
                buffer.append("Fara janta");
            }

            // Each row ends with a newline, so the anvelope placeholder receives one line per
            // tyre.
            buffer.append("\n");
        }

        values.put("anvelope", buffer.toString());
        // The observatii placeholder is always filled with "".
        values.put("observatii", notes);
        String documentPath = PrinterManager.getInstance().generateDocument(templatePath, values, outputPath);
        // The print uses the printer configured under the key printer_items_reports.
        if (PrinterManager.getInstance().printOpenOffice(documentPath, "printer_items_reports")) {
            EditFisaPanel.updateFisaState(this.panel,ContractState.CONTRACT_PRINTED);
        }
    }
}
