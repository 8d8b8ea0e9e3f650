package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;

import ro.ixsanix.contabilitate.NirEntryFull;
import ro.prinezo.utils.noarch.Logger;

/**
 * 
 * NIR Excel sheet, at line level.
 *
 */
public final class NirLinesSheet implements ReportExporter {

	/**
	 * Unlike NirReceptionSheet, headers are supplied by the caller and must line up with columns 0
	 * to 18 written here.
	 */
	private String sheetName;
	private String[] columnHeaders;
	
	public NirLinesSheet(final String sheetName, final String[] columnHeaders) {
		this.sheetName = sheetName;
		this.columnHeaders = columnHeaders;
	}
	
	/**
	 * No header block, so rows start at 0.
	 */
	@Override
	public int writeHeader(WritableSheet ws) {
		return 0;
	}
	
	/**
	 * writes one specific line on ws, on row rindex
	 */
	@Override
	public final void writeRow(Object line, final WritableSheet ws, final int rindex) {
		// Values are written unrounded and the retail columns come straight from the entry, with
		// no formulas.
		NirEntryFull line2 = (NirEntryFull) line;
		try {
			ws.addCell(new Label(0,rindex,line2.getNrCrtFull()));
			ws.addCell(new Label(1,rindex,line2.getDenumireProdus()));
			ws.addCell(new Label(2,rindex,line2.getUm()));
			ws.addCell(new jxl.write.Number(3,rindex,line2.getCant()));
			// The warehouse sits in column 4, which shifts every later column by one compared with
			// NirReceptionSheet.
			ws.addCell(new Label(4,rindex,line2.getMagazie()));
			ws.addCell(new jxl.write.Number(5,rindex,line2.getPpuc()));
			ws.addCell(new jxl.write.Number(6,rindex,line2.getValoareCumparare()));
			ws.addCell(new jxl.write.Number(7,rindex,line2.getTvaFurnizorPerUm()));
			ws.addCell(new jxl.write.Number(8,rindex,line2.getTvaFurnizorTotal()));
			ws.addCell(new jxl.write.Number(9,rindex,line2.getTotalFactura()));
			
			//liniile marcate doar factura nu primesc coloanele de amanunt
			if (!line2.isFacturaOnly()) {
				ws.addCell(new jxl.write.Number(10,rindex,line2.getAdaosProcent())); //adaus comercial %
				ws.addCell(new jxl.write.Number(11,rindex,line2.getAdaosSuma())); //suma
				ws.addCell(new jxl.write.Number(12,rindex,line2.getPpuv())); //ppu fara tva
				ws.addCell(new jxl.write.Number(13,rindex,line2.getTvaAferentAdaosComercial())); //tva adaos commercial 
				ws.addCell(new jxl.write.Number(14,rindex,line2.getPpuvtva()));
				ws.addCell(new jxl.write.Number(15,rindex,line2.getValoareaLaPretAmanuntFaraTva()));  //Val la PV
				ws.addCell(new jxl.write.Number(16,rindex,line2.getValoareaLaPretAmanuntCuTva()));  //PV total cu Tva
				ws.addCell(new jxl.write.Number(17,rindex,line2.getTvaPerUMAmanunt())); //Tva PV /UM
				ws.addCell(new jxl.write.Number(18,rindex,line2.getTvaTotalAmanunt())); //Tva total
			}
		} catch (WriteException ex) {
			Logger.logException(this, ex);
		}
	}

	/**
	 * This sheet gets no totals row.
	 */
	@Override
	public final void writeTotals(final WritableSheet ws, int row, int firstRow, int lastRow) {
	}

	/**
	 * column headers for NIR
	 */
	@Override
	final public String[] getColumnHeaders() {
		return this.columnHeaders;
	}

	/**
	 * returns sheet name, NIR 
	 */
	@Override
	final public String getSheetName() {
		return this.sheetName;
	}
	
}
