/*
 * Builds a tabbed administration panel for the user held in the static session field and takes it
 * down again on execute. doStuff creates the JTabbedPane. For each group AccessManager returns for
 * the session, it fetches that group's permissions and lets fillTabs add tabs. execute runs each
 * tab as an Action, logs the session out and sets session to null, so doStuff must run before
 * execute.
 */
package ro.ixsanix.utils.users.gui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collection;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import ro.prinezo.utils.noarch.Logger;

import unnamed.AccessManager;
import unnamed.Action;
import unnamed.ManagementWarningTask;
import unnamed.NamedEntry;
import unnamed.StockRecord;
import unnamed.TabColorPanel;
import unnamed.UiStrings;
import unnamed.User2;

/**
 * A panel to perform user management actions.
 */
public class AdministrationPanel extends TabColorPanel implements Action {
    private JTabbedPane _main = null;
    private AccessManager usersLogic = AccessManager.getInstance();
    /**
     * Shared with UsersPanel, which passes it to its AccessManager queries.
     */
    public static User2 session;
    /**
     * Counts doStuff calls not yet matched by execute, across all instances; if the count is still
     * above zero after execute, a ManagementWarningTask is queued.
     */
    private static int openPanelCount = 0;

    /**
     * Initializes the panel controls and lays them out in this panel
     */
    @Override
    public void doStuff() {
        final String position = "DoStuff #";
        String panelName = "AdministrationPanel";
        Logger.logDebugVerbose(panelName, position + 1);
        _main = new JTabbedPane();
        Collection tabs = usersLogic.getUserGroups(session);
        for (Object tab1 : tabs) {
            int id = ((NamedEntry) tab1).count;
            // The session is cast to StockRecord to read its id, which is passed along with the
            // group id.
            Collection permissions = usersLogic.getGroupPermissions(id, ((StockRecord) session).id, session);
            usersLogic.fillTabs(_main, permissions, session, usersLogic, 1);
        }
        Logger.logDebugVerbose(panelName, position + 2);
        openPanelCount++;
        setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 1;
        constraints.weighty = 1;
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.insets = new Insets(0, 0, 0, 0);
        add(_main, constraints);
        Logger.logDebugVerbose(panelName, position + 3);
    }

    /**
     * Releases the panel's components and logs out the current session
     */
    @Override
    public final void execute() {
        openPanelCount--;
        Component[] controls = _main.getComponents();
        for (Component control : controls) {
            try {
                ((Action) control).execute();
            } catch (ClassCastException e) {
                // A tab that is not an Action is logged and skipped, so the remaining tabs and the
                // logout below still run.
                Logger.logException(this, e);
            }
        }
        if (session != null) {
            usersLogic.logout(((StockRecord) session).id, UiStrings.logout);
        }
        if (openPanelCount > 0) {
            SwingUtilities.invokeLater(new ManagementWarningTask());
        }
        session = null;
    }
}
