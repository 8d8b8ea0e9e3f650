package unnamed;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import ro.ixsanix.productie.gui.quick.QuickProductieMain;
import ro.prinezo.utils.noarch.Logger;

/**
 * Background loop of the quick production window: after each configured interval it reloads the
 * tables with pending production, refreshes the panels still shown, drops the panels of tables
 * that are gone, adds panels for new tables and redraws. While a panel is zoomed in it waits until
 * unzoom wakes it.
 */
public final class RefreshThread5 extends Thread {
	private QuickProductieMain main;

	public RefreshThread5(QuickProductieMain main) {
		this.main = main;
	}

	@Override
	public final void run() {
		while (true) {
			try {
				Thread.sleep(QuickProductieMain.getRefreshSeconds(main) * 1000);
			} catch (InterruptedException ex) {
			}
			Object lock = QuickProductieMain.getSyncLock(main);
			synchronized (lock) {
				try {
					while (isZoomed()) {
						lock.wait();
					}
				} catch (InterruptedException ex) {
					continue;
				}
				try {
					refreshTables();
				} catch (Exception e) {
					Logger.logException(this, e);
				}
			}
		}
	}

	private boolean isZoomed() {
		for (Iterator<MasaOrderPanel> it = QuickProductieMain.getAllPanels(main).keySet().iterator(); it.hasNext();) {
			if (it.next().zoomed) {
				return true;
			}
		}
		return false;
	}

	private void refreshTables() {
		KitchenProductionManager logic = QuickProductieMain.getLogic(main);
		Vector<TableInfo2> tables = logic.getPendingItems(logic.pendingItems);
		Map<String, MasaOrderPanel> panelByKey = QuickProductieMain.getPanelByMasaString(main);

		Set<String> keys = new HashSet<String>();
		Vector<TableInfo2> newTables = new Vector<TableInfo2>();
		for (TableInfo2 table : tables) {
			String key = QuickProductieMain.getTableKey(table);
			keys.add(key);
			if (!panelByKey.containsKey(key)) {
				newTables.add(table);
			}
		}

		// Panels whose table no longer has pending production are removed; the others reload.
		Vector<String> shownKeys = new Vector<String>(panelByKey.keySet());
		for (String key : shownKeys) {
			MasaOrderPanel panel = panelByKey.get(key);
			if (!keys.contains(key)) {
				QuickProductieMain.removePanelOf(main, panel);
				panelByKey.remove(key);
			} else {
				panel.refresh();
				QuickProductieMain.resizePanelOf(main, panel);
			}
		}

		QuickProductieMain.distributeTables(main, newTables);
		QuickProductieMain.redrawOf(main);
	}
}
