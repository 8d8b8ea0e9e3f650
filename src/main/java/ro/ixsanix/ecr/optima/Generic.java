/*
 * Writes each receipt as newline-separated semicolon records sent in one printingThread.print
 * call, with amounts as whole numbers scaled by 10 to the power decimalPlaces. Items with negative
 * quantity are not printed as sales. Their pending return amounts are instead spread over the
 * positive items as per-item reductions. handleCommand moves a nonfiscal response file to a
 * numbered destination built from the mask read in loadSettings, and closeReceipt sends the single
 * command "15".
 */
package ro.ixsanix.ecr.optima;

import java.io.File;
import java.util.Properties;
import java.util.Vector;

import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.EcrPrinterBase;
import unnamed.PaymentLine;
import unnamed.PaymentType;
import unnamed.SaleItem;
import unnamed.StringUtils;

public class Generic extends EcrPrinterBase {

    private int nonfiscalNumber = 1;
    /**
     * Department used for a sale whose VAT code fails Validators.correctString.
     */
    private String defaultDepartment = "1";
    private String nonfiscalMask;

    @Override
    public final void closeReceipt() {
        printingThread.print("15");
    }

    @Override
    public final void openReceipt() {
    }


    @Override
    public final void printPayment(double valoare, String nrUid) {
    }

    @Override
    public final boolean isOnline() {
        return false;
    }

    @Override
    public final void loadSettings(Properties props) {
        super.loadSettings(props);
        nonfiscalMask = props.getProperty("nonfiscalReceiptDestinationMask", directory + File.separator + "Online_nf_%%nrbon%%.txt");
    }

