package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018;

//command 42: same fields as the fiscal text, printed in a non-fiscal receipt
public class PrintFreeNonFiscalText2018 extends PrintFreeFiscalText2018 {

	public PrintFreeNonFiscalText2018(String text, String flags) {
		super(text, flags);
		this.CMD = 0x2A;
	}
}
