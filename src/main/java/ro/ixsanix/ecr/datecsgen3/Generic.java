package ro.ixsanix.ecr.datecsgen3;

import java.util.Properties;
import java.util.Vector;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales.PrintFreeFiscalText;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales.Sale;
import ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales.Total;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.EcrPrinterBase;
import unnamed.FiscalPrinterThread2;
import unnamed.GuiMessenger;
import unnamed.ItemPrintListener;
import unnamed.PaymentLine;
import unnamed.PaymentType;
import unnamed.SaleItem;
import unnamed.SerialEcrConnection;
import unnamed.StringUtils;
import unnamed.Task;
import unnamed.TcpConnector;

/**
 * Datecs printers of the DP-25 generation (DP-25, DP-45, DP-05, MP-55 KL). Each receipt becomes
 * one sale command per item, the comments as fiscal text and one total per payment, sent over
 * the serial port the ecrPort setting names; a setting like "TCP=host=port" uses the network
 * instead.
 */
public class Generic extends EcrPrinterBase {

	/** told about each printed, sold or cancelled receipt */
	public Vector<ItemPrintListener> listeners = new Vector<ItemPrintListener>();

	/** whether the printer's messages and questions are shown to the user */
	public boolean errorNotifications = true;

	private SerialEcrConnection ecrDriver;

	private String ecrPort;

	private Integer ecrSpeed;

	private int ecrId;

	@Override
	public void loadSettings(Properties settings) {
		super.loadSettings(settings);
		ecrPort = settings.getProperty("ecrPort", "/dev/ttyS0");
		String speed = settings.getProperty("ecrSpeed");
		ecrSpeed = Validators.correctInteger(speed) ? Integer.valueOf(speed.trim()) : null;
		ecrId = Integer.parseInt(settings.getProperty("ecrId", "0").trim());
		errorNotifications = Boolean.parseBoolean(settings.getProperty("errorNotifications", "true"));
	}

	@Override
	public void onStateChange(boolean flag) {
		super.onStateChange(flag);
		onSetFlag(flag);
	}

	/**
	 * Stops the previous connection and makes a new one, started only when flag is true.
	 */
	@Override
	public synchronized void onSetFlag(boolean flag) {
		onFinish();
		GuiMessenger messenger = new GuiMessenger(this);
		if (ecrPort.indexOf('=') > 0) {
			ecrDriver = new TcpConnector(ecrPort, messenger, ecrId);
		} else {
			ecrDriver = new SerialEcrConnection(ecrPort, ecrSpeed, messenger, ecrId);
		}
		if (flag) {
			ecrDriver.start();
		}
	}

	@Override
	public synchronized void onFinish() {
		if (ecrDriver != null) {
			Logger.logVerbose(this, "STOPING ECR DRIVER");
			ecrDriver.shutdown();
		}
	}

	@Override
	public synchronized boolean startPrintingThread() {
		if (ecrDriver == null) {
			return false;
		}
		if (!ecrDriver.isAlive()) {
			ecrDriver.start();
		}
		return true;
	}

	@Override
	public void onRequest(ItemPrintListener item) {
		listeners.add(item);
	}

	@Override
	public void onReply(Task task) {
		ecrDriver.handler = task;
	}

	@Override
	public void printReceipt(Vector<SaleItem> items, double total, Vector<PaymentLine> payments, PaymentType paymentType,
			Vector<String> comments, String receiptNumber, int orderId, String fiscalCode, String extra1, String extra2) {
		Vector<Command> commands = new Vector<Command>();
		for (SaleItem item : items) {
			String name = StringUtils.pad(30, item.product.toUpperCase(), null, false);
			char taxCode = item.codTva.toUpperCase().charAt(0);
			commands.add(new Sale(name, "", taxCode, item.ppuDupaDiscount, item.quantity, null));
		}
		for (String comment : comments) {
			commands.add(new PrintFreeFiscalText(Validators.correctString(comment) ? comment.toUpperCase() : " "));
		}
		double paid = 0;
		for (PaymentLine line : payments) {
			if (!line.isCredit) {
				commands.add(new Total("", "", line.paymentType.toUpperCase().charAt(0), line.sum));
				paid += line.sum;
			}
		}
		// what the payment lines leave unpaid goes on the default payment
		if (StringUtils.hasDifference(total - paid) && paymentType != null && Validators.correctString(paymentType.ecrMapping)) {
			commands.add(new Total("", "", paymentType.ecrMapping.charAt(0), total - paid));
		}
		ecrDriver.submitCommands(commands, receiptNumber);
	}

	@Override
	public void openReceipt() {
		ecrDriver.addBon(FiscalPrinterThread2.createRaportXBon());
	}

	@Override
	public void closeReceipt() {
		ecrDriver.addBon(FiscalPrinterThread2.createRaportZBon());
	}

	@Override
	public void printPayment(double amount, String paymentId) {
		ecrDriver.addBon(FiscalPrinterThread2.createCreditDebitBon(amount));
	}

	@Override
	public boolean isOnline() {
		return ecrDriver != null && ecrDriver.isAlive();
	}
}
