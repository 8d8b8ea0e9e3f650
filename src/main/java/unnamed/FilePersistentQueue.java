/*
 * Stores the receipt queue by handing the whole vector to FileUtils under a fixed label, and reads
 * it back the same way. It declares no fields, so its methods still work when ReceiptQueue2's
 * constructor calls them before this subclass is initialized.
 */
package unnamed;

import java.util.Vector;

import ro.prinezo.utils.noarch.FileUtils;

public final class FilePersistentQueue extends ReceiptQueue2
{
	/*************************************************************************************************************************************************************************************/
	@Override
	public final void save(final Vector<Receipt2> items, final String fileName)
	{
		FileUtils.writeObjectTo(items, fileName, "AclasPersistentList");
	}

	/*************************************************************************************************************************************************************************************/
	@SuppressWarnings("unchecked")
	@Override
	public final Vector<Receipt2> load(final String fileName)
	{
		// This cast is unchecked, so the file must hold a Vector of Receipt2.
		return (Vector<Receipt2>) FileUtils.readObjectFrom(fileName, "AclasPersistentList");
	}

	/*************************************************************************************************************************************************************************************/
}
