/*
 * Builds the text fields of a receipt from a recorded payment and its client, then passes them to
 * PrinterManager.generateReceipt with a fixed template name and a ReceiptHandler. Person clients
 * are described by name and identity card, and other clients by company name and CUI.
 */
package unnamed;

import java.util.Date;

import ro.ixsanix.clienti.BiCi;
import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.Formatters;

final class ReceiptPrinter
	implements PaymentRecordCallback
{

	ReceiptPrinter()
	{
	}

	@Override
	public final void recordPayment(String invoiceNr, double value, String invoiceSeries, java.util.Date date, Client client)
	{
		InvoiceService.getInstance();
		// The receipt date is formatted with Formatters.DATE_FORMAT_RO, and the value is formatted
		// with two decimals by formatTwoDecimalsNoTrunc.
		String receiptDate = Formatters.DATE_FORMAT_RO.format(date);
		String receiptValue = AppUtils.formatTwoDecimalsNoTrunc(value);
		String clientIdentification;
		String identityLine;
		// ClientPersFizica selects the person branch; every other client is handled as
		// ClientPersJuridica.
		if(client instanceof ClientPersFizica)
		{
			ClientPersFizica clientpersfizica = (ClientPersFizica)client;
			clientIdentification = (new StringBuilder()).append(clientpersfizica.getFirstname()).append(" ").append(clientpersfizica.getLastname()).toString();
			BiCi biCi;
			int i = clientpersfizica.getIdBuletin();
			// When no identity card is found for the client's getIdBuletin id, the identity line
			// is left empty instead of null.
			if((biCi = ClientManager.getInstance().loadIdentityCard(i)) != null)
				identityLine = (new StringBuilder("Bi/Ci: ")).append(biCi.getSeria()).append(" ").append(biCi.getNumarul()).append(" emis de ").append(biCi.getSectia()).toString();
			else
				identityLine = "";
		} else
		{
			ClientPersJuridica clientpersjuridica = (ClientPersJuridica)client;
			clientIdentification = clientpersjuridica.getCompanyName();
			// For a company the identity line is its CUI, taken as returned.
			identityLine = clientpersjuridica.getCui();
		}
		String clientAddress = client.getAddressAsString();
		String city = client.getCity();
		String receiptSeries = "Chitanta";
		String templateName = "template_chitanta_openoffice.odt";
		ReceiptHandler handler = new ReceiptHandler();
		PrinterManager.getInstance();
		// Arguments are positional: invoice number and date, client text, identity line, address,
		// city, invoice series, value, template, handler, client id, then the receipt series.
		PrinterManager.generateReceipt(invoiceNr, receiptDate, clientIdentification, identityLine, clientAddress, city, invoiceSeries, receiptValue, templateName, handler, client.getId(), receiptSeries);
	}
}
