/*
 * One queued sale: the commands to send in order, the payment commands, a default cash type for
 * any remainder and a retry error count. It is Serializable so the queue file can hold it.
 */
package unnamed;

import java.io.Serializable;
import java.util.Vector;

public final class Receipt2 implements Serializable
{
	Vector produse = new Vector();

	public Vector<AddPaymentCommand> payment = new Vector<AddPaymentCommand>();

	private String feedbackFile;
	private String feedbackUrl;
	private int idOrder;

	public PaymentType cashDefault;

	/**
	 * checkReceipt increments this count, and at 3 the receipt leaves the queue.
	 */
	int errorCount = 0;

	public final void incrementErrorCount()
	{
		errorCount++;
	}

	public Receipt2(final int idOrder)
	{
		this.idOrder = idOrder;
	}

	public Receipt2()
	{
		// constructor default
	}

	public final void addProduct(final Command2 cmd)
	{
		if (cmd != null)
		{
			produse.add(cmd);
		}
	}

	@Override
	public final String toString()
	{
		final StringBuffer b = new StringBuffer("Bon {");

		for (int i = 0; i < produse.size(); i++)
		{
			b.append("\n\t" + produse.get(i));
		}

		b.append("\n}");

		return b.toString();
	}
}
