/*
 * Message kinds produced by frame parsing. Each constant carries the label that toString returns,
 * which is what the protocol handler's debug logs print.
 */
package unnamed;

enum ReceiptType {

	TYPE_A("TYPE_A (nothing)"),
	
	TYPE_B("TYPE_B (sell deny)"), 
	
	TYPE_0("TYPE_0"),  
	
	TYPE_1("TYPE_1 (request sell from PLU code)"), 
	
	TYPE_3("TYPE_3 (total)"), 
	
	TYPE_7("TYPE_7 (reaquest sell from barcode)"), 
	
	ERROR("ERROR while reading type"),
	
	UNDEFIEND("UNDEFIEND type");
	
	private String name;
	
	private ReceiptType(String name) {
		this.name = name;
	}
	
	@Override
    public final String toString() {
		return name;
	}
	
}
