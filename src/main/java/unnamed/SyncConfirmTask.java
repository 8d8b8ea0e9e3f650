package unnamed;

import java.util.HashSet;

/**
 * Runs on the Swing event thread after SyncThread finds products that can be unflagged. It asks
 * the user to clear their flags, reloads the report and shows a completion message whatever the
 * answer.
 */
final class SyncConfirmTask implements Runnable
{
	private HashSet selected;
	private SyncThread syncThread;
	
	SyncConfirmTask(SyncThread syncThread, HashSet selected)
	{
		this.syncThread=syncThread;
		this.selected=selected;
	}
	@Override
	public final void run()
	{
	
			// The prompt states the count and warns the change cannot be undone; setProductFlags
			// runs only on a yes.
			if(DialogUtils.confirm(syncThread.owner.targetComponent, "Pot fi defibate "+selected.size() +" produse (sunt sincronizate corect). Le debifez acum ?? Operatia nu este reversibila !! ", UiStrings.confirmare))
			{
					ProductManager.getInstance().setProductFlags(selected);
			}
		syncThread.owner.report.loadData();
		DialogUtils.showError(syncThread.owner.targetComponent, "Sincronizare finalizata.", UiStrings.succes);
	}
}
