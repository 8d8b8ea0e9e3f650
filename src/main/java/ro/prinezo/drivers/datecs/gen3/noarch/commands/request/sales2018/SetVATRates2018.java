/*
 * Builds the data for command 0x53, which sets the VAT rates. Each rate is formatted by
 * StringUtils.formatNumber and followed by a tab, in the map's key iteration order; the keys
 * themselves are never sent.
 */
package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018;

import java.util.Map;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command2018;

import unnamed.StringUtils;

//cmd=0x53
public class SetVATRates2018 extends Command2018 {
	
	private Map<Integer,Double> sortedByKey;
	
	private String setting="";
	
	public SetVATRates2018(Map<Integer,Double> sortedByKey) {
		super();
		this.CMD = 0x53;
		this.sortedByKey = sortedByKey;
	}

	@Override
	public byte[] buildData() {
		String s="";
		// Reset on each build, so getSetting returns only the latest payload instead of an
		// accumulation.
		setting="";
		for (Integer key : sortedByKey.keySet()) {
			setting+=StringUtils.formatNumber(sortedByKey.get(key).doubleValue())+"\t";
		}
		s = setting;
		return s.getBytes();
	}
	
	public String getSetting() {
		return setting;
	}
}
