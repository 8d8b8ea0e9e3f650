/*
 * Builds a nine-column record layout and adds one record per sale item. It writes the records to
 * itemsFile under directory, then, if exeFile is set, runs systemPrefix followed by exeFile in
 * that directory. The call blocks until the program exits. IOExceptions are logged rather than
 * thrown, and isReady always reports false.
 */
package ro.ixsanix.ecr.carat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.AppUtils;
import unnamed.DbfField;
import unnamed.EcrPrinterBase;
import unnamed.PaymentLine;
import unnamed.PaymentType;
import unnamed.SagaWriter;
import unnamed.SaleItem;

/**
 * Writes the sale lines to a DBF file and then runs the configured ECR program
 * in the same directory.
 */
public class Prima extends EcrPrinterBase {
	public Prima() {
	}

	@Override
	public final void reset() {
	}

	@Override
	public final void printReceipt(Vector sale, double total, Vector fopSale,
	                               PaymentType paymentType, Vector unusedParam1, String unusedParam2, int unusedParam3, String unusedParam4,
	                               String unusedParam5, String unusedParam6) {
		DbfField[] structure;
		SagaWriter dbf;
		FileOutputStream oc;
		try {
			// The nine columns are declared in the same order as the row slots filled below.
			// DENUMIRE is 30 long, and each numeric column also gets a decimal count.
			structure = new DbfField[9];
			structure[0] = new DbfField();
			structure[0].setName("DENUMIRE");
			structure[0].setType((byte) 67);
			structure[0].setLength(30);
			structure[1] = new DbfField();
			structure[1].setName("CANTITATE");
			structure[1].setType((byte) 78);
			structure[1].setLength(7);
			structure[1].setDecimalCount(3);
			structure[2] = new DbfField();
			structure[2].setName("PRET");
			structure[2].setType((byte) 78);
			structure[2].setLength(10);
			structure[2].setDecimalCount(2);
			structure[3] = new DbfField();
			structure[3].setName("VALOARE");
			structure[3].setType((byte) 78);
			structure[3].setLength(12);
			structure[3].setDecimalCount(2);
			structure[4] = new DbfField();
			structure[4].setName("STATUS");
			structure[4].setType((byte) 78);
			structure[4].setLength(1);
			structure[4].setDecimalCount(0);
			structure[5] = new DbfField();
			structure[5].setName("DEP");
			structure[5].setType((byte) 78);
			structure[5].setLength(1);
			structure[5].setDecimalCount(0);
			structure[6] = new DbfField();
			structure[6].setName("GRUP");
			structure[6].setType((byte) 78);
			structure[6].setLength(1);
			structure[6].setDecimalCount(0);
			structure[7] = new DbfField();
			structure[7].setName("BARCODE");
			structure[7].setType((byte) 78);
			structure[7].setLength(13);
			structure[7].setDecimalCount(0);
			structure[8] = new DbfField();
			structure[8].setName("TVA");
			structure[8].setType((byte) 78);
			structure[8].setLength(1);
			structure[8].setDecimalCount(0);
			dbf = new SagaWriter();
			dbf.setFields(structure);
			for (Iterator itemsIterator = sale.iterator(); itemsIterator
			     .hasNext();) {
				SaleItem item = (SaleItem) itemsIterator.next();
				double quantity = item.quantity;
				double ppuDupaDiscount = item.ppuDupaDiscount;
				String produs = item.product;
				String DenC;
				// The name is cut or space-padded to exactly 30 characters, the length of
				// DENUMIRE, then uppercased.
				if (produs.length() > 30) {
					DenC = produs.substring(0, 30);
				} else if (produs.length() < 30) {
					String numar = produs;
					for (int i = produs.length(); i < 30; i++)
						numar = numar + " ";
					DenC = numar;
				} else {
					DenC = produs;
				}
				DenC = DenC.toUpperCase();
				// Only slots 0, 1, 2, 6 and 8 are filled. VALOARE, STATUS, DEP and BARCODE stay
				// null in every record.
				Object[] row = new Object[9];
				row[0] = DenC;
				row[1] = new Double(quantity);
				row[2] = new Double(ppuDupaDiscount);
				// Every record gets the same GRUP value: the first payment line's type if there is
				// one, or else the main payment type's mapping.
				if (fopSale.size() > 0)
					row[6] = new Double(((PaymentLine) fopSale.elementAt(0)).paymentType);
				else
					row[6] = new Double(paymentType.ecrMapping);
				// TVA is fixed at 1 for every record; item.codTva is not used.
				row[8] = new Double(1.0D);
				dbf.addRecord(row);
			}
			File forecastareDBF = new File(directory
			                               + File.separator + itemsFile);
			// Opening the stream replaces any existing file of that name, so each receipt
			// overwrites the previous one.
			oc = new FileOutputStream(forecastareDBF);
			dbf.write(oc);
			oc.close();
			String comand_line = systemPrefix + ' ' + exeFile;

			// With no program configured, the method stops after writing the file, and nothing is
			// executed.
			if (!Validators.correctString(exeFile)) {
				return;
			}
			File dir = new File(directory);
			Logger.logDebugVerbose(this, "Execut \"" + comand_line
			                       + "\" din directorul \"" + directory + "\"");
			try {
				// The string is split on whitespace into program and arguments. The child inherits
				// this process's environment and runs in directory.
				Process p = Runtime.getRuntime().exec(comand_line, null,
				                                      dir);
				// Stdin is closed so the program sees end of input. Both output streams are
				// drained in the background so a full pipe cannot stall the child and, with it,
				// waitFor.
				p.getOutputStream().close();
				AppUtils.drainAsync(p.getInputStream());
				AppUtils.drainAsync(p.getErrorStream());
				int prStatus = 0;
				try {
					// Blocks the caller until the program exits. If the wait is interrupted,
					// prStatus stays 0 and the interruption is only logged.
					prStatus = p.waitFor();
				} catch (InterruptedException ie) {
					Logger.logException(this, ie);
				} catch (Throwable thr) {
					Logger.logError(this, thr);
				}
				String msg = "Return status : " + prStatus;
				if (prStatus == 0) {
					msg = msg + " completed";
				} else {
					msg = msg + " Failed.";
				}
			} catch (IOException ioe) {
				Logger.logException(this, ioe);
			}
		} catch (IOException ioe) {
			Logger.logException(this, ioe);
		}
	}

	@Override
	public final boolean isReady() {
		return false;
	}
}
