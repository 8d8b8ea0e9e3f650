package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import ro.ixsanix.clienti.ClientPersFizica;
import ro.prinezo.utils.noarch.FileUtils;

/**
 * A client's "Documente generate" (ClientDetailsPanel): a double click on a stored document
 * exports it under its stored file name, extension and all, and hands it to open, which starts
 * the application mime.conf names for that extension (here a copy into a folder).
 */
class ClientDocumentsTest {

	@Test
	void aDoubleClickedDocumentIsExportedWithItsExtensionAndOpened() throws Exception {
		TestDatabase.start();
		String u = "doc" + System.nanoTime();
		int person;
		try (Connection c = TouchScreensTest.connect()) {
			person = TestDatabase.insert(c, "insert into persoane_fizice (nume, prenume, status, idbuletin, idpasaport, data_nasterii_text) values ('Popescu', '" + u + "', 1, -1, -1, '1980-05-01')");
			TestDatabase.insert(c, "insert into clienti (status, idpersfizica) values (1, " + person + ")");
		}
		ClientPersFizica client = ClientManager.getInstance().loadPersFizica(person);
		// as ClinicaService stores a printed work sheet: the generated file, titled "Fisa lucru"
		new File(FileUtils.getTempDir()).mkdirs();
		File generated = new File(FileUtils.getTempDir(), "fisa_" + u + ".odt");
		Files.write(generated.toPath(), u.getBytes("UTF-8"));
		ClientManager.getInstance().storeAttachedFile(generated.getAbsolutePath(), "Fisa lucru", "Documente generate", client.getId());
		generated.delete();
		File opened = new File(FileUtils.getTempDir(), "opened_" + u);
		opened.mkdirs();
		File mime = new File("mime.conf");
		Files.write(mime.toPath(), ("odt=cp -t " + opened.getAbsolutePath() + "\n").getBytes("UTF-8"));
		try {
			JTable table = null;
			for (java.awt.Component k : TouchScreensTest.all(new ClientDetailsPanel(client))) {
				if (k instanceof JTable && ((JTable) k).getModel().getColumnCount() == 3) {
					table = (JTable) k;
				}
			}
			Rectangle r = table.getCellRect(0, 0, true);
			MouseEvent click = new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, r.x + 2, r.y + 2, 2, false, MouseEvent.BUTTON1);
			for (MouseListener l : table.getMouseListeners()) {
				l.mouseClicked(click);
			}
			File copy = new File(opened, ((DocumentRecord) ((ListTableModel) table.getModel()).getRow(0)).id + "_fisa_" + u + ".odt");
			for (int i = 0; i < 50 && !copy.exists(); i++) {
				Thread.sleep(100);
			}
			assertEquals(u, copy.exists() ? new String(Files.readAllBytes(copy.toPath()), "UTF-8") : "nothing opened in " + opened);
		} finally {
			mime.delete();
		}
	}
}
