/*
 * Turns sales into Receipt4 jobs and queues them on an OptimusDriver, which this class creates,
 * restarts and stops. loadSettings reads the port filters and the notification and global-discount
 * flags. onSetFlag, also reached through onStateChange, uses those settings to replace the shared
 * driver field. printReceipt and processCashFile both build a receipt and pass it to sendMessage,
 * which drops the job while no driver exists. startPrintingThread and printFooter call the driver
 * directly, so onSetFlag must have run before them.
 */
package ro.ixsanix.ecr.optimus;

import java.util.Properties;
import java.util.Vector;

import ro.prinezo.utils.noarch.Logger;

import unnamed.AppUtils;
import unnamed.EcrPrinterBase;
import unnamed.IntFilter;
import unnamed.MathUtils;
import unnamed.OptimusDriver;
import unnamed.Payment3;
import unnamed.PaymentLine;
import unnamed.PaymentType;
import unnamed.PaymentType4;
import unnamed.PrintJob;
import unnamed.Product2;
import unnamed.ProductsXmlHandler;
import unnamed.Receipt4;
import unnamed.SaleItem;
import unnamed.StringUtils;

public class Generic extends EcrPrinterBase {
  private OptimusDriver driver;
  private Vector portFilters = new Vector();

  private boolean errorNotifications;
  private boolean applyGlobalDiscount;

  @Override
  public final void loadSettings(Properties properties) {
    super.loadSettings(properties);
    // read but not used
    Boolean.parseBoolean(properties.getProperty("forceTotal", "false"));
    // Passed to the driver as its ignore-on-remove setting each time a driver is built.
    errorNotifications = Boolean.parseBoolean(properties.getProperty("errorNotifications", "true"));
    applyGlobalDiscount = Boolean.parseBoolean(properties.getProperty("discountGlobal", "false"));
    // Every "/dev/" is removed before splitting on commas, so the default gives the filters
    // "ttyS.", "ttyUSB." and "COM.".
    portFilters = StringUtils.split(properties.getProperty("ecrPortFilters", "/dev/ttyS.,/dev/ttyUSB.,COM.").replace("/dev/", ""), ',');
    // read but not used
    properties.getProperty("ecrLicenceCode", "ECR_LICENCE_CODE_PLACEHOLDER");
  }

  @Override
  public final void onFinish() {
    Logger.logVerbose(this, "STOPING ECR DRIVER: " + driver);
    if (driver != null) {
      driver.stop();
    }
  }

  @Override
  public final void onStateChange(boolean state) {
    super.onStateChange(state);
    // Every state change rebuilds the driver, whether the new state is on or off.
    onSetFlag(state);
  }

  @Override
  public final boolean startPrintingThread() {
    driver.start();
    return true;
  }

  @Override
  public final void processCashFile(String params) {
    try {
      ProductsXmlHandler handler = new ProductsXmlHandler();
      AppUtils.parseXml(handler, params);
      sendMessage(handler.receipt);
    } catch (Exception e) {
      Logger.logError(this, e);
      e.printStackTrace();
    }
  }

  @Override
  public final void onSetFlag(boolean state) {
    Logger.logVerbose(this, "STARTING ECR DRIVER: " + driver);
    if (driver != null) {
      // The previous driver is stopped before the field is overwritten, since nothing else holds a
      // reference to stop it later.
      driver.stop();
    }

    driver = new OptimusDriver("0", portFilters);
    driver.setIgnoreOnRemove(errorNotifications);
    // The driver is built even when the state is off, so a later startPrintingThread has an
    // instance to start.
    if (state) {
      driver.start();
    }
  }

  @Override
  public final void printFooter() {
    if (serverHost instanceof IntFilter) {
      driver.enqueueDocument((IntFilter) serverHost);
    }
  }

  private void sendMessage(PrintJob printJob) {
    // Jobs sent before onSetFlag has created a driver are discarded without notice.
    if (driver != null) {
      driver.enqueue(printJob);
    }
  }

