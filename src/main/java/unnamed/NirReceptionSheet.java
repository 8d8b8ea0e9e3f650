/*
 * Builds the "nota intrare receptie" jxl sheet. writeHeader fills the heading block, writeRow
 * writes one line per entry as numbers plus Excel formulas that refer to the same row, and
 * writeTotals adds column sums. Row numbers given to the formulas must be 1-based Excel numbers,
 * while jxl cell rows are 0-based.
 */
package unnamed;

import jxl.write.Formula;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;

import ro.ixsanix.contabilitate.NirEntryFull;
import ro.prinezo.utils.noarch.Logger;

/**
 * 
 * NIR "nota intrare receptie" Excel sheet, at line level.
 *
 */
public final class NirReceptionSheet implements ReportExporter {
	
	private String sheetName;
	private String companyName;
	private String invoiceNumber;
	private String receptionNumber;
	private String supplier;
	private String origin;
	private String vehicle;
	private String signatory;
	/**
	 * The 17 headers match columns A through Q as written by writeRow; any change here must shift
	 * the formula letters to match.
	 */
	private final static String[] columnHeaders = {
		"N.c","Denumire","UM","Cant","Ppu f TVA","Val f TVA","TVA/UM","TVA Total","Total factura","Adaos %",
		UiStrings.suma,"Ppu amanunt f TVA","TVA adaos com","Ppu amanunt c TVA","Val la ppu amanunt c TVA",
		"TVA/UM amanunt","TVA Total"
	};
	
	/**
	 * Each argument is only stored and later placed into the header text.
	 */
	public NirReceptionSheet(final String sheetName, final String companyName, final String invoiceNumber, final String receptionNumber,  final String supplier, String originLocation, String transportVehicle, String receptioner) {
		this.sheetName = sheetName;
		this.companyName = companyName;
		this.invoiceNumber = invoiceNumber;
		this.receptionNumber = receptionNumber;
		this.supplier = supplier;
		this.origin = originLocation;
		this.vehicle = transportVehicle;
		this.signatory = receptioner;
	}

	/**
	 * prints header for the reception sheet
	 * @param ws
	 * @return the first available row number
	 */
	@Override
	public final int writeHeader(final WritableSheet ws) {
		// Text goes in column A or F on rows 0 to 4, and 6 is returned as the row to continue
		// from.
		try {
			ws.addCell(new Label(0,0,companyName));
			ws.addCell(new Label(5,0,"Nota intrare receptie nr "+this.receptionNumber));
			ws.addCell(new Label(0,1,"Subsemnatii "+this.signatory));
			ws.addCell(new Label(5,1,"membri ai comisiei de receptie, am procedat la receptionarea valorilor furnizate de"));
			ws.addCell(new Label(0,2,this.supplier));
			ws.addCell(new Label(5,2,"din "+this.origin));
			ws.addCell(new Label(0,3,"cu auto "+this.vehicle));
			ws.addCell(new Label(5,3,"insotite de factura "+this.invoiceNumber));
			ws.addCell(new Label(0,4,"si am constatat urmatoarele"));
		} catch (WriteException ex) {
			Logger.logException(this,ex);
		}
		return 6;
	}

	/**
	 * writes totals on given rows
	 * @param ws
	 */
	@Override
	public final void writeTotals(final WritableSheet ws, int row, int firstRow, int lastRow) {
		try {
			ws.addCell(new Label(1,row,"TOTAL"));
			// firstRow and lastRow are used directly as Excel row numbers; for example, 7 and 9
			// give SUM(F7:F9), so they must be 0-based row indexes plus 1.
			ws.addCell(new Formula(5,row,"SUM(F"+String.valueOf(firstRow)+":F"+String.valueOf(lastRow)+")"));
			ws.addCell(new Formula(7,row,"SUM(H"+String.valueOf(firstRow)+":H"+String.valueOf(lastRow)+")"));
			ws.addCell(new Formula(8,row,"SUM(I"+String.valueOf(firstRow)+":I"+String.valueOf(lastRow)+")"));
			ws.addCell(new Formula(14,row,"SUM(O"+String.valueOf(firstRow)+":O"+String.valueOf(lastRow)+")"));
			ws.addCell(new Formula(16,row,"SUM(Q"+String.valueOf(firstRow)+":Q"+String.valueOf(lastRow)+")"));
		} catch (WriteException ex) {
			Logger.logException(this,ex);
		}
	}

