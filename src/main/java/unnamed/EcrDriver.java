/*
 * Keeps a background connection to a serial device. start launches an EcrDriverThread that calls
 * connect(true), which repeatedly asks SerialPortUtils.detect for a port whose device passes this
 * driver's detect, prompting through RemovedPrompt between failed rounds. Once connected, send and
 * receive use the session's writer and reader; an I/O failure triggers reconnect, and if that
 * gives up the caller gets ForcedTerminationException. stop clears running, which ends the
 * detection loop, and closes the current session. Subclasses supply the speeds, the detector, the
 * stream factory and onConnected.
 */
package unnamed;

import java.util.Vector;

import ro.prinezo.utils.noarch.Logger;

public abstract class EcrDriver implements DeviceDetector,PortStreamFactory
{
	public EcrDriver(String driverName)
	{
		this.driverName = (driverName == null) ? DEFAULT_DRIVER_NAME : driverName;
		this.removedPrompt = new RemovedDialog();
	}
	public final void setPortCandidates(Vector portCandidates)
	{
		this.portCandidates = portCandidates;
	}
	public final void setIgnoreOnRemove(boolean ignoreOnRemove)
	{
		this.ignoreOnRemove = ignoreOnRemove;
	}

	public final void start()
	{

		// started stops a second call from launching another thread; running is checked again
		// under the lock because stop can clear it at the same time.
		if ((started == false) && (running != false))
			synchronized(this)
			{
			if (running == false)
			{
				return;
			}
			started = true;
			running = true;
			Thread thread = new   EcrDriverThread(this);
			thread.setName(getThreadName());
			thread.start();

		}
	}

	public final synchronized void stop()
	{
		Logger.logVerbose(this,">>>>>>>>>>>>>> STOPING ECR <<<<<<<<<<<<");
		running = false;
		if (session != null) session.close();
	}

	public final boolean isRunning()
	{
		return running;
	}
	public final void setRemovedPrompt(RemovedPrompt removedPrompt)
	{
		this.removedPrompt = removedPrompt;
	}
	public final RemovedPrompt getRemovedPrompt()
	{
		return this.removedPrompt;
	}

	public final boolean reconnect()
	{
		boolean ok = connect(false);

		// Publishes the outcome on the shared EcrSession.
		EcrSession.getInstance().active = ok;
		return ok;
	}
	final boolean connect(boolean isFirstStart)
	{

		// The previous session is closed first so its port is released before detection may reopen
		// the same port.
		if (session != null) session.close();

		if (isFirstStart == false)
		{
			Logger.logVerbose(this, "ECR INTERFACE: ecrRemoved()");
			// On a reconnect the user is prompted before any retry; a nonzero answer stops the
			// driver. RemovedDialog, the default prompt, always returns 0.
			int ret = removedPrompt.askIgnore(ignoreOnRemove);
			if (ret != 0)
			{
				Logger.logVerbose(this, "ECR INTERFACE: user choose IGNORE");
				stop();
				return false;
			}
			Logger.logVerbose(this, "ECR INTERFACE: user choose RETRY");
		}
		for (;;)
		{

			if (running == false) return false;
			PortSession ser;
			// stop uses the same monitor, so it waits until the current detection round ends
			// rather than racing the assignment of session, writer and reader.
			synchronized(this)
			{

				if (running == false) return false;

				ser = SerialPortUtils.detect(getSpeeds(), driverName, this, this, portCandidates);
				if (ser != null)
				{
					this.session = ser;
					this.writer = session.writer;
					this.reader = session.reader;
					return true;
				}
			} // end synchronized
			// Waits 500 ms between failed rounds; the first start prompts with askRetry, later
			// reconnects with askIgnore.
			SerialPortUtils.sleep(500);
			if (running == false) return false;

			int ret = 0;
			if (ser == null)
			{
				Logger.logVerbose(this, "ECR INTERFACE: ecrRemoved()");
				ret = (isFirstStart)?removedPrompt.askRetry(ignoreOnRemove):removedPrompt.askIgnore(ignoreOnRemove);
				if (ret != 0)
				{
					Logger.logVerbose(this, "ECR INTERFACE: user choose IGNORE");
					stop();
					return false;
				}
				if (ret == 0)
				{
					Logger.logVerbose(this, "ECR INTERFACE: user choose RETRY");
					continue;
				}

			}
		}
	}

	protected abstract void onConnected();


	/**
	 * A failed write (write returns false on IOException) triggers a reconnect; the data is not
	 * written again afterwards.
	 */
	public void send(byte[] data)throws ForcedTerminationException
	{
		if (writer.write(data) == false)
		{
			if (reconnect()==false) throw new ForcedTerminationException();
		}
	}
	/**
	 * Returns null on timeout, and also after a successful reconnect, because the failed read
	 * produced no result.
	 */
	public final Object receive(int timeout)throws ForcedTerminationException
	{
		Object result = null;
		try
		{
			result = reader.read(timeout);
		}
		catch (java.io.IOException be)
		{
			if (reconnect()==false) throw new ForcedTerminationException();
		}
		return result;
	}

	protected final void flushInput()
	{
		reader.flushInput();
	}

	private boolean running = true;
	private boolean  started = false;
	private PortSession session;
	private PortWriter writer;
	private PortReader reader;
	private String driverName;
	private RemovedPrompt removedPrompt;
	/**
	 * Passed to the prompt; RemovedDialog shows its dialog only when this is true.
	 */
	protected boolean ignoreOnRemove;

	/**
	 * Port-name patterns tested with String.matches in SerialPortUtils.findCandidates. Empty by
	 * default, which admits no scanned ports, leaving only a previously stored setting.
	 */
	private Vector portCandidates = new Vector();

	/**
	 * Speeds tried on each matching port, in array order.
	 */
	protected abstract Integer[] getSpeeds();
	
	public String getThreadName()
	{
	    return "Serial Driver Thread";
	}
	
	/**
	 * Used when the constructor gets null; detect reads and stores the last working port setting
	 * under the driver name.
	 */
	private static final String DEFAULT_DRIVER_NAME = "_last_detected_serial_driver_";

}
