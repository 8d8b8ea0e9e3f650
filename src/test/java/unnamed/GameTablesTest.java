package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;

import org.junit.jupiter.api.Test;

import ro.ixsanix.jocuri.gui.MeseGui;

/**
 * The games tables screen (module jocuri, tab "Jocuri", MeseGui): one timer panel per game table;
 * a running table's panel is told when its time is up and returns to the stopped state.
 */
class GameTablesTest {

	@Test
	void aRebuiltScreenIsToldWhenItsRunningTableRunsOut() throws Exception {
		TestDatabase.start();
		boolean consoleMode = StringUtils.consoleMode;
		StringUtils.consoleMode = true;
		try {
			String name = "Biliard " + System.nanoTime();
			TableManager tables = TableManager.getInstance();
			tables.createTable(name);
			MeseGui first = new MeseGui();
			first.doStuff();
			// started for 3 seconds from the screen first shown, as its start button does
			TableTimerPanel started = panelOf(first, name);
			long now = System.currentTimeMillis();
			started.showTimes(now, 3000, tables.startTimer(started.masa.tableId, 3000, now, started));
			// the screen built again while the table runs
			MeseGui shown = new MeseGui();
			shown.doStuff();
			TableTimerPanel panel = panelOf(shown, name);
			FiscalDriverTest.waitFor(() -> TouchScreensTest.button(panel, "\u2023").isEnabled(), 8000);
			assertTrue(TouchScreensTest.button(panel, "\u2023").isEnabled() && !TouchScreensTest.button(panel, "\u23cf").isEnabled(),
					"the table ran out but the shown panel still shows it running");
		} finally {
			StringUtils.consoleMode = consoleMode;
		}
	}

	private static TableTimerPanel panelOf(Container screen, String tableName) {
		for (Component c : screen.getComponents()) {
			if (c instanceof TableTimerPanel && ((TableTimerPanel) c).masa.tableName.equals(tableName)) {
				return (TableTimerPanel) c;
			}
		}
		return null;
	}
}
