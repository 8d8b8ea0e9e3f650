/*
 * Drives a cash-register (ECR) sale by reacting to messages from the connection. Each message is
 * acknowledged, parsed into MessageData, and then moves a three-value state: a sell request
 * (TYPE_1 or TYPE_7) looks up the product, sends it to the ECR and enters state 0; onStart turns 0
 * into 1; the next message then records the pending sale unless it is TYPE_B. Totals (TYPE_3) go
 * to the payment operations of the SaleOperations that subclasses supply through getCashRegister.
 */
package unnamed;

import ro.prinezo.utils.noarch.Logger;

public abstract class EcrProtocolHandler implements EcrListener {
	private SaleItem4 product;

	private MessageData pendingSale;
	
	private FrameParser parser;
	private EcrConnection connection;
	
	// 0: product sent to the ECR, 1: pending product is recorded as sold on the next message, 2: idle
	private int state = 2;

	public EcrProtocolHandler(EcrConnection conn) {
		this.parser = new FrameParser();
		this.connection = conn;
		
		System.currentTimeMillis();
		
		// Placeholder item sent when findProduct returns null; this single instance is reused, and
		// its code is overwritten on each miss.
		this.product = new SaleItem4("", 
				"Produs Inexistent", "0.00", "1000", "1", "1", "1", 1.0);
	}

	
	public abstract SaleOperations getCashRegister();
	
	@Override
	public final void onMessage(ByteMessage msg) {
		// The acknowledgement is written before parsing, so the ECR receives it even if parsing or
		// handling later fails.
		connection.write(ProtocolConstants.ackBytes);
		String s = new String(msg.data);
		Logger.logDebug(this, "Receptionat : " + s);
		MessageData data = parser.parse(msg.data, msg.data.length);
		if (data.type == ReceiptType.TYPE_A ) {
			Logger.logDebugVerbose(this, "data :" + data + "\tstate = " + state);
		} else {
			Logger.logDebug(this, "data :" + data + "\tstate = " + state);
		}
		if (state == 1) {
			
			// Only TYPE_B skips recording the pending sale; every other message type, including
			// TYPE_A, records it.
			switch (data.type) {
				case TYPE_A:
					sellItem(pendingSale);
				break;
				case TYPE_B:
					
				break;
				default:
					sellItem(pendingSale);
				break;
			}
			state = 2;
		}
		
		switch (data.type) {
		
			case TYPE_A:
				switch (state) {
				   case 1:
				 	  state = 2;
				   break;
				}
			break;
			case TYPE_1:
				sendProductToEcr(data);
			break;
			case TYPE_7:
				sendProductToEcr(data);
			break;
			case TYPE_3:
				Logger.logDebug(this, "TOTAL = " + data.type + ", " + data.currentTotal);
				try {
					SaleOperations commands = getCashRegister();
					// Payment types other than the three listed make no call.
					switch (data.paymentType) {
						case NUMERAR:
							commands.multiplyAmount(data.currentTotal, data.remainingPayment);
						break;
						case TICKET:
							commands.addAmount(data.currentTotal, data.remainingPayment);
						break;
						case CEC:
							commands.subtractAmount(data.currentTotal, data.remainingPayment);
						break;
					}
				} catch (Throwable t) {
					t.printStackTrace();
				}
				state = 2;
			break;
			default:
				state = 2;
			break;
		}
		try {
			 // Flushes whatever this message caused to be written; a flush failure is printed and
			 // not rethrown.
			 connection.output.flush();
	    } catch (Throwable t1) {
			t1.printStackTrace();
		}
	}

	
	  
	private void sendProductToEcr(MessageData sale) {
	  // pendingSale is replaced before the state check, so even in state 1 the next recorded sale
	  // uses this request.
	  pendingSale = sale;
	  switch (state){
		case 0:
		 state = 2;
		 // falls through
		case 2:
				System.currentTimeMillis();
				SaleItem4 item = findProduct(sale);
				if (item == null) {
					Logger.logWarning(this, "produs negasit pt codul " + sale.code);
					item = product;
					item.code = sale.code;
				}
				// The price found here travels with the sale and is read back by sellItem.
				sale.extra = item.price;
				
				String name = item.name;
				String price = item.price;
				String quantity = item.quantity;
				String department = item.department;
				String group = item.group;
				String tvaGroup = item.tvaGroup;
				
				// With all fields as text, the record reads
				// ";name;price;quantity;department;group;tvaGroup;;;" before parser.format frames
				// it.
				StringBuffer buff = new StringBuffer();
				buff.append(';');
				buff.append(name);
				buff.append(';');
				buff.append(price);
				buff.append(';');
				buff.append(quantity);
				buff.append(';');
				buff.append(department);
				buff.append(';');
				buff.append(group);
				buff.append(';');
				buff.append(tvaGroup);
				buff.append(";;;");
	
				byte[] buff3 = parser.format(buff.toString());
				Logger.logDebug(this, "writing to ECR: " + item);
				connection.send(buff3);
				 
				state = 0;
				
				SaleOperations commands = getCashRegister();
		break;
		case 1:
		break;
	  }
	}

	@Override
	public final void onStart() {
		// A product just sent (state 0) becomes pending (state 1); in any other state onStart
		// changes nothing.
		switch (state) {
			case 0:
				state = 1;
			break;
			default:
			break;
		}

		SaleOperations commands = getCashRegister();
	}

	@Override
	public final void onStop() {
		// Drops any pending product, so a following message records no sale.
		state = 2;
		
		SaleOperations commands = getCashRegister();
	}
	
	private SaleItem4 findProduct(MessageData sale) {
		
		// Any failure, including from getCashRegister, yields null, which makes sendProductToEcr
		// fall back to the placeholder item.
		try {
			SaleOperations commands = getCashRegister();
			return commands.addItem(sale.code, sale.quantity, sale.serial);
		} catch (Throwable t) {
			t.printStackTrace();
			return null;
		}
	}
	
	
	private void sellItem(MessageData sale) {
		Logger.logDebug(this, "ITEM SELLED: " + sale);
		try {
			SaleOperations commands = getCashRegister();
			StringUtils.normalize(sale.extra);
			commands.setItemPrice(sale.code, sale.quantity);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
}
