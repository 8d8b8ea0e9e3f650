/*
 * Reads saved receipt files back into Bill objects. setParameters starts a thread named bonrepair
 * running a BonuriRepairTask given this module, the -repairzstart and -repairzstop values and the
 * directory from -repairdirbonuri (default bonuri). parseFile turns one file into a Bill whose
 * items come from S lines and whose payments come from T lines.
 */
package ro.ixsanix.restaurant.modules.bonrepair;

import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.Bill;
import unnamed.BonuriRepairTask;
import unnamed.DataProvider;
import unnamed.AppUtils;
import unnamed.EmptyMarker;
import unnamed.StringUtils;
import unnamed.ValueRange;

/** Incearca sa repare un bon de casa. */
@Deprecated
public class Module implements DataProvider {
    
    @Override
    public final Collection getItems() {
        return null;
    }

    @Override
    public final void setParameters(String[] args, Hashtable repository) {
        String repairDir = AppUtils.lookupOrDefault("-repairdirbonuri", args, "bonuri");
        String start = AppUtils.lookup("-repairzstart", args);
        String stop = AppUtils.lookup("-repairzstop", args);
        
        // start and stop come from lookup without defaults and are passed on unchanged.
        BonuriRepairTask task = new BonuriRepairTask(this, start, stop, repairDir);
        Thread thread = new Thread(task);
        thread.setName("bonrepair");
        thread.start();
    }

    // Citeste un singur bon fiscal
    public final Bill parseFile(String fileName) {
        Bill bill = new Bill();
        LineNumberReader input = null;
        FileReader fin = null;
        String line = null;
        try {
            fin = new FileReader(fileName);
            input = new LineNumberReader(fin);
            // Trebuie sa depasesc header-ul
            input.readLine();
            // Parsing stops at end of file or at the first line that fails
            // Validators.correctString, so any lines after such a line are not read.
            line = input.readLine();
            boolean stop = false;
            double total = 0.0;
            while (!stop) {
                if (line != null) {
                    line = line.trim();
                }
                if (Validators.correctString(line)) {
                    // S lines are split on ';': field 1 is the name, field 2 the quantity, field 3
                    // the unit price; for "S,1;Soup;2;12.50" the line adds 2 * 12.50 = 25.0 to the
                    // total. A line with fewer than four fields throws
                    // ArrayIndexOutOfBoundsException, which the IOException handler does not
                    // catch.
                    if (line.startsWith("S,")) {
                        Vector fields = StringUtils.splitByChar(line, ';');
                        String pname = (String)fields.get(1);
                        String p1 = (String)fields.get(2);
                        String p2 = (String)fields.get(3);
                        double stockcount = StringUtils.parseDouble(p1);
                        double stockprice = StringUtils.parseDouble(p2);
                        // ValueRange takes the price before the quantity.
                        ValueRange sale = new ValueRange(pname, stockprice, stockcount);
                        total += stockcount * stockprice;
                        bill.items.add(sale);
                    }
                    if (line.startsWith("T,")) {
                        Vector fields = StringUtils.splitByChar(line, ';');
                        fields.get(1);
                        StringUtils.parseDouble((String)fields.get(2));
                        // Each T line adds one EmptyMarker, so the payment count equals the number
                        // of T lines.
                        EmptyMarker payment = new EmptyMarker();
                        bill.payments.add(payment);
                    }
                    line = input.readLine();
                }
                else {
                    stop = true;
                }
            }
            // The total is stored only when the loop finishes; a read error returns null instead
            // of a partly filled Bill.
            bill.total = total;
        }
        catch (IOException exception) {
            Logger.logException(this, exception);
            return null;
        }
        finally {
            // Close errors are swallowed so they never replace the method's result.
            try {
                if (input != null) {
                    input.close();
                }
            }
            catch (IOException exception) {
            }
            try {
                if (fin != null) {
                    fin.close();
                }
            }
            catch (IOException exception) {
            }
        }
        return bill;
    }
}
