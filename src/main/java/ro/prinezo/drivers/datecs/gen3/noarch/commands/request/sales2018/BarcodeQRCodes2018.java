package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command2018;

//command 84: {Type}<SEP>{Data}<SEP>{QRcodeSize}<SEP>
//type 1 EAN8, 2 EAN13, 3 Code128, 4 QR code, 5 Interleaved 2 of 5; the size is for QR codes only
public class BarcodeQRCodes2018 extends Command2018 {

	private String type;

	private String data;

	private Integer size;

	public BarcodeQRCodes2018(String type, String data, Integer size) {
		super();
		this.CMD = 0x54;
		this.type = type;
		this.data = data;
		this.size = size;
	}

	@Override
	public byte[] buildData() {
		String s = "";
		s += type;
		s += "\t";
		s += data;
		s += "\t";
		if (size != null) {
			s += size;
		}
		s += "\t";
		return s.getBytes();
	}
}
