/*
 * Starts the application from command-line arguments and builds its window according to the
 * -section option, which defaults to fo. For fo, it asks each AppStarter module for tab entries,
 * instantiates every licensed panel class by name, runs its doStuff and places the tabs in the
 * shared AppFrame, then shows the frame full-screen or windowed. For bo, it keeps asking a
 * RestaurantPanelFactory until a panel is returned. Other sections build no window. Afterwards, a
 * named thread runs a UserNotifier for the section.
 */
package ro.ixsanix.restaurant.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import ro.prinezo.utils.noarch.Logger;

import unnamed.AbstractPlaceholder;
import unnamed.AppBootstrap;
import unnamed.AppFrame;
import unnamed.AppSettings3;
import unnamed.AppStarter;
import unnamed.AppUtils;
import unnamed.ConfigManager;
import unnamed.ErrorHandler;
import unnamed.LicenseManager;
import unnamed.PanelException;
import unnamed.PanelFactory;
import unnamed.RestaurantPanelFactory;
import unnamed.TabColorPanel;
import unnamed.KeyValue;
import unnamed.DataProvider;
import unnamed.UiUtils;
import unnamed.UserNotifier;

public class Main extends AbstractPlaceholder {
    public static final void startProgram(String[] args) {
        try {
            // The bootstrap, settings and frame are set up outside the inner try, so a
            // SQLException from this setup reaches the outer handler. Anything thrown later is
            // caught by the inner Throwable handler instead.
            AppBootstrap appBootstrap = new AppStarter(args);
            String title = AppSettings3.getInstance().appTitle;
            String companyName = AppSettings3.getInstance()
                    .companyName;
            PanelFactory panelFactory = new RestaurantPanelFactory();
            JFrame frame = AppFrame.frame;
            try {
                Logger.logDebug("Main", "============= application starting at : " + new Date()
                        + " =============");
                AppFrame.title = title;
                AppFrame.companyName = companyName;
                // Options are read by name from args with defaults, so with no -section or
                // -controller flags the program runs the fo section with controller set to true.
                String section = AppUtils.lookupOrDefault("-section", args, "fo");
                String controller = AppUtils.lookupOrDefault("-controller", args, "true");
                if (section.equalsIgnoreCase("fo")) {
                    JTabbedPane pane = new JTabbedPane();
                    pane.setFocusable(false);
                    Iterator iterator = appBootstrap.modules.iterator();
                    while (iterator.hasNext()) {
                        try {
                            // Each module yields KeyValue pairs whose key is a fully qualified
                            // panel class name and whose value is the tab title. A null collection
                            // adds nothing.
                            Collection tabs = ((DataProvider) iterator.next()).getItems();
                            if (tabs != null) {
                                for (KeyValue tab : (Collection<KeyValue>) tabs) {
                                    String className = tab.key;
                                    if (LicenseManager.getInstance().isPanelEnabled(className)) {
                                        long startTime = System.currentTimeMillis();
                                        // Reflection needs a public no-argument constructor, and
                                        // the class must extend TabColorPanel or the cast throws.
                                        TabColorPanel tabPanel = (TabColorPanel) Class.forName(className).newInstance();
                                        tabPanel.doStuff();
                                        long endTime = System.currentTimeMillis();
                                        Logger.logDebugVerbose("Main",
                                                "SPEED Class \"" + className + "\" Took "
                                                + AppUtils.formatWithPrecision((endTime - startTime) / 1000L, 0)
                                                + " seconds to load");
                                        pane.addTab(tab.value, tabPanel);
                                    }
                                }
                            }
                        } catch (RuntimeException | ReflectiveOperationException e) {
                            Logger.logException("Main", e);
                        }
                    }
                    JPanel panel = new JPanel(new GridBagLayout());
                    GridBagConstraints gc = new GridBagConstraints();
                    gc.fill = GridBagConstraints.BOTH;
                    gc.anchor = GridBagConstraints.CENTER;
                    gc.insets = new Insets(3, 3, 3, 3);
                    gc.weightx = 1.0;
                    gc.weighty = 1.0;
                    gc.gridx = 0;
                    gc.gridy = 0;
                    // a single module is shown directly, without the tab strip
                    if (pane.getTabCount() == 1) {
                        frame.getContentPane().add(pane.getComponentAt(0));
                    } else {
                        panel.add(pane, gc);
                        frame.getContentPane().add(panel);
                    }
                    // Full screen needs both the config flag and a controller value other than
                    // false, so -controller false forces windowed mode even when
                    // fullscreenAtStartup is set.
                    if (ConfigManager.getInstance().getBoolean("fullscreenAtStartup")
                            && !controller.equalsIgnoreCase("false")) {
                        UiUtils.showFullScreen();
                    } else {
                        UiUtils.showWindowed();
                    }
                } else if (section.equalsIgnoreCase("bo")) {
                    boolean added = false;
                    // retry until the factory yields a panel
                    do {
                        try {
                            JPanel panel = panelFactory.createPanel();
                            // A null panel repeats the loop without calling the error handler;
                            // only a PanelException triggers it.
                            if (panel != null) {
                                frame.getContentPane().add(panel);
                                added = true;
                            }
                        } catch (PanelException e) {
                            ErrorHandler.handleError();
                        }
                    } while (!added);
                    UiUtils.showFrame(true);
                } else if (!section.equalsIgnoreCase("db")) {
                    section.equalsIgnoreCase("nogui");
                }
                // Started after the window setup for every section, including db and nogui, with
                // the section name passed to the notifier.
                Thread thread = new Thread(new UserNotifier(section));
                thread.setName("Main_notifyUserThread");
                thread.start();
            } catch (HeadlessException e) {
                Logger.logException(AbstractPlaceholder.class.getName(), e);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Printed whether or not the inner block failed, since that block catches every
            // Throwable.
            System.out.println("Ma termin");
        } catch (SQLException e) {
            Logger.logException(Main.class, e);
            ErrorHandler.handleError();
        }
    }
}
