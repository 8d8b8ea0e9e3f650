package unnamed;

import javax.swing.JFrame;

/**
 * The program window as the entry class sees it: the main frame made by AppBootstrap, with the
 * title and company name shown in it.
 */
public final class AppFrame {
    public static JFrame frame = UiUtils.mainFrame;
    public static String title;
    public static String companyName;

    private AppFrame() {
    }
}
