/*
 * Process-wide holder for print settings read from a ConfigManager. initialize must run before
 * getInstance, which returns null until then, and each call to initialize replaces the instance.
 * copiesOfOrder comes from the nrExemplareBonComanda key.
 */
package unnamed;

public final class PrintSettings {

  private static PrintSettings instance;

  private ConfigManager settingsStore;

  public int copiesOfOrder;

  public static synchronized PrintSettings getInstance() {
    return instance;
  }

  /**
   * A new instance is created on every call, and the constructor reads its settings again.
   */
  public static synchronized PrintSettings initialize(final ConfigManager sst) {
    instance = new PrintSettings(sst);
    return instance;
  }

  private PrintSettings(final ConfigManager settingsStore) {
    super();
    this.settingsStore = settingsStore;

    this.settingsStore.getStringOrDefault("bonFont", null);
    this.settingsStore.getStringOrDefault("notaFont", null);
    this.settingsStore.getIntQuiet("bonLineFeed");
    this.settingsStore.getIntQuiet("charsPerLine");
    this.settingsStore.getIntQuiet("notaLineFeed");
    this.settingsStore.getBooleanQuiet("notaPrintData");

    this.settingsStore
        .getIntQuiet("charactersPerPrintJob");
    this.settingsStore
        .getIntQuiet("secondsSleepBetweenPrintJobs");
    this.settingsStore
        .getIntQuiet("linesPerPrintJob");

    this.settingsStore
        .getIntQuiet("nrExemplareNotaPlata");
    copiesOfOrder = this.settingsStore.getIntQuiet("nrExemplareBonComanda");
  }
}
