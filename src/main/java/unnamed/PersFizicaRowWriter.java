/*
 * Exports ClientPersFizica contact data to a jxl sheet titled "Date contact", one row per person
 * in seven text columns whose order matches getColumnHeaders. Data starts at row 0, and afterWrite
 * adds nothing.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.clienti.ClientPersFizica;
import ro.prinezo.utils.noarch.Logger;

public final class PersFizicaRowWriter implements ReportExporter {

	@Override
	public void writeRow(Object ob, WritableSheet ws, int row) {
        ClientPersFizica c = (ClientPersFizica)ob;
        try {
			ws.addCell(new Label(0, row, c.getLastname()));
			ws.addCell(new Label(1, row, c.getFirstname()));
			ws.addCell(new Label(2, row, c.getAddress1()));
	        ws.addCell(new Label(3, row, c.getEmail()));
	        ws.addCell(new Label(4, row, c.getTelefonMobil()));
	        ws.addCell(new Label(5, row, c.getFax()));
	        ws.addCell(new Label(6, row, c.getTelefonFix()));
		} catch (RowsExceededException e) {
			Logger.logException(this, e);
		} catch (WriteException e) {
			Logger.logException(this, e);
		}
	}
	/**
	 * Same order as writeRow: names, address, email, then mobile, fax and fixed phone.
	 */
	@Override
	public String[] getColumnHeaders() {
		return new String[] {
			"Nume",
			"Prenume",
			"Adresa",
			"Email",
			"Mobil",
			"Fax",
			"Fix"
		};
	}
	@Override
	public void afterWrite(WritableSheet sheet, int col, int firstRow, int lastRow) {
		
	}
	@Override
	public String getSheetTitle() {
		return "Date contact";
	}
	@Override
	public int getFirstRow(WritableSheet sheet) {
		return 0;
	}

}
