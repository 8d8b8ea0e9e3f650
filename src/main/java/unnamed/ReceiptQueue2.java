/*
 * Receipt queue that rewrites its whole contents through the subclass's save after every change
 * and loads them back at construction, so queued receipts survive a restart. All public methods
 * are synchronized, so enqueue calls from other threads and the worker's peek and remove run one
 * at a time. peek takes the oldest receipt, and remove takes it out by identity once it is
 * handled.
 */
package unnamed;

import java.io.File;
import java.util.Vector;

public abstract class ReceiptQueue2
{
	/**
	 * The name is relative, so the file sits in the process's working directory.
	 */
	private String fileName = "_ecr_aclas_persistent_products_list_0";
	private Vector<Receipt2> items;

	/*************************************************************************************************************************************************************************************/
	public ReceiptQueue2()
	{
		super();
		
		// save and load are called here, before any subclass fields are initialized. A missing
		// file is created holding an empty list.
		if (!new File(fileName).exists())
		{
			items = new Vector<Receipt2>();
			save(items, fileName);
		}
		else
		{
			items = load(fileName);
		}
	}
	/*************************************************************************************************************************************************************************************/

	public final synchronized void add(final Receipt2 n)
	{
		if (n != null)
		{
			items.add(n);
			save(items, fileName);
		}
	}

	/*************************************************************************************************************************************************************************************/

	public final synchronized void remove(final Receipt2 n)
	{
		// Removes the first element equal to n, which for Receipt2 means the same object. An
		// unknown receipt leaves the list unchanged, but the list is still saved.
		items.remove(n);
		save(items, fileName);
	}

	/*************************************************************************************************************************************************************************************/

	public final synchronized Receipt2 peek()
	{
		// Throws on an empty queue, so callers check size first.
		return items.get(0);
	}

	/*************************************************************************************************************************************************************************************/

	public final synchronized int size()
	{
		return items.size();
	}

	/*************************************************************************************************************************************************************************************/

	public final synchronized void clear()
	{
		items.clear();
		save(items, fileName);
	}

	/*************************************************************************************************************************************************************************************/

	protected abstract void save(final Vector<Receipt2> items, final String fileName);

	/*************************************************************************************************************************************************************************************/

	protected abstract Vector<Receipt2> load(final String fileName);
}
