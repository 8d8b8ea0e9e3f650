/*
 * Drives a fiscal printer through a FiscalPrinterConnection: each operation builds a Receipt2 of
 * command objects and enqueues it on the connection rather than writing to the port itself.
 * loadSettings reads the discount mode, the default payment and the port name. onStateChange,
 * through onSetFlag, replaces the connection and starts it only when selling is allowed. The
 * connection field is null until onSetFlag first runs, so an enqueue before that fails. Receipts
 * come either from parsed XML in processCashFile or from sale items and payment lines in
 * printReceipt.
 */
package ro.ixsanix.ecr.aclas;

import java.io.IOException;
import java.util.Properties;
import java.util.Vector;

import org.xml.sax.SAXException;

import ro.prinezo.utils.noarch.Logger;

import unnamed.AddPaymentCommand;
import unnamed.AdjustmentCommand;
import unnamed.AppUtils;
import unnamed.BlankCommand;
import unnamed.ClearCommand;
import unnamed.EcrPrinterBase;
import unnamed.FiscalPrinterConnection;
import unnamed.PaymentLine;
import unnamed.PaymentType;
import unnamed.PrintSaleCommand;
import unnamed.Receipt2;
import unnamed.ReceiptXmlParser;
import unnamed.SaleItem;
import unnamed.SetAmountCommand;
import unnamed.StatusCommand;
import unnamed.UiStrings;

public class Generic extends EcrPrinterBase
{
	/**
	 * Current connection, replaced on every onSetFlag call.
	 */
	private FiscalPrinterConnection aclasDriver;

	/**
	 * When set, discounts are summed over the receipt and printed as one percentage line after the
	 * items.
	 */
	private boolean discountGlobal;

	/**
	 * When set, each item is followed by its own discount line; this mode takes precedence over
	 * discountGlobal.
	 */
	private boolean discountPerProduct;

	private String defaultPayment = "";

	private String ecrPort;

	@Override
	public final void loadSettings(Properties properties)
	{
		super.loadSettings(properties);
		discountGlobal = Boolean.parseBoolean(properties.getProperty("discountGlobal", "false"));
		discountPerProduct = Boolean.parseBoolean(properties.getProperty("discountLaProdus", "false"));
		Boolean.parseBoolean(properties.getProperty("errorNotifications", "true"));
		// Upper-cased, then passed to each ReceiptXmlParser along with paymentTypes; the default
		// is an empty string.
		defaultPayment = properties.getProperty("defaultPayment", "").toUpperCase();
		Logger.logInfo(this, new StringBuilder("table = ").append(paymentTypes).append(" defaultPayment : ").append(defaultPayment).toString());

		// Only the device name is kept: the default "/dev/ttyS0" becomes "ttyS0", and a value
		// without "/dev/" is left as is.
		ecrPort = properties.getProperty("ecrPort", "/dev/ttyS0");
		ecrPort = ecrPort.replace("/dev/", "");
	}

