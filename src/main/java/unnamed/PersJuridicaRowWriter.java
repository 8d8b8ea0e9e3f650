/*
 * Exports ClientPersJuridica contact data to a jxl sheet titled "Date contact" as ten text columns
 * per company. The columns run from company name and alias through contact person, address, work
 * point and city to email, then mobile, fax and fixed numbers. Data starts at row 0, and
 * afterWrite adds nothing.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.clienti.ClientPersJuridica;
import ro.prinezo.utils.noarch.Logger;

public final class PersJuridicaRowWriter implements ReportExporter {

	@Override
	public void writeRow(Object ob, WritableSheet ws, int row) {
        ClientPersJuridica c = (ClientPersJuridica)ob;
        try {
			ws.addCell(new Label(0, row, c.getCompanyName()));
			ws.addCell(new Label(1, row, c.getAlias()));
			ws.addCell(new Label(2, row, c.getPersoanaContact()));
	        ws.addCell(new Label(3, row, c.getAddress1()));
	        ws.addCell(new Label(4, row, c.getPunctDeLucru()));
	        ws.addCell(new Label(5, row, c.getCity()));
	        ws.addCell(new Label(6, row, c.getEmail()));
	        ws.addCell(new Label(7, row, c.getTelefonMobil()));
	        ws.addCell(new Label(8, row, c.getFax()));
	        ws.addCell(new Label(9, row, c.getTelefonFix()));
		} catch (RowsExceededException e) {
			Logger.logException(this, e);
		} catch (WriteException e) {
			Logger.logException(this, e);
		}
	}
	/**
	 * Entry i here names column i of writeRow.
	 */
	@Override
	public String[] getColumnHeaders() {
		return new String[] {
			"Societate",			
			"Alias",
			"Pers contact",
			"Adresa",
			"Punct lucru",
			"Oras",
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
