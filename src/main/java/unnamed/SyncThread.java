package unnamed;

import java.util.HashSet;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Background thread that runs the catalog cleanup and export with an ExportCallback, collecting
 * products that can be unflagged. Only when that set is non-empty does it pass the set to
 * SyncConfirmTask on the Swing event thread.
 */
final class SyncThread extends Thread
{
	private List products;
	final SyncProductsListener owner;
	
	SyncThread(SyncProductsListener owner, List products)
	{
		this.owner=owner;
		this.products=products;
	}
	@Override
	public final void run()
	{
		HashSet selectedForSync=new HashSet();
		CatalogSyncService.getInstance().cleanupAndExport(products, selectedForSync,new ExportCallback(this));
		
		// With an empty set no message is shown and the report is not reloaded.
		if(selectedForSync.size()>0) SwingUtilities.invokeLater(new SyncConfirmTask(this,selectedForSync));
	}
}
