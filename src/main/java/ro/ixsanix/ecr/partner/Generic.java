/*
 * Writes a sale as text and sends it in one print call. Each item becomes an "S;" line at its
 * original unit price. An optional "D;4;" line carries the summed item discounts, and "T;" lines
 * carry the payments. formatAmount writes every amount either with no decimal separator or with
 * the configured symbol. loadSettings must run first, or those formatting fields are unset.
 */
package ro.ixsanix.ecr.partner;

import java.util.Properties;
import java.util.Vector;

import unnamed.AppUtils;
import unnamed.EcrPrinterBase;
import unnamed.MathUtils;
import unnamed.PaymentLine;
import unnamed.PaymentType;
import unnamed.SaleItem;
import unnamed.StringUtils;

public class Generic extends EcrPrinterBase {
  private boolean showDecimalSymbol;
  private String decimalSymbol;

  @Override
  public final void printReceipt(Vector positions, double total, Vector payments, PaymentType paymentTypes, Vector comments, String ecrOperator, int ecrRegistru, String numeAngajat, String simbolMoneda, String subtotalText) {
    String content = "";

    double totalDiscount = 0D;
    for (int i1 = 0; i1 < positions.size(); i1++) {
      SaleItem saleItem = (SaleItem) positions.elementAt(i1);
      // The item code is padded to width 10 using the character '6'.
      String code = StringUtils.pad(10, saleItem.cod + "", '6', true);
      // The original price is used here because discounts are sent separately on the D line.
      String productPrice = formatAmount(saleItem.ppuOriginal);
      double quantity = saleItem.quantity;
      String product = "";
      // Lines of a multi-line name are joined with no separator, so "A\nB" becomes "AB".
      Vector productLines = StringUtils.split(saleItem.product.trim(), '\n');
      for (int j = 0; j < productLines.size(); j++) {
        String part = (String) productLines.elementAt(j);
        product += part;
      }
      String line = "S;" + code + ";" + product + ";" + productPrice + ";" + AppUtils.formatThreeDecimalsNoTrunc(quantity) + ";" + saleItem.departament + ";" + formatGroup(saleItem) + ";" + saleItem.codTva + ";;";
      content += line + "\n";
      // Each item adds quantity times unit discount. For example, 2 * 0.50 adds 1.00; the sum is
      // rounded to decimalPlaces afterwards.
      totalDiscount += saleItem.quantity * saleItem.discountUnitar;
    }

    totalDiscount = MathUtils.round(totalDiscount, decimalPlaces);
    // Only a positive total discount produces a D line; zero or negative totals are left out.
    if (totalDiscount > 0) {
      String dTotal = formatAmount(totalDiscount);
      content += "D;4;" + dTotal + ";" + "\n";
    }
    if (payments == null || payments.size() == 0) {
      // With no payments, a single "T;1" line is written with no amount.
      content += "T;1;;;\n";
    } else {
      for (int i1 = 0; i1 < payments.size(); i1++) {
        PaymentLine paymentLine = (PaymentLine) payments.elementAt(i1);
        // Payment type codes are written as they arrive, and one line is written for each payment.
        content += "T;" + paymentLine.paymentType + ";" + formatAmount(paymentLine.sum) + ";;\n";
      }
    }
    printingThread.print(content);
  }

  @Override
  public final void loadSettings(Properties p) {
    super.loadSettings(p);
    // The property keys are spelled "showDecimalSimbol" and "decimalSimbol".
    showDecimalSymbol = Boolean.parseBoolean(p.getProperty("showDecimalSimbol", "false"));
    decimalSymbol = p.getProperty("decimalSimbol", ".");
  }

  private String formatAmount(double amount) {
    // If the formatter returns "12.50", this gives "1250" when the symbol is hidden, or "12" +
    // symbol + "50" when it is shown; both '.' and ',' are replaced.
    if (!showDecimalSymbol) {
      return AppUtils.formatTwoDecimalsNoTrunc(amount).replaceAll("\\.", "").replaceAll(",", "");
    }
    return AppUtils.formatTwoDecimalsNoTrunc(amount).replaceAll("\\.", decimalSymbol).replaceAll(",", (decimalSymbol));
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
    String line = "I;1;" + AppUtils.formatMoney2(amount) + ";";
    printingThread.print(line);
  }
}