	@Override
	public final void processCashFile(String s)
	{
		try
		{
			// Parses s into one Receipt2 and enqueues it; on an I/O or parse error the stack trace
			// is printed and nothing is enqueued.
			ReceiptXmlParser receiptXmlParser = new ReceiptXmlParser(paymentTypes, defaultPayment);
			AppUtils.parseXml(receiptXmlParser, s);
			Receipt2 receipt = receiptXmlParser.receipt;
			aclasDriver.enqueue(receipt);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (SAXException saxException)
		{
			saxException.printStackTrace();
		}
	}

	/**
	 * @param ppu double
	 * @param adjustment double
	 * @param fromGlobalAmount boolean
	 * @return AdjustmentCommand
	 */
	private static AdjustmentCommand buildDiscountLine(double ppu, double adjustment, boolean fromGlobalAmount)
	{
		// Turns the amount into a percentage of ppu. A zero adjustment returns null. An adjustment
		// above ppu gives a line labelled UiStrings.majorare with flag true, over 100 percent. One
		// below ppu gives a discount line under 100 percent. Equal values give a fixed 99.99
		// discount. For ppu 50 and adjustment 5 this is a 10 percent discount; for ppu 10 and
		// adjustment 15 it is 150 percent.
		if (adjustment == 0)
		{
			return null;
		}

		if (ppu < adjustment)
		{
			double adjusment = 100 * adjustment / ppu;
			return new AdjustmentCommand(fromGlobalAmount, adjusment, UiStrings.majorare, true);
		}
		else if (ppu > adjustment)
		{
			double adjusment = 100 * adjustment / ppu;
			return new AdjustmentCommand(fromGlobalAmount, adjusment, UiStrings.discount, false);
		}

		return new AdjustmentCommand(fromGlobalAmount, 99.99, UiStrings.discount, false);
	}

	/**
	 * @param saleItems Vector
	 * @param discount double
	 * @param paymentLines Vector
	 * @param cashDefault PaymentType
	 * @param personLines Vector
	 * @param personNotes String
	 * @param fiscalId int
	 * @param reverseSync String
	 * @param clientName String
	 * @param clientCUI String
	 */
	@Override
	public final void printReceipt(
			Vector saleItems,
			double discount,
			Vector paymentLines,
			PaymentType cashDefault,
			Vector personLines,
			String personNotes,
			int fiscalId,
			String reverseSync,
			String clientName,
			String clientCUI)
	{
		Receipt2 receipt = new Receipt2(fiscalId);
		receipt.cashDefault = cashDefault;

		double discountGlobal_ = 0;
		double maxDiscount = 0;
		for (Object anItem : saleItems)
		{
			SaleItem saleItem;
			saleItem = (SaleItem) anItem;
			// Prints the already-discounted unit price unless a discount mode is on; in that case
			// the original price is printed and the discount is added as a separate line.
			double ppu = saleItem.ppuDupaDiscount;
            if (this.discountGlobal || discountPerProduct)
            {
                ppu = saleItem.ppuOriginal;
            }
            PrintSaleCommand saleCommand = new PrintSaleCommand(ppu, saleItem.quantity, saleItem.product, "", saleItem.departament);
			receipt.addProduct(saleCommand);
			if (discountPerProduct)
			{
				// Per-item line giving the unit discount as a percentage of the original unit
				// price; 2 off 20 gives 10 percent.
				receipt.addProduct(buildDiscountLine(saleItem.ppuOriginal, saleItem.discountUnitar, false));
			}
            else if (this.discountGlobal)
            {
                // Accumulates the total discount and the total original value across items: 10 x 2
                // discounted 1 each plus 5 x 4 with no discount gives 2 and 40.
                discountGlobal_ += saleItem.discountUnitar * saleItem.quantity;
                maxDiscount += saleItem.ppuOriginal * saleItem.quantity;
            }
        }
        // When both modes are set, the per-item branch wins, the global sum stays zero and no
        // global line is printed. Otherwise the total becomes one percentage line, preceded by a
        // BlankCommand; 2 of 40 gives 5 percent.
        if (this.discountGlobal && discountGlobal_ != 0)
        {
            AdjustmentCommand adjustment = buildDiscountLine(maxDiscount, discountGlobal_, true);
            if (adjustment != null)
            {
                receipt.addProduct(new BlankCommand());
                receipt.addProduct(adjustment);
            }
        }

        for (Object paymentLine1 : paymentLines)
        {
            PaymentLine paymentLine = (PaymentLine) paymentLine1;
            // Each payment line becomes one AddPaymentCommand in input order; the whole receipt is
            // enqueued once, at the end.
            AddPaymentCommand addPaymentCommand = new AddPaymentCommand(paymentLine.paymentType, paymentLine.sum);
            receipt.payment.add(addPaymentCommand);
        }

		aclasDriver.enqueue(receipt);
    }

	@Override
	public final void openReceipt()
	{
		// Enqueues a receipt holding only a StatusCommand.
		Receipt2 receipt2 = new Receipt2();

		StatusCommand cmd = new StatusCommand();

		receipt2.addProduct(cmd);

		aclasDriver.enqueue(receipt2);
	}

	@Override
	public final void closeReceipt()
	{
		// Enqueues a receipt holding only a ClearCommand.
		Receipt2 receipt2 = new Receipt2();

		ClearCommand cmd = new ClearCommand();

		receipt2.addProduct(cmd);

		aclasDriver.enqueue(receipt2);
	}

	@Override
	public final void printPayment(double amount, String message)
	{
        Receipt2 receipt2 = new Receipt2();
		// A positive amount becomes an AdjustmentCommand, a negative one a SetAmountCommand with
		// the sign removed (-5 becomes 5), and zero enqueues nothing; message is not used.
		if (amount > 0)
        {
            receipt2.addProduct(new AdjustmentCommand(amount));
        }
        else if (amount < 0)
		{
			receipt2.addProduct(new SetAmountCommand(-amount));
        }
        else
        {
            return;
        }

        aclasDriver.enqueue(receipt2);
	}


    @Override
    public final void printFooter()
	{
		// Logs in on the connection only when a listener is set.
		if (listener != null)
		{
			aclasDriver.login();
		}
	}

	@Override
	public final void reset()
	{
	}

	@Override
	public final boolean startPrintingThread()
	{
		// Starts the current connection and reports true.
		aclasDriver.start();

		return true;
	}

	@Override
	public final void onSetFlag(boolean shouldSell)
    {
        // Each state change creates a new connection; the old one is stopped first.
        if (aclasDriver != null)
        {
            aclasDriver.shutdown();
            aclasDriver.interrupt();
        }
        // The new connection is named and is started only when shouldSell is true; otherwise it
        // waits for startPrintingThread.
        aclasDriver = new FiscalPrinterConnection(ecrPort);
        aclasDriver.setName("AclasImpl");

        if (shouldSell)
        {
            aclasDriver.start();
        }
    }

	@Override
	public final boolean isOnline()
	{
		// Reports online unconditionally, without checking the connection.
		return true;
	}

	@Override
	public final void onStateChange(boolean shouldSell)
	{
		super.onStateChange(shouldSell);
        // Runs the base handling first, then rebuilds the connection for the new state.
        onSetFlag(shouldSell);
	}

	@Override
	public final boolean supportsCash()
	{
		return false;
	}
}
