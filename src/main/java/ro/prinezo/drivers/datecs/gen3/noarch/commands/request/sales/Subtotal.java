/*
 * Builds the frame for command 51, the receipt subtotal: the command byte, '1' or '0' for the
 * print flag, '1' or '0' for the display flag, and, when a discount is given, a separator and its
 * value.
 */
package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command;

import unnamed.FiscalUtils;

public class Subtotal extends Command{
	private static byte CMD = 51;
	private boolean print;
	private boolean display;
	private Double reducere;
	private int tip;

	public Subtotal(boolean print, boolean display, Double reducere, int tip) {
		this.print = print;
		this.display = display;
		this.reducere = reducere;
		this.tip = tip;
		getBytes(0);
	}

	@Override
	public byte[] buildData() {
		// Three bytes hold the command, the print flag and the display flag. A discount
		// adds its separator byte and its value.
		int len = 3;
		
		byte reducereBytes[] = null;
		if (reducere!=null){
			reducereBytes = FiscalUtils.toBytes(FiscalUtils.TWO_DECIMALS.format(reducere));
			len += 1 + reducereBytes.length;
		}
		
		byte[] data = new byte[len];
		data[0] = CMD;
		if (this.print){
			data[1] = '1';
		} else {
			data[1] = '0';
		}
		if (this.display){
			data[2] = '1';
		} else {
			data[2] = '0';
		}
		if (reducereBytes!=null){
			// tip 0 writes ',' and any other value writes ';', the same separators Sale uses for a
			// percent and an absolute discount.
			if (tip==0){
				data[3] = ',';
			} else {
				data[3] = ';';
			}
			System.arraycopy(reducereBytes, 0, data, 4, reducereBytes.length);
		}
		return data;
	}

}
