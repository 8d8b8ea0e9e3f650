/*
 * Background worker that, in roughly five-second cycles, connects to a device, probes it and
 * prints at most one queued receipt, then disconnects. run chooses the TCP or serial path through
 * the abstract open methods. checkReceipt then drives the device through a probe, a status query,
 * an optional cancel, a login, the receipt's commands, a payment check, a second status query and
 * a total. Each command gets the next packet number from 1 to 99 and is recorded in
 * pendingCommands, so readResponse can match the reply's second byte and build the right response
 * type.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

public abstract class FiscalPrinterThread3 extends Thread
{
	protected InputStream input;
	protected OutputStream output;
	private int sequence = 0;
	/**
	 * Keyed by packet number. Entries are overwritten when the numbers wrap past 99 and are
	 * cleared at the start of each receipt attempt.
	 */
	private Hashtable<Integer, Command2> pendingCommands = new Hashtable<Integer, Command2>();
	protected String portName;
	/**
	 * shutdown clears this flag. The loops in run and checkReceipt test it between steps, so a
	 * send already in progress still completes or times out.
	 */
	private boolean running = true;
	protected ReceiptQueue2 bonQueue;
	/**
	 * checkReceipt sets this to true once the probe gets a non-error reply. From then on it means
	 * the device is usable, not that something failed.
	 */
	private boolean failed;

	/*************************************************************************************************************************************************************************************/

	public FiscalPrinterThread3(String portName)
	{
		this.portName = portName;
		// createQueue runs inside this constructor, before any subclass fields are initialized.
		bonQueue = createQueue();
	}

	/*************************************************************************************************************************************************************************************/

	public final void enqueue(final Receipt2 bon)
	{
		bonQueue.add(bon);
	}

	public final void shutdown()
	{
		running = false;
	}

	/*************************************************************************************************************************************************************************************/

	private int nextSequence()
	{
		// Counts from 1 to 99 and then wraps, as in 98, 99, 1, so the number fits in the one frame
		// byte that readResponse reads back.
		sequence++;
		if (sequence > 99)
			sequence = 1;
		return sequence;
	}

	/*************************************************************************************************************************************************************************************/
	protected abstract ReceiptQueue2 createQueue();

	protected abstract boolean openSerial();

	protected abstract boolean openSocket();

	protected abstract void closeSerial();

	protected abstract void closeSocket();

	protected abstract void logException(final Exception e);

	protected abstract void logError(final Object what);
	
	protected abstract void setOnline(final boolean news);

	protected abstract void showMessage(final String message, final String title);

	/*************************************************************************************************************************************************************************************/

	@Override
	public void run()
	{
		// Without a usable port name the thread shows one message and ends without looping.
		if (LoggerFactory$1.correctString(portName))
		{
			while (running)
			{
				try
				{
					try
					{
						Thread.sleep(500);
					}
					catch (InterruptedException e)
					{
					}
					final boolean connectionStatus = portName.startsWith("tcp") ? openSocket() : openSerial();
					if (!connectionStatus)
					{
						// continue still runs finally, so both close methods are called even after
						// a failed open.
						continue;
					}
					
					checkReceipt();
					
					try
					{
						// Together with the 500 ms sleep, a cycle repeats about every five seconds
						// plus the time spent in checkReceipt.
						Thread.sleep(4500);
					}
					catch (final InterruptedException e)
					{
					}
				}
				catch (final Exception e)
				{
					logException(e);
				}
				catch (final Throwable e)
				{
					logError(e);
				}
				finally
				{
					closeSocket();
					closeSerial();
				}
			}
		}
		else
		{
			showMessage("aclas: port nedefinit. Corectati si reporniti !!", "Nu pot continua!");
		}
	}
	
	/*************************************************************************************************************************************************************************************/
	
	@SuppressWarnings("unchecked")
	private void checkReceipt()
	{
		// The probe is tried up to three times on this connection, and each failed try marks the
		// session offline.
		int retryCount = 3;
		failed = false;
		while (retryCount > 0 && !failed && running)
		{
			OpenReceiptCommand openReceipt = new OpenReceiptCommand();
			openReceipt.setPacketNo(nextSequence());
			pendingCommands.put(openReceipt.getPacketNo(), openReceipt);
			Response3 openReceiptResp = null;
			try
			{
				// readResponse can throw an index exception when the available bytes hold no 0xC0
				// start marker. Here that counts as a failed try.
				openReceiptResp = send(openReceipt, output, input);
			}
			catch (IOException e)
			{
				logException(e);
			}
			catch (final ArrayIndexOutOfBoundsException e)
			{
				logException(e);
			}
			if (!(openReceiptResp != null && !openReceiptResp.isError()))
			{
				setOnline(false);
				System.currentTimeMillis();
				retryCount--;
			}
			else
			{
				failed = true;
			}
		}
		if (failed)
		{
			setOnline(true);
			// Stays on this connection while the queue is empty, polling every 100 ms, until a
			// receipt arrives or shutdown is called.
			while (running && failed)
			{
				if (bonQueue.size() > 0)
				{
					// Only the oldest receipt is handled. It stays in the queue until it is
					// removed below, so an interrupted print is picked up again on a later cycle.
					final Receipt2 bon = bonQueue.peek();
					pendingCommands.clear();

					final CheckSoftwareResponse csr;
					csr = queryReceiptId();
					// With no status reply, this waits one second and returns, so run closes the
					// connection and retries on the next cycle.
					if (csr == null)
					{
						try
						{
							Thread.sleep(1000);
						}
						catch (final InterruptedException e)
						{
						}
						break;
					}

					if (csr.isReceiptOpen())
					{
						// A receipt left open from before is cancelled first. The result of the
						// cancel is not checked.
						cancelOpenReceipt();
						String display = "anulat bon nefinalizat INAINTE";
						System.out.println(display);
						Logger.logInfo(this, display);
					}

					// If login fails, the receipt stays queued and the break below ends this cycle
					// without counting an error.
					if (login())
					{

						// produsele

						boolean productError = false;
						// Holds the commands added through addProduct, in order. transact gives
						// each one a fresh packet number.
						for (final Command2 clonable : (Vector<Command2>) bon.produse)
						{
							final SendStatus s = sendCommand(clonable);

							if (s.equals(SendStatus.OK))
							{
								try
								{
									Thread.sleep(100);
								}
								catch (final InterruptedException e)
								{
								}
							}
							else
							{
								// A failed product also fails the status check below, which counts
								// another error. One such attempt therefore adds 2, and the second
								// attempt reaches 4 and drops the receipt.
								bon.incrementErrorCount();

								showMessage("Produs Netiparit : '" + clonable.toString() + "' pe casa fiscala. ", "Atentie");
								showMessage("INTREGUL BON fiscal a fost anulat !!", "Atentie");
								productError = true;
								break;
							}
						}

						// totalul de plata
						if (!productError)
						{
							System.out.println("VERIFICARE DUPA PRODUSE");
							final RemainingAmountResponse responseTotalDue;

							final ReportCommand totalDueCmd = new ReportCommand();

							// readResponse always builds the reply to a ReportCommand as a
							// RemainingAmountResponse, so this cast holds whenever the result is
							// not null.
							responseTotalDue = (RemainingAmountResponse) transact(totalDueCmd);

							if (responseTotalDue != null)
							{
								Double totalDue = responseTotalDue.remainingAmount;
								if (totalDue == null)
								{
									Logger.logWarning(this, "TotaldePlata is NULL !!!");
								}
								else
								{
									Logger.logInfo(this, "total de plata " + totalDue);
									double paid = 0;
									for (final AddPaymentCommand achitare : bon.payment)
									{
										final SendStatus status = sendCommand(achitare);
										paid += achitare.suma;

										String display = "PAYMENT STATUS : " + status.toString();
										Logger.logDebug(this, display);
										System.out.println(display);
									}
									// Any remainder is paid with the default cash mapping. For
									// example, 50.00 due with 30.00 sent gives a forced payment of
									// 20.00.
									final double diff = totalDue - paid;
									if (StringUtils.isNonZero(diff))
									{
										Logger.logInfo(this, "FORCE TOTAL : " + diff);
										final SendStatus statusForce = sendCommand(new AddPaymentCommand(bon.cashDefault.ecrMapping, diff));
										String display = "FORCE TOTAL STATUS : " + statusForce.toString();
										Logger.logDebug(this, display);
										System.out.println(display);
									}
								}
							}
							else
							{
								Logger.logWarning(this, "responseTotalDue is NULL !!!");
							}
						}

						System.out.println("VERIFICARE DUPA PAYMENTS");
						boolean success = false;
						
						CheckSoftwareResponse response2;
						response2 = queryReceiptId();
						// Success needs a status reply that shows no open receipt and no failed
						// product.
						if (response2 != null && !response2.isReceiptOpen() && !productError)
						{
							success = true;
							if (response2 != null)
							{
								String display = "IDBON : " + Integer.parseInt(response2.getReceiptNumber());
								System.out.println(display);
								Logger.logInfo(this, display);
							}

							final TotalCommand totalCmd = new TotalCommand();
							sendCommand(totalCmd);

						}
						else
						{
							// Anything short of success cancels whatever the device still has open
							// and counts one error.
							cancelOpenReceipt();
							String display = "Anulare bon nefinalizat DUPA";
							System.out.println(display);
							Logger.logError(this, display);
							bon.incrementErrorCount();
						}
						if (!success)
						{
							if (bon.errorCount >= 3)
							{
								String display = "ERROR COUNT 3 reached. DO NOT RETRY BON !!";
								System.out.println(display);
								Logger.logError(this, display);
								bonQueue.remove(bon);
								break;
							}
							// With fewer than three errors, the same receipt is retried at once on
							// the same connection.
							continue;
						}

						bonQueue.remove(bon);
					}
					// Reached after a success or a failed login: only one receipt is printed per
					// cycle, and then run closes the connection.
					break;
				}
				else
				{
					try
					{
						Thread.sleep(100);
					}
					catch (final InterruptedException e)
					{
					}
				}
			}
		}
		else
		{
			showMessage("Casa de marcat nefunctionala!!", "1. Verificati hartia, 2. restart program, 3. efectuati Z, 4. Contactati suportul tehnic!!!");
		}
	}
	
	
	/*************************************************************************************************************************************************************************************/

	public final boolean login()
	{

		Command2 command;
		// Login is a SetAmountCommand. It returns true only for a non-error reply, and false on a
		// timeout, a sequence mismatch or an IOException.
		command = new SetAmountCommand();

		command.setPacketNo(nextSequence());
		pendingCommands.put(command.getPacketNo(), command);
		Response3 response = null;
		try
		{
			response = send(command, output, input);
		}
		catch (final IOException e)
		{
			logException(e);
		}
		if (response != null)
		{
			if (response.isError())
			{
				System.out.println("eroare la login !");
				return false;
			}
			return true;
		}
		return false;
	}

	/*************************************************************************************************************************************************************************************/

	private boolean cancelOpenReceipt()
	{

		// The no-argument AdjustmentCommand carries code "78" and no data. It returns true only
		// when the reply is not an error.
		final AdjustmentCommand adjustment = new AdjustmentCommand();

		adjustment.setPacketNo(nextSequence());
		pendingCommands.put(adjustment.getPacketNo(), adjustment);
		Response3 adjustmentResp = null;
		try
		{
			adjustmentResp = send(adjustment, output, input);
		}
		catch (final IOException e)
		{
			logException(e);
		}

		if (adjustmentResp != null && !adjustmentResp.isError())
		{
			//Am anulat cu success bonul parial
			return true;
		}
		return false;
	}

	/*************************************************************************************************************************************************************************************/

	private CheckSoftwareResponse queryReceiptId()
	{
		final EndReceiptCommand command = new EndReceiptCommand();
		command.setPacketNo(nextSequence());
		pendingCommands.put(command.getPacketNo(), command);
		CheckSoftwareResponse search = null;
		try
		{
			// readResponse builds a CheckSoftwareResponse for an EndReceiptCommand, so this cast
			// holds. null means a timeout, a mismatch or an IOException.
			search = (CheckSoftwareResponse) send(command, output, input);
		}
		catch (final IOException e)
		{
			logException(e);
			e.printStackTrace();
		}
		return search;
	}

	/*************************************************************************************************************************************************************************************/

	private SendStatus sendCommand(final Command2 payment)
	{
		// TIMEOUT covers every null result from transact, including sequence mismatches, unknown
		// packet numbers and IOExceptions, not only read timeouts.
		final Response3 resp = transact(payment);
		if (resp == null)
		{
			return SendStatus.TIMEOUT;
		}
		if (resp.isError())
		{
			return SendStatus.ERROR;
		}
		return SendStatus.OK;
	}

	/*************************************************************************************************************************************************************************************/

	private Response3 transact(final Command2 payment)
	{
		// Renumbering on every call gives retried commands new packet numbers, so a reply to an
		// earlier send fails the sequence check.
		payment.setPacketNo(nextSequence());
		pendingCommands.put(payment.getPacketNo(), payment);
		Response3 resp = null;
		try
		{
			resp = send(payment, output, input);
		}
		catch (final IOException e)
		{
			e.printStackTrace();
			logException(e);
		}
		return resp;
	}

	/*************************************************************************************************************************************************************************************/

	private Response3 send(Command2 command, final OutputStream output, final InputStream input) throws IOException
	{
		final byte[] message = command.toBytes();

		System.out.println(Formatters.FULL_TIMESTAMP.format(new Date()) + " Class: " + command.getClass().getName() + " LogDetails : " + command.getLogDetails() + "||");
		System.out.println(Formatters.FULL_TIMESTAMP.format(new Date()) + " HexString: " + AppUtils2.bytesToHex(message) + "||");
		System.out.flush();

		output.write(message);
		output.flush();

		return readResponse(input);

	}

	/*************************************************************************************************************************************************************************************/

	private Response3 readResponse(final InputStream input) throws IOException
	{
		// First waits up to 15 s, polling every 100 ms, for any byte to arrive. If none arrives,
		// it returns null.
		final long startTime = System.currentTimeMillis();
		final long timeOut = 15000;
		int available = 0;
		while (available <= 0 && System.currentTimeMillis() < startTime + timeOut)
		{
			try
			{
				Thread.sleep(100);
			}
			catch (final InterruptedException e)
			{
			}
			available = input.available();
		}
		if (available <= 0)
		{
			final String display = "Read Timeout expired " + timeOut + " millis ";
			System.out.println(display);
			logError(display);
			new Exception().printStackTrace();
			return null;
		}

		// skip bytes until the frame start marker
		int val = 0;
		// Discards bytes until a 0xC0 start marker, but only among bytes already available. If no
		// marker is found, index stays 0, and reading byte 1 of the empty reply throws
		// ArrayIndexOutOfBoundsException.
		while (val != 0xC0 && available > 0)
		{
			val = input.read();
			available = input.available();
		}

		int index = 0;
		final byte[] message = new byte[65535];
		if (val == 0xC0)
		{
			message[0] = (byte) val;
			final long startTime2 = System.currentTimeMillis();
			final long timeOut2 = 150000;
			index++;
			// Copies bytes one at a time up to and including the next 0xC0, for at most 150 s, so
			// the reply holds both markers.
			while (System.currentTimeMillis() < startTime2 + timeOut2)
			{
				available = input.available();
				if (available > 0)
				{
					val = input.read();
					message[index] = (byte) val;
					index++;
					if (val == 0xC0)
					{
						// end of message
						break;
					}
				}
				else
				{
					try
					{
						Thread.sleep(100);
					}
					catch (final InterruptedException e)
					{
					}
				}
			}

		}
		final byte[] responseBytes = new byte[index];

		System.arraycopy(message, 0, responseBytes, 0, responseBytes.length);

		System.out.println(Formatters.FULL_TIMESTAMP.format(new Date()) + " Read: " + AppUtils2.bytesToHex(responseBytes) + "||");
		System.out.flush();

		// Byte 1 echoes the command's packet number. Numbers stay within 1 to 99, so the signed
		// byte equals the value that was sent.
		final byte responseSequence = responseBytes[1];

		final Command2 originalMessage = pendingCommands.get((int) responseSequence);
		if (originalMessage == null)
		{
			logError("Message not found for sequence : " + responseSequence);
			new Exception().printStackTrace();
			return null;
		}
		// Only a reply to the most recent command is accepted. A stale reply that is still in
		// pendingCommands yields null.
		if (responseSequence != sequence)
		{
			logError("Secventa gresita : Original message seqence : " + sequence + " responseSequence : " + responseSequence);
			return null;
		}

		Response3 response = null;
		if (originalMessage != null)
		{
			// The reply type follows the command's class, and any other command gets a plain
			// Response3.
			if (originalMessage instanceof OpenReceiptCommand)
			{
				response = new CheckHardwareResponse(responseBytes);
			}
			else if (originalMessage instanceof EndReceiptCommand)
			{
				response = new CheckSoftwareResponse(responseBytes);
			}
			else if (originalMessage instanceof ReportCommand)
			{
				response = new RemainingAmountResponse(responseBytes);
			}
		}
		if (response == null)
		{
			response = new Response3(responseBytes);
		}
		return response;

	}

	/*************************************************************************************************************************************************************************************/

}
