package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Path;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import ro.prinezo.android.foodtablet.Enums;

/**
 * "Import clienti" of the persons report (ImportClientsListener -> ImportXlsListener): each row of
 * the chosen .xls under its header (nume, prenume, telefon mobil, email, localitate, judet,
 * observatii) becomes a person, whom the report lists when it reloads after the import.
 */
class ClientImportTest {

	@Test
	void anXlsOfTwoClientsAddsBoth(@TempDir Path dir) throws Exception {
		TestDatabase.start();
		String tag = Long.toString(System.nanoTime(), 36);
		File xls = dir.resolve("clienti.xls").toFile();
		WritableWorkbook wb = Workbook.createWorkbook(xls);
		WritableSheet sheet = wb.createSheet("Clienti", 0);
		String[][] rows = { { "Nume", "Prenume", "Mobil", "Email", "Localitate", "Judet", "Observatii" },
				{ "Popescu " + tag, "Ana", "0722000001", "ana@example.ro", "Iasi", "Iasi", "" },
				{ "Ionescu " + tag, "Dan", "0722000002", "dan@example.ro", "Cluj-Napoca", "Cluj", "" } };
		for (int r = 0; r < rows.length; r++) {
			for (int c = 0; c < rows[r].length; c++) {
				sheet.addCell(new Label(c, r, rows[r][c]));
			}
		}
		wb.write();
		wb.close();
		ClientManager manager = ClientManager.getInstance();
		// the report is open: its list was loaded
		manager.searchPersoaneFizice("", "", "");
		// what ImportXlsListener does with the file the user chose
		try {
			ExcelExporter.importFile(xls, new NewClientForm(manager));
			manager.dbSession.commitConnection();
		} finally {
			manager.dbSession.releaseConnection();
		}
		// what the report's refresh then lists (PersFizicaReport.queryData)
		TreeSet<String> listed = new TreeSet<>();
		for (Object row : manager.searchPersoaneFizice(tag, "", "")) {
			listed.add(((Enums) row).address.trim() + " " + ((Enums) row).client.getTelefonMobil());
		}
		assertEquals("[Cluj-Napoca 0722000002, Iasi 0722000001]", listed.toString());
	}
}
