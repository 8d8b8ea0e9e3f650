/*
 * Builds a single shared instance that holds the absolute paths of the files in conf/baseDir under
 * the current directory that pass an ExtensionFilter for the given extensions. The paths are
 * stored in a CyclicList.
 */
package unnamed;

import java.io.File;

import ro.prinezo.utils.noarch.FileUtils;

/**
 * Registru semi-singleton pentru fisierele de configurare gasite
 * intr-un subdirector al directorului <code>conf</code>.
 */
public final class ConfigFileRegistry {
    public int mode;
    public int revision = 0;
    public long creationTime = System.currentTimeMillis();
    public CyclicList<String> filePaths;
    public static ConfigFileRegistry instance;

    /**
     * Constructorul
     */
    private ConfigFileRegistry(String baseDir, String[] extensions, int mode) {
        this.filePaths = new CyclicList<String>();
        this.mode = mode;

        // With baseDir "menu", the scanned directory is currentDir/conf/menu, joined with the
        // platform separator.
        String dir = FileUtils.getCurrentDir() + File.separator + "conf"
                + File.separator + baseDir;
        File[] files = new File(dir).listFiles(new ExtensionFilter(extensions));
        for (File file : files) {
            filePaths.add(file.getAbsolutePath());
        }
    }

    /**
     * Creates the instance lazily under synchronization. The first call scans the directory and
     * fixes mode; every later call returns that same instance and ignores its own arguments.
     */
    public static synchronized ConfigFileRegistry getInstance(String baseDir, String[] extensions, int mode) {
        if (instance == null) {
            instance = new ConfigFileRegistry(baseDir, extensions, mode);
        }
        return instance;
    }
}
