/*
 * Drives a cash register over a serial port by sending fixed 69-byte frames from PacketBuilder and
 * single control bytes, reading a Response4 after almost every write. detect probes a port with
 * byte 5. printJob sends one Receipt4 in a fixed order: open a session and check status, then
 * products with their markups, the receipt-wide markup, comments and totals. An ERROR answer is
 * met with a recovery sequence of END and byte-6 exchanges. Every exchange goes to a LogWriter2
 * that is flushed once per job.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Vector;

import purejavacomm.SerialPort;

import ro.prinezo.utils.noarch.Logger;

public final class OptimusDriver extends EcrPrintDriver {

	private PacketBuilder builder;

	public OptimusDriver(String s, Vector vector) {
		super("driver" + File.separator + "optimus" + "" + s + File.separator);
		this.builder = new PacketBuilder();
		setPortCandidates(vector);
		log = new LogWriter2("driver" + File.separator + "optimus" + s + File.separator + "logs");
		setRemovedPrompt(new PrinterState2());
	}

	public PortReader createReader(SerialPort port, InputStream in) {
		port.setRTS(true);
		return new FrameReader2(in, port);
	}

	public PortWriter createWriter(SerialPort port, OutputStream out) {
		port.setRTS(true);
		return new OptimusWriter(out);
	}

	public Integer[] getSpeeds() {
		return (new Integer[] {});
	}

	/**
	 * Waits for the next answer, with 3000 passed to receive as the limit, then logs it and
	 * returns it cast to Response4.
	 */
	private Response4 readResponse() throws ForcedTerminationException {
		Response4 r = (Response4) super.receive(3000);
		logMessage("<< " + r);

		return r;
	}

	/**
	 * Goes through the base send, so the byte is not logged a second time as a frame. The log
	 * names 5 ENQUIRE and 4 END and shows other bytes in hex.
	 */
	private void sendControl(byte control) throws ForcedTerminationException {
		super.send(new byte[] { control });
		switch (control) {
		case 6:
			logMessage("");
			break;
		case 5:
			logMessage(">> ENQUIRE");
			break;
		case 4:
			logMessage(">> END");
			break;
		default:
			logMessage(">> " + HexUtil.toHex(control));
			break;
		}
	}

	public void send(byte cmd[]) throws ForcedTerminationException {
		super.send(cmd);
		logMessage(">> " + new String(cmd) + " " + HexUtil.toHexString(cmd));

	}

	/**
	 * Writes byte 5 and accepts the port only if the single answer is an ACK. Only then are the
	 * reader and writer given this driver's log. An IOException counts as no device.
	 */
	public boolean detect(PortReader in, PortWriter out) {
		try {
			Logger.logVerbose(this, "writing : " + HexUtil.toHexString(new byte[] { 5 }));
			out.write(new byte[] { 5 });
			Response4 response = (Response4) in.read(3000);
			Logger.logVerbose(this, "reading : " + response);
			if (response.code != ControlCode.ACK)
				return false;
			in.log = log;
			out.log = log;
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	public void printJob(PrintJob job) throws ForcedTerminationException {
		try {
			((LogWriter2) (log)).date = new Date();
			log.writeLine(job.toString());
			Receipt4 receipt = (Receipt4) job;
			Vector products = receipt.produse;
			double total = 0.0D;

			flushInput();

			// Opening handshake: byte 5, an empty send, then a status frame. An ERROR status is
			// cleared with END, 6, 6, END and an ACK is closed with END. A fresh session (byte 5
			// plus an empty send) is then opened for the products.
			sendControl((byte) 5);
			readResponse();
			send(PacketBuilder.EMPTY);
			readResponse();
			send(builder.buildStatusFrame());
			Response4 response = readResponse();
			if (response.code == ControlCode.ERROR) {
				sendControl((byte) 4);
				readResponse();
				sendControl((byte) 6);
				readResponse();
				sendControl((byte) 6);
				readResponse();
				sendControl((byte) 4);
			} else if (response.code == ControlCode.ACK) {
				sendControl((byte) 4);
				readResponse();
			}
			sendControl((byte) 5);
			readResponse();
			send(PacketBuilder.EMPTY);
			readResponse();

			for (int i = 0; i < products.size(); i++) {
				Product2 prod2 = (Product2) products.get(i);
				double price = prod2.price;
				// Price and quantity go to three decimals and the line value to two, and each
				// change is logged. For example, 1.99 × 0.333 = 0.66267, so the value line is
				// logged and the rounded value is sent.
				double pret = MathUtils.round(price, 3);
				if (price != pret) {
					logMessage("!!ROUNDED PRICE : " + price + "" + pret);
				}

				double quantity = prod2.quantity;
				double cantitate = MathUtils.round(quantity, 3);
				if (quantity != cantitate) {
					logMessage("!!ROUNDED QTY : " + quantity + "" + cantitate);
				}

				double value = pret * cantitate;
				double valoare = MathUtils.round(value, 2);
				if (value != valoare) {
					logMessage("!!ROUNDED VALUE : " + value + "" + valoare);
				}

				byte productFrame[] = builder.buildNewProduct(prod2.name, prod2.taxCode, cantitate, pret, valoare);
				send(productFrame);

				response = readResponse();
				// Only ACK adds the line value to the running total. NACK, ENQUIRE and NOTHING go
				// on without it, and NOTHING first shows the removal prompt.
				switch (response.code) {
				case ACK:
					total += valoare;
					break;

				case NACK:
				case ENQUIRE:
					break;

				case NOTHING:
					getRemovedPrompt().askIgnore(ignoreOnRemove);
					break;

				// Recovers and asks for status again. If that is still ERROR and END then gets
				// ENQUIRE, the operator may be told to print a Z report, and the same product is
				// resent by stepping i back. Every other outcome returns and abandons the receipt.
				case ERROR:
					sendControl((byte) 4);
					readResponse();
					sendControl((byte) 6);
					readResponse();
					sendControl((byte) 6);
					readResponse();
					sendControl((byte) 4);
					sendControl((byte) 5);
					readResponse();
					send(PacketBuilder.EMPTY);
					readResponse();
					send(builder.buildStatusFrame());
					response = readResponse();
					if (response.code == ControlCode.ERROR) {
						sendControl((byte) 4);
						response = readResponse();
						if (response.code == ControlCode.ENQUIRE) {
							sendControl((byte) 6);
							readResponse();
							sendControl((byte) 6);
							readResponse();
							sendControl((byte) 4);
							PrinterState2 st = (PrinterState2) getRemovedPrompt();
							// the operator is asked for the daily Z report at most twice per receipt
							boolean retry = true;
							// With retries reset to 2 on a new receipt, the first failure prompts
							// and leaves 1, the second leaves 0, and the third returns.
							if (st.lastReceipt == receipt) {
								if (st.retries <= 0)
									retry = false;
							} else {
								st.retries = 2;
							}
							if (retry) {
								String msg = "<html><font color=red size=5>Emiteti Raport Zilnic Z din casa de marcat!</font>"
										+ "<font color=green size=4><br>Apasati: '3' 'S.TOTAL' parola 'OK' 'OK' (raport casa)<br>"
										+ " asteptati...</tr><br>Apasati: '1' 'S.TOTAL' (revenire mod vanzare)</font>";
								String[] options = new String[] { "am facut" };
								OptionDialog2.showChoice(UiUtils.mainFrame, msg, "Atentie", options);
								st.lastReceipt = receipt;
								st.retries--;

								flushInput();
								SerialPortUtils.sleep(1000L);
								sendControl((byte) 4);
								readResponse();
								sendControl((byte) 5);
								readResponse();
								send(PacketBuilder.EMPTY);
								readResponse();
								i--;
								continue;
							}
						}
					}
					return;
				}

				// adaos is a percentage of the line value. With valoare 20 and adaos -10, a
				// subtract frame for 10 is sent and total drops by 2. The answer to that frame is
				// read but not checked.
				if (prod2.adaos == 0.0D) {
					continue;
				}
				if (prod2.adaos > 0.0D) {
					byte addFrame[] = builder.buildAddDiscount(prod2.adaos);
					send(addFrame);
					readResponse();
				} else if (prod2.adaos < 0.0D) {
					byte subtractFrame[] = builder.buildSubtractDiscount(-prod2.adaos);
					send(subtractFrame);
					readResponse();
				}
				total += valoare * (prod2.adaos / 100D);

			}

			// The receipt-wide percentage scales the running total, so 50 with adaosTotal 10
			// becomes 55. An ERROR ends the job without totals.
			if (receipt.adaosTotal != 0.0D) {
				if (receipt.adaosTotal > 0.0D) {
					byte addFrame[] = builder.buildAddTotalDiscount(receipt.adaosTotal);
					send(addFrame);
				} else {
					byte subtractFrame[] = builder.buildSubtractTotalDiscount(-receipt.adaosTotal);
					send(subtractFrame);
				}

				response = readResponse();
				if (response.code == ControlCode.ERROR) {
					sendControl((byte) 4);
					response = readResponse();
					if (response.code == ControlCode.ENQUIRE) {
						sendControl((byte) 6);
						readResponse();
						sendControl((byte) 6);
						readResponse();
						sendControl((byte) 4);
						sendControl((byte) 5);
						readResponse();
						send(PacketBuilder.EMPTY);
						readResponse();
						send(builder.buildStatusFrame());
						readResponse();
						sendControl((byte) 4);
						readResponse();
					}
					return;
				}
				total += total * (receipt.adaosTotal / 100D);

			}
			Vector comentarii = receipt.comentarii;
			for (int i = 0; i < comentarii.size(); i++) {
				String comment = (String) comentarii.get(i);
				byte commentFrame[] = builder.buildComment(comment);
				send(commentFrame);
				readResponse();
			}

			// The device gets the computed total, which leaves out lines that were not
			// acknowledged. Any answer other than ERROR is closed with END.
			byte totals[] = builder.buildTotals(total, receipt.payments);
			send(totals);
			response = readResponse();
			if (response.code == ControlCode.ERROR) {
				sendControl((byte) 4);
				response = readResponse();
				if (response.code == ControlCode.ENQUIRE) {
					sendControl((byte) 6);
					readResponse();
					sendControl((byte) 6);
					readResponse();
					sendControl((byte) 4);
					sendControl((byte) 5);
					readResponse();
					send(PacketBuilder.EMPTY);
					readResponse();
					send(builder.buildStatusFrame());
					readResponse();
					sendControl((byte) 4);
					readResponse();
				}
			} else {
				sendControl((byte) 4);
				readResponse();
			}
		} finally {
			// Runs on every exit, early returns and exceptions included, so each job's log is
			// written and the pause of 3000 always happens.
			log.writeLine("\n\n");
			((LogWriter2) log).flush2();
			SerialPortUtils.sleep(3000L);
		}

	}
}
