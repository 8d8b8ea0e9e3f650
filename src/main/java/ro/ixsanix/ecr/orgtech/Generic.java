/*
 * Writes a sale as text lines and sends them in one print call. Each item becomes an "S;" line,
 * and a single "T;" line carries the total. Prices and the total are written as integers scaled by
 * 10 to the power of decimalPlaces. printPayment sends an "I;1;" line on its own.
 */
package ro.ixsanix.ecr.orgtech;

import java.util.Iterator;
import java.util.Vector;

import unnamed.AppUtils;
import unnamed.EcrPrinterBase;
import unnamed.PaymentType;
import unnamed.SaleItem;

public class Generic extends EcrPrinterBase {
  @Override
  public final void printReceipt(Vector positions, double total, Vector payments, PaymentType paymentTypes, Vector comments, String ecrOperator, int ecrRegistru, String numeAngajat, String simbolMoneda, String subtotalText) {
    String content = "";
    Iterator iterator = positions.iterator();

    // With decimalPlaces 2, divider becomes 100, so 12.34 is written as 1234.
    long divider = 1;
    for (int i1 = 0; i1 < decimalPlaces; i1++) {
      divider *= 10;
    }

    // Runs until the iterator is exhausted; with no positions, only the total line is printed.
    do {
      if (!iterator.hasNext()) {
        break;
      }
      SaleItem item = (SaleItem) iterator.next();
      int code = item.cod;
      // Rounded to the nearest unit, so a binary error such as 12.339999 still becomes 1234.
      long l = Math.round(item.ppuDupaDiscount * divider);
      double quantity = item.quantity;

      // The fields are item code, name, scaled unit price, quantity to three decimals, department,
      // group and VAT code.
      String line = "S;" + code + ";" + "" +
          item.product + ";" + l + ";" + AppUtils.formatThreeDecimals(quantity) + ";" + item.departament + ";" + formatGroup(item) + ";" + item.codTva + ";;";
      content += line + "\n";
    } while (true);
    // The total is rounded the same way as the unit prices.
    long totalScaled = Math.round(divider * total);
    String line = "T;;" + totalScaled + ";;";
    content += line + "\n";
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
  public final void printPayment(double amount, String description) {
    // Always uses operation 1, whatever the sign of the amount, and the description is not sent.
    String line = "I;1;" + AppUtils.formatMoney2(amount) + ";";
    printingThread.print(line);
  }
}
