/*
 * Builds the data for command 0x30, which opens a fiscal receipt. The fields are written in order,
 * each followed by a tab: operator code, password, point-of-sale number, an invoice flag and the
 * client tax number.
 */
package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command2018;

import unnamed.SagaExporter;

//command 48
public class OpenFiscalReceipt2018 extends Command2018 {
	
	private int operatorCode;
	
	private String operatorPassword;
	
	private String clientTaxNumber;
	 
	private String airportId;
	
	private Integer nrPointOfSale;
	
	private boolean printInvoice;
	

	public OpenFiscalReceipt2018(int operatorCode, String operatorPassword,Integer nrPointOfSale, boolean printInvoice,String clientTaxNumber,String airportId) {
		super();
		this.CMD = 0x30;
		this.operatorCode = operatorCode;
		this.operatorPassword = operatorPassword;
		this.nrPointOfSale=nrPointOfSale;
		this.printInvoice=printInvoice;
		this.clientTaxNumber=clientTaxNumber;
		this.airportId=airportId;
	}

	@Override
	public byte[] buildData() {
		String s="";
		s += String.valueOf(operatorCode);
		s += "\t";
		s += operatorPassword;
		s += "\t";
		s += nrPointOfSale;
		s += "\t";
		// The invoice field holds 'I' when an invoice is requested and is left empty otherwise,
		// but its tab is always written so later fields keep their position.
		if (printInvoice) {
			s += 'I';
		}
		s += "\t";
		// When SagaExporter.isNotEmpty rejects the tax number, the field stays blank and only its
		// terminating tab is sent.
		if (SagaExporter.isNotEmpty(clientTaxNumber)) {
			s+=clientTaxNumber;
		}
		s += "\t";
		return s.getBytes();
	}
}