	/**
	 * writes one specific line on ws, on row rindex
	 */
	@Override
	public final void writeRow(Object line, final WritableSheet ws, final int rindex) {
		NirEntryFull line2 = (NirEntryFull) line;
		// For example, rindex 6 gives r 7, so the formulas on this row refer to cells such as N7
		// and E7 on the same line.
		final int r = rindex+1;//excel row numbers starts from 1
		try {
			ws.addCell(new Label(0,rindex,line2.getNrCrtFull()));
			ws.addCell(new Label(1,rindex,line2.getDenumireProdus()));
			ws.addCell(new Label(2,rindex,line2.getUm()));
			// Quantity is rounded to 3 decimals and the unit price to 2 decimals before writing,
			// while column F is written unrounded.
			ws.addCell(new jxl.write.Number(3,rindex,MathUtils.round(line2.getCant(),3)));
			ws.addCell(new jxl.write.Number(4,rindex,MathUtils.round(line2.getPpuc(),2)));
			ws.addCell(new jxl.write.Number(5,rindex,line2.getValoareCumparare()));          // F
			ws.addCell(new jxl.write.Number(6,rindex,MathUtils.round(line2.getTvaFurnizorPerUm(),2))); //G
			ws.addCell(new jxl.write.Number(7,rindex,line2.getTvaFurnizorTotal()));
			ws.addCell(new jxl.write.Number(8,rindex,line2.getTotalFactura()));
			
			//factura-only lines get no retail columns
			if (!line2.isFacturaOnly()) {
				// Column J is ROUND(ROUND(K/E,3)*100,2), or 0 when N or E is 0; for example, with
				// E 10.00 and K 1.00 it gives 10.
				ws.addCell(new Formula(9,rindex,"IF(N"+String.valueOf(r)+"<>0,IF(E"+String.valueOf(r)+"<>0,ROUND(ROUND(K"+String.valueOf(r)+"/E"+String.valueOf(r)+",3)*100,2),0),0)")); //adaos %
				// Column K is L minus E: with N 13.09 and E 10.00, ROUND(13.09/1.19,2) is 11.00,
				// so K is 1.00, and K is 0 when N is 0.
				ws.addCell(new Formula(10,rindex,"IF(N"+String.valueOf(r)+"<>0,ROUND(N"+String.valueOf(r)+"/1.19,2)-E"+String.valueOf(r)+",0)")); //suma
				// Column L repeats the same ROUND(N/1.19,2) that column K uses.
				ws.addCell(new Formula(11,rindex,"ROUND(N"+String.valueOf(r)+"/1.19,2)")); //ppu fara tva
				// Column M is ROUND(K*0.19,2); with K 1.00 that is 0.19.
				ws.addCell(new Formula(12,rindex,"ROUND(K"+String.valueOf(r)+"*0.19,2)")); //tva adaos comercial
				// N is the only retail input stored as a plain number, and every formula in J
				// through Q depends on it.
				ws.addCell(new jxl.write.Number(13,rindex,line2.getPpuvtva()));  //pret pe piesa cu tva
				// Column O is ROUND(D*N,2); with quantity 3 and N 13.09 it is 39.27.
				ws.addCell(new Formula(14,rindex,"ROUND(D"+String.valueOf(r)+"*N"+String.valueOf(r)+",2)"));  //valoare la PVc
				// Column P adds the supplier tax per unit in G to M, or is 0 when N is 0.
				ws.addCell(new Formula(15,rindex,"IF(N"+String.valueOf(r)+"<>0,G"+String.valueOf(r)+"+M"+String.valueOf(r)+",0)"));  //tva pe um amanunt
				// Column Q is ROUND(D*P,2); factura-only lines skip columns J to Q, so those cells
				// stay empty and add nothing to the O and Q totals.
				ws.addCell(new Formula(16,rindex,"ROUND(D"+String.valueOf(r)+"*P"+String.valueOf(r)+",2)"));  //tva total
			}
		} catch (WriteException ex) {
			Logger.logException(this, ex);
		}
	}

	/**
	 * column headers for NIR
	 */
	@Override
	final public String[] getColumnHeaders() {
		return columnHeaders;
	}

	/**
	 * returns sheet name, NIR 
	 */
	@Override
	final public String getSheetName() {
		return this.sheetName;
	}

}