    @Override
    public final void printReceipt(Vector<SaleItem> itemsList, double total, Vector<PaymentLine> paymentList, PaymentType paymentInfo,
                                Vector<String> commentsList, String nrUid, int copyNo, String clientCui, String clientName, String clientAddress) {
        String receiptText = "";
        long multiplier = 1;
        // Example: decimalPlaces 2 gives multiplier 100, so a price of 12.50 becomes 1250.
        for (int i = 0; i < decimalPlaces; i++) {
            multiplier *= 10;
        }

        //Do we have storno items ? separate them !
        Vector<SaleItem> vBuyItems = new Vector<SaleItem>();
        Vector<SaleItem> vSaleItems = new Vector<SaleItem>();
        // Set as soon as one negative-quantity item exists; it changes how every sale's price is
        // printed below.
        boolean stornoAtWork = false;
        for (SaleItem si : itemsList) {
            if (si.quantity < 0) {
                //saleitem storno
                vSaleItems.add(si);
                stornoAtWork = true;
            } else {
                //a sale
                vBuyItems.add(si);
            }
        }
        //<editor-fold defaultstate="collapsed" desc="art print">
        for (SaleItem si : vBuyItems) {
            String denProd = si.product;
            double cant = si.quantity;

            double pretVanzare = si.ppuOriginal;

            double pretDupaDiscount = si.ppuDupaDiscount;

            // With storno items present, the printed price equals the discounted price, so the
            // price-change record below is never written in that case.
            if(stornoAtWork){
                //with storno items the discounted price is printed
                pretVanzare = pretDupaDiscount;
            }
            
            // The scaled value is rounded to the nearest unit, so 12.344 with 2 decimal places
            // gives 1234. Quantities are always scaled by 100000, so 1.5 is sent as 150000.
            long pretVanzareLong = Math.round(multiplier * pretVanzare);
            long cantLong = Math.round(cant * 100000);
            String departament = defaultDepartment;
            if (Validators.correctString(si.codTva)) {
                departament = si.codTva;
            }

            denProd = StringUtils.pad(18, denProd, ' ', false);
            // Sale record: "1;", the name padded to 18, unit 1, department, scaled price and
            // quantity scaled by 100000.
            String sales = "1;";//cod artikal
            sales += denProd + ";";
            sales += 1 + ";";//unitate mas
            sales += departament + ";";
            sales += pretVanzareLong + ";";
            sales += "" + cantLong; //cant
            receiptText += sales;
            receiptText += "\n";

            // Emits a "7" adjustment record for the per-unit price difference. The sign is "1"
            // when the price went down and "0" when it went up, and the amount is always positive.
            // With multiplier 100, 12.50 to 9.99 gives 1250 - 999 = 251 with sign "1".
            if (pretVanzare != pretDupaDiscount) {
                //porti un discount
                //07 sign procent[0=price, 1=%]  afectare[0=total,1=articol] pret nrBuc
                long pretOriginalLong = Math.round(multiplier * pretVanzare);
                long pretActualLong = Math.round(multiplier * pretDupaDiscount);

                long diffAmount = 0;
                String pos = "0";
                if (pretVanzare > pretDupaDiscount) {
                    pos = "1";
                    diffAmount = pretOriginalLong - pretActualLong;
                } else {
                    diffAmount = pretActualLong - pretOriginalLong;
                }

                //<editor-fold defaultstate="collapsed" desc="discount">
                String newdiscount = "7;";//cod
                newdiscount += pos + ";"; //sign
                newdiscount += "0;"; //price
                newdiscount += "1;"; //article
                newdiscount += "0;";
                newdiscount += diffAmount + ";"; //amount
                newdiscount += "1"; //quantity
                receiptText += newdiscount;
                receiptText += "\n";
                //</editor-fold>
            }

            //stornare
            double stornat = 0.0d;
            // Matches this sale's returPending against the storno items in order, skipping those
            // already used up. Equal amounts use up the storno item and stop the walk. A larger
            // sale amount is reduced and the walk moves on to the next storno item. A smaller one
            // leaves the rest on the storno item and stops. Example: sale 5 against storno 3 then
            // 4 leaves the sale at 2 after the first, then the storno item at 2 after the second,
            // with stornat 5.
            for (SaleItem stornoItem : vSaleItems) {
                if (stornoItem.returPending <= 0)  continue;

                //Cine stornez din obiectele de cumparare : minim/exact/mai mult ?
                double totalObItem = si.returPending;
                double totalStornoItem = stornoItem.returPending;
                if (totalObItem == totalStornoItem) {
                    //egal
                    stornoItem.returPending = 0;
                    stornat += totalStornoItem;
                    break;
                } else if (totalObItem > totalStornoItem) {
                    //mai mare ca itemul de stornat
                    totalObItem -= totalStornoItem;
                    si.returPending = totalObItem;
                    stornoItem.returPending = 0;
                    stornat += totalStornoItem;

                } else if (totalObItem < totalStornoItem) {
                    //mai mic ca itemul de stornat
                    totalStornoItem -= totalObItem;
                    //obiectul va fi consumat complet
                    stornat += totalObItem;
                    stornoItem.returPending = totalStornoItem;
                    break;
                }
            }

            // The amount taken from storno items is printed as a decreasing "7" record for this
            // sale; stornat 5 with multiplier 100 gives 500.
            if (stornat > 0.0d) {
                //aplica discountul de storno
                String newdiscount = "7;";//cod
                newdiscount += "1;"; //sign
                newdiscount += "0;"; //price
                newdiscount += "1;"; //article
                newdiscount += "0;";
                newdiscount += Math.round(stornat * multiplier) + ";"; //amount
                newdiscount += "1"; //quantity
                receiptText += newdiscount;
                receiptText += "\n";
            }
        }
        //</editor-fold>

        for (int i = 0, commentsListSize = commentsList.size(); i < commentsListSize; i++) {
            // Comments are upper-cased, and an invalid one is replaced by "*". Each is cut into
            // pieces of up to 20 characters, written as "2;" records padded to 32; a 45-character
            // comment gives pieces of 20, 20 and 5.
            String comment = commentsList.elementAt(i).toUpperCase();

            if (!Validators.correctString(comment)) {
                comment = "*";
            }
            int start = 0;
            int length;
            while (start < comment.length()) {
                // Here length is an end index, not a count: it is start + 20, or the comment's end
                // for the last piece.
                if ((start + 20) > comment.length()) {
                    length = comment.length();
                } else {
                    length = start + 20;
                }
                String comm = comment.substring(start, length);
                String comment1 = "2;" + StringUtils.pad(32, comm, ' ', false);
                receiptText += comment1;
                receiptText += "\n";
                start = length;
            }
        }



        // With no payment lines, the whole total is paid with type "1" in a single "5" record.
        if ((paymentList == null) || (paymentList.size() == 0)) {
            String defaultType = "1";
            String plata = "5;";
            plata += Math.round(total * multiplier);
            plata += ";";
            plata += defaultType;
            plata += ";";
            plata += "1;";
            plata += 0;
            receiptText += plata;
            receiptText += "\n";
        } else {
            String plata = "";
            double total1 = 0.0d;
            // Each payment line is written as "5;amount;type;1;0;", and the unscaled sums are
            // added up to detect a shortfall.
            for (PaymentLine ptr : paymentList) {
                String defaultType = ptr.paymentType;
                long amount = Math.round(ptr.sum * multiplier);

                plata = "5;";
                plata += amount;
                plata += ";";
                plata += defaultType;
                plata += ";";
                plata += "1;";
                plata += "0;";
                receiptText += plata;
                receiptText += "\n";
                total1 += ptr.sum;
            }
            //add remaining amount
            if (total1 < total) {
                String defaultType = paymentInfo.ecrMapping;

                long suma_rest = Math.round((total - total1) * multiplier);
                plata = "5;";
                plata += suma_rest;
                plata += ";";
                plata += defaultType;
                plata += ";";
                plata += "1;";
                plata += "0;";
                receiptText += plata;
                receiptText += "\n";
            }
        }

        printingThread.print(receiptText);
    }

    @Override
    public final void handleCommand(String nonfiscalResponseFile) {
        File source = new File(nonfiscalResponseFile);
        // "%%nrbon%%" (or "%%nrbon") is replaced, so the default mask becomes, for example,
        // "Online_nf_1.txt". nonfiscalNumber is incremented on each call, so every call targets
        // a new file name.
        String nf = nonfiscalMask.replaceAll("%%nrbon(%%)?", "" + nonfiscalNumber++);
        File dest = new File(nf);

        boolean ok = false;
        int attempts = 10;
        // The rename is tried up to 10 times, sleeping 300 ms after each failure. A file that
        // never moves therefore costs about 3 seconds before the error is logged. Interruptions
        // during the sleep are ignored.
        while (!ok && (attempts > 0)) {
            ok = source.renameTo(dest);
            attempts--;
            if (!ok) {
                try {
                    Thread.sleep(300L);
                } catch (InterruptedException ex) {
                }
            }
        }
        if (!ok) {
            Logger.logError(this, "EROARE LA MUTARE FISIER !");
        }
    }

    @Override
    public final void reset() {
    }
}
