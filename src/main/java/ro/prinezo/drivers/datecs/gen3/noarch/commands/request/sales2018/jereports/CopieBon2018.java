/*
 * Builds the data for command 0x7D: a fixed first field '3', then the document number, then the
 * type, each followed by a tab.
 */
package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018.jereports;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command2018;

import unnamed.StringUtils;

//cmd 125 
public class CopieBon2018 extends Command2018 {
	
	int nrZ;
	int nrbon;
	int type;
	int nrDocumentTD;

	public CopieBon2018(int nrZ,int nrbon, int type, int nrDocumentTD) {
		super();
		CMD = 0x7D;
		this.nrbon=nrbon;
		this.nrZ=nrZ;
		this.type=type;
		this.nrDocumentTD=nrDocumentTD;
	}

	@Override
	public byte[] buildData() {
		StringBuilder s=new StringBuilder();
		s.append("3");
		s.append("\t");
		
		String nr="";
		// type 1: Z report number followed by the receipt number, else the document number
		switch (type) {
		case 1:
			// Following the nrZxxxx pattern, nrZ 12 with nrbon 7 gives 120007.
			nr=nrZ+StringUtils.padToLength(4, nrbon+"", '0', true);//nrZxxxx
			break;
		default:
			nr=nrDocumentTD+"";
			break;
		}
		
		s.append(nr);
		s.append("\t");
		s.append(type);
		s.append("\t");
		
		return s.toString().getBytes();
	}

}