  @Override
  public final void reset() {
  }

  @Override
  public final void printReceipt(Vector positions, double total, Vector payments, PaymentType paymentTypes, Vector comments, String ecrOperator, int ecrRegistru, String numeAngajat, String simbolMoneda, String subtotalText) {
    Receipt4 receipt = new Receipt4(ecrRegistru);
    SaleItem position;
    double ppuQrginal;
    double brutTotal = 0D;
    double discountTotal = 0D;
    double discountedTotal = 0D;
    // Three totals are accumulated. With original price 10, discounted price 8 and quantity 3, the
    // gross total grows by 30, the discount total by 6 and the discounted total by 24, each line
    // being rounded to 2 places.
    for (int i = 0; i < positions.size(); i++) {
      String product;
      double quantity;
      double ppuDupaDiscount;
      char tVA;
      position = (SaleItem) positions.elementAt(i);
      product = position.product;
      quantity = position.quantity;
      ppuDupaDiscount = position.ppuDupaDiscount;
      ppuQrginal = position.ppuOriginal;
      brutTotal += ppuQrginal * position.quantity;
      discountTotal += (ppuQrginal - ppuDupaDiscount) * position.quantity;
      discountedTotal += MathUtils.round(quantity * ppuDupaDiscount, 2);
      // VAT code defaults to 'A' when codTva is empty; otherwise only its first character is used.
      tVA = 'A';
      if (position.codTva.length() > 0) {
        tVA = position.codTva.charAt(0);
      }
      byte discountType = 0;
      // Each product carries the already discounted unit price, with discount type 0.
      Product2 product2 = new Product2(product, ppuDupaDiscount, quantity, tVA, discountType);

      receipt.addProduct(product2);
      Logger.logDebug(this, "Produs: " + product2.toString());
    }
    // The discount is also expressed as a percentage of the gross total: 6 * 100 / 30 gives 20,
    // stored in adaosTotal.
    if (applyGlobalDiscount && discountTotal != 0D) {
      double discountTotalPct = discountTotal * 100.0 / brutTotal;
      System.out.println("subtotal procent = " + discountTotalPct);

      receipt.adaosTotal = discountTotalPct;
      Logger.logDebug(this, "subtotal procent = " + discountTotalPct);
    }
    for (int i = 0; i < comments.size(); i++) {
      String comment = (String) comments.elementAt(i);
      receipt.addComment(comment);

    }
    double paymentTotal = 0D;
    Payment3 cashPayment = null;
    for (int i = 0; i < payments.size(); i++) {
      PaymentLine paymentLine = (PaymentLine) payments.elementAt(i);
      double value = paymentLine.sum;
      String paymentCode = paymentLine.paymentType;
      // valueOf throws IllegalArgumentException for an unknown payment code, and it is not caught
      // here.
      PaymentType4 paymentType4 = PaymentType4.valueOf(paymentCode);
      Payment3 payment = new Payment3(value, paymentType4);
      // When several cash lines exist, the last one is the one later topped up.
      if (paymentType4 == PaymentType4.CASH) {
        cashPayment = payment;
      }
      receipt.addPayment(payment);
      Logger.logDebug(this, "Payment: " + paymentCode + " : " + value);
      paymentTotal += MathUtils.round(value, 2);
    }
    // The shortfall comes from the discounted total, not from total. With a discounted total of 24
    // and a card payment of 20, 4 is added to the existing cash payment, or to a new cash payment
    // appended to the receipt.
    if (total > paymentTotal) {
      double restDePlata = discountedTotal - paymentTotal;
      restDePlata = MathUtils.round(restDePlata, 2);
      Logger.logWarning(this, "Diferenta de plata: " + restDePlata + " . Adaugam diferenta pe cash !!");

      if (cashPayment != null) {
        cashPayment.value += restDePlata;
      } else {
        cashPayment = new Payment3(restDePlata, PaymentType4.CASH);
        receipt.addPayment(cashPayment);
      }
    }

    sendMessage(receipt);
  }
}
