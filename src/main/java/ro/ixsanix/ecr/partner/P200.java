/*
 * Writes a sale as text with all amounts in cents and sends it in one print call. Each item
 * becomes an "S" or "VS" line, with an optional "DV" discount line after it. Comments become "TL"
 * lines, and payments become "P" lines. A running price total serves as the default payment when
 * no payments are given. Separate calls send "X;" and "Z;" to open and close a receipt, and "I;"
 * for cash in or out.
 */
package ro.ixsanix.ecr.partner;

import java.util.Properties;
import java.util.Vector;

import unnamed.EcrPrinterBase;
import unnamed.MathUtils;
import unnamed.PaymentLine;
import unnamed.PaymentType;
import unnamed.SaleItem;
import unnamed.StringUtils;

public class P200 extends EcrPrinterBase {

  @Override
  public final void loadSettings(Properties p) {
    super.loadSettings(p);
  }

  private static long toCents(double amount) {
    // The amount is rounded to 2 places before scaling and the scaled value to the nearest unit,
    // so 1.15 does not lose a cent to binary truncation after the multiplication.
    double ret = MathUtils.round(amount, 2);
    return Math.round(ret * 100D);
  }

  @Override
  public final void printReceipt(Vector positions, double total, Vector payments, PaymentType paymentTypes, Vector comments, String operatorCode, int ecrRegistru, String numeAngajat, String simbolMoneda, String subtotalText) {
    String content = "";
    // Running sum of rounded line totals minus line discounts; it is used only for the default
    // payment line.
    double price = 0;
    for (int i1 = 0; i1 < positions.size(); i1++) {
      SaleItem saleItem = (SaleItem) positions.elementAt(i1);
      double quantity = MathUtils.round(saleItem.quantity, 3);
      price = MathUtils.round(price + MathUtils.round(saleItem.ppuOriginal * quantity, 2), 2);
      long unitPrice = toCents(saleItem.ppuOriginal);
      // The name is trimmed, upper-cased, has newlines turned into spaces and is padded to width
      // 22.
      String product = StringUtils.pad(22, saleItem.product.trim().replace('\n', ' ').toUpperCase(), null, false);
      String prefix = "S";
      // A negative quantity switches the line prefix to "VS".
      if (quantity < 0) {
        prefix = "VS";
      }
      // Quantity is sent in thousandths, so 1.5 becomes 1500.
      String line = prefix + ";" + product + ";" + Math.round(MathUtils.round(quantity, 3) * 1000D) + ";" + unitPrice + ";" + saleItem.departament + ";";
      content += line + "\n";
      // With quantity 2 and unit discount 0.50, the discount is 1.00, written as "DV;100;" and
      // subtracted from the running price.
      double discount = MathUtils.round(quantity * saleItem.discountUnitar, 2);
      if (discount != 0) {
        long discountAmount = toCents(discount);
        line = "DV;" + discountAmount + ";";
        content += line + "\n";
        price = MathUtils.round(price - discount, 2);
      }
    }
    // A blank "TL" line is written before and after the comments, and only when at least one
    // comment exists.
    if (comments.size() > 0) {
      content += "TL; ;" + "\n";
    }
    for (int i = 0; i < comments.size(); i++) {
      String comment = (String) comments.elementAt(i);
      String ch;
      // A null or empty comment becomes a single space, so every comment still produces a line.
      if (comment != null && comment.length() != 0) {
        ch = comment.trim();
      } else {
        ch = " ";
      }
      // Comments are upper-cased and padded to width 32.
      ch = StringUtils.pad(32, ch.toUpperCase(), null, false);
      String line = "TL;" + ch + ";";
      content += line + "\n";
    }
    if (comments.size() > 0) {
      content += "TL; ;" + "\n";
    }
    if (payments == null || payments.size() == 0) {
      // Without payments, the whole computed price goes on a single payment of type 1.
      content += "P;1;" + toCents(price) + ";" + "\n";
    } else {
      for (int i1 = 0; i1 < payments.size(); i1++) {
        PaymentLine paymentLine = (PaymentLine) payments.elementAt(i1);
        content += "P;" + paymentLine.paymentType + ";" + toCents(paymentLine.sum) + ";" + "\n";
      }
    }
    printingThread.print(content);
  }

  @Override
  public final void printPayment(double amount, String description) {
    // A zero amount prints nothing. A positive amount uses operation 1; a negative one uses
    // operation 0 with its absolute value, so -5.25 becomes "I;0;525;".
    if (amount == 0) {
      return;
    }
    String content = "";
    int operationType = 0;
    if (amount > 0) {
      operationType = 1;
    }
    content += "I;" + operationType + ";" + toCents(Math.abs(amount)) + ";";
    printingThread.print(content);
  }

  @Override
  public final void reset() {
  }

  @Override
  public final boolean isOnline() {
    return true;
  }

  @Override
  public final void openReceipt() {
    printingThread.print("X;\n");
  }

  @Override
  public final void closeReceipt() {
    printingThread.print("Z;\n");
  }

}
