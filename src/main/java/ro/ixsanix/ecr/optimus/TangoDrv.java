/*
 * Writes a sale as semicolon-separated text in a single print call. Each item becomes a "q;1;"
 * line with name, VAT code, unit price, quantity and line total, and a closing "q;4;" line gives
 * the receipt total. That closing line also carries five fields, one per payment kind.
 * formatCurrency writes amounts as scaled integers and leaves zero amounts as empty fields.
 */
package ro.ixsanix.ecr.optimus;

import java.util.Vector;

import ro.prinezo.utils.noarch.Logger;

import unnamed.EcrPrinterBase;
import unnamed.MathUtils;
import unnamed.PaymentLine;
import unnamed.PaymentType;
import unnamed.PaymentType4;
import unnamed.SaleItem;
import unnamed.StringUtils;

public class TangoDrv extends EcrPrinterBase {
  @Override
  public final void reset() {
  }

  @Override
  public final void printReceipt(Vector positions, double total, Vector payments, PaymentType paymentTypes, Vector comments, String ecrOperator, int ecrRegistru, String numeAngajat, String simbolMoneda, String subtotalText) {
    String content = "";
    SaleItem item = null;
    for (int i = 0; i < positions.size(); i++) {
      String line;
      item = (SaleItem) positions.elementAt(i);
      // Quantity is rounded to 3 places and unit price to 2 places before the line total is
      // computed, so the line total uses the rounded values.
      double quantity = MathUtils.round(item.quantity, 3);
      double ppu = MathUtils.round(item.ppuDupaDiscount, 2);
      double totalPPU = MathUtils.round(quantity * ppu, 2);
      String ppuText = formatCurrency(decimalPlaces, ppu);
      String product = item.product;
      // Product names longer than 18 characters are cut to their first 18.
      product = product.length() > 18 ? product.substring(0, 18) : product;
      String quantityText = formatCurrency(3, quantity);
      String lineTotalText = formatCurrency(decimalPlaces, totalPPU);
      char tVA = 'A';
      if (item.codTva.length() > 0) {
        tVA = item.codTva.charAt(0);
      }

      // The two empty fields at the end keep the line's field count fixed.
      line = "q;1;" + product + ";" + tVA + ";" + ppuText + ";" + quantityText + ";" + lineTotalText + ";;";
      content += line + "\n";
    }
    String totalText = formatCurrency(decimalPlaces, total);

    // formatPayments supplies the leading separator, so the total is followed directly by the five
    // payment fields.
    content += "q;4;" + totalText + formatPayments(payments);
    printingThread.print(content);
  }

  /**
   * Sums the payments into five fixed buckets, in the order cash, check, CC, coupon, card. Codes
   * that valueOf rejects are logged and skipped, and other recognised types fall into no bucket. A
   * null or empty vector gives five empty fields.
   */
  private String formatPayments(Vector vector) {
    double cash = 0;
    double ch = 0;
    double cc = 0;
    double voucher = 0;
    double card2 = 0;

    if (vector != null && vector.size() > 0) {
      for (int i = 0; i < vector.size(); i++) {
        PaymentLine p = (PaymentLine) vector.elementAt(i);
        String payType;
        double sum;
        payType = p.paymentType;
        sum = p.sum;
        PaymentType4 pt;
        try {
          pt = PaymentType4.valueOf(payType);
          if (pt == PaymentType4.CASH) {
            cash += sum;
          } else if (pt == PaymentType4.CHECK) {
            ch += sum;
          } else if (pt == PaymentType4.CC) {
            cc += sum;
          } else if (pt == PaymentType4.COUPON) {
            voucher += sum;
          } else if (pt == PaymentType4.CARD) {
            card2 += sum;
          }
        } catch (IllegalArgumentException e) {
          Logger.logException(this,e);
        }
      }
    }
    return ";" + formatCurrency(decimalPlaces, cash) + ";" + formatCurrency(decimalPlaces, ch)+";"+ formatCurrency(decimalPlaces, cc)+";"+ formatCurrency(decimalPlaces, voucher)+";"+ formatCurrency(decimalPlaces, card2) + ";";
  }

  private static String formatCurrency(int decimalPlaces, double amount) {
    // Amounts that StringUtils.isZero accepts produce an empty field rather than a number.
    if (StringUtils.isZero(amount)) {
      return "";
    } else {
      long scaled = MathUtils.toScaledLong(amount, decimalPlaces);
      return String.valueOf(scaled);
    }
  }

}
