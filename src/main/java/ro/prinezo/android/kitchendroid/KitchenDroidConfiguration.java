package ro.prinezo.android.kitchendroid;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * The configuration of one kitchen display tablet, read from its device XML: what it shows and how,
 * which sections and locations it serves, which statuses it reads and writes, the order of the
 * statuses, and the messages (and their expiry, in seconds) sent when a sale reaches a status.
 */
public class KitchenDroidConfiguration implements java.io.Serializable {
    private String configName;
    private boolean byProduct;
    private boolean confirmAction;
    private boolean showHeader;
    private boolean showOptions;
    private boolean showOperator;
    private boolean showNrBon;
    private boolean showTable;
    private Integer headerFontSize;
    private Integer optionsFontSize;
    private Integer productLineFontSize;
    private Integer pollingSeconds;
    private Integer alertMinutes;
    private Integer criticalMinutes;
    private Integer columns;
    private Integer minutesToAutoModify;
    private boolean oldestFirst;
    private String criticalColor;
    private String alertColor;
    private Integer productLineHeight;
    private Integer optionsLineHeight;
    private String headerTextColor;
    private String headerBgColor;
    private String headerFormat;
    private Map<KitchenDroidStatus, KitchenDroidStatus> stateMachine;
    private Map<KitchenDroidStatus, String> notifyPrefixes;
    private Map<KitchenDroidStatus, Long> notifyExpiry;
    private Vector<String> sectii = new Vector<String>();
    private Vector<String> locatii = new Vector<String>();
    private List<KitchenDroidStatus> readStatuses = new Vector<KitchenDroidStatus>();
    private List<KitchenDroidStatus> writeStatuses = new Vector<KitchenDroidStatus>();
    private Map<KitchenDroidStatus, ColorConfig> colorConf = new Hashtable<KitchenDroidStatus, ColorConfig>();

    public String getConfigName() {
        return configName;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }

    public boolean isByProduct() {
        return byProduct;
    }

    public void setByProduct(boolean byProduct) {
        this.byProduct = byProduct;
    }

    public boolean isConfirmAction() {
        return confirmAction;
    }

    public void setConfirmAction(boolean confirmAction) {
        this.confirmAction = confirmAction;
    }

    public boolean isShowHeader() {
        return showHeader;
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    public boolean isShowOptions() {
        return showOptions;
    }

    public void setShowOptions(boolean showOptions) {
        this.showOptions = showOptions;
    }

    public boolean isShowOperator() {
        return showOperator;
    }

    public void setShowOperator(boolean showOperator) {
        this.showOperator = showOperator;
    }

    public boolean isShowNrBon() {
        return showNrBon;
    }

    public void setShowNrBon(boolean showNrBon) {
        this.showNrBon = showNrBon;
    }

    public boolean isShowTable() {
        return showTable;
    }

    public void setShowTable(boolean showTable) {
        this.showTable = showTable;
    }

    public Integer getHeaderFontSize() {
        return headerFontSize;
    }

    public void setHeaderFontSize(Integer headerFontSize) {
        this.headerFontSize = headerFontSize;
    }

    public Integer getOptionsFontSize() {
        return optionsFontSize;
    }

    public void setOptionsFontSize(Integer optionsFontSize) {
        this.optionsFontSize = optionsFontSize;
    }

    public Integer getProductLineFontSize() {
        return productLineFontSize;
    }

    public void setProductLineFontSize(Integer productLineFontSize) {
        this.productLineFontSize = productLineFontSize;
    }

    public Integer getPollingSeconds() {
        return pollingSeconds;
    }

    public void setPollingSeconds(Integer pollingSeconds) {
        this.pollingSeconds = pollingSeconds;
    }

    public Integer getAlertMinutes() {
        return alertMinutes;
    }

    public void setAlertMinutes(Integer alertMinutes) {
        this.alertMinutes = alertMinutes;
    }

    public Integer getCriticalMinutes() {
        return criticalMinutes;
    }

    public void setCriticalMinutes(Integer criticalMinutes) {
        this.criticalMinutes = criticalMinutes;
    }

    public Integer getColumns() {
        return columns;
    }

    public void setColumns(Integer columns) {
        this.columns = columns;
    }

    public Integer getMinutesToAutoModify() {
        return minutesToAutoModify;
    }

    public void setMinutesToAutoModify(Integer minutesToAutoModify) {
        this.minutesToAutoModify = minutesToAutoModify;
    }

    public boolean isOldestFirst() {
        return oldestFirst;
    }

    public void setOldestFirst(boolean oldestFirst) {
        this.oldestFirst = oldestFirst;
    }

    public String getCriticalColor() {
        return criticalColor;
    }

    public void setCriticalColor(String criticalColor) {
        this.criticalColor = criticalColor;
    }

    public String getAlertColor() {
        return alertColor;
    }

    public void setAlertColor(String alertColor) {
        this.alertColor = alertColor;
    }

    public Integer getProductLineHeight() {
        return productLineHeight;
    }

    public void setProductLineHeight(Integer productLineHeight) {
        this.productLineHeight = productLineHeight;
    }

    public Integer getOptionsLineHeight() {
        return optionsLineHeight;
    }

    public void setOptionsLineHeight(Integer optionsLineHeight) {
        this.optionsLineHeight = optionsLineHeight;
    }

    public String getHeaderTextColor() {
        return headerTextColor;
    }

    public void setHeaderTextColor(String headerTextColor) {
        this.headerTextColor = headerTextColor;
    }

    public String getHeaderBgColor() {
        return headerBgColor;
    }

    public void setHeaderBgColor(String headerBgColor) {
        this.headerBgColor = headerBgColor;
    }

    public String getHeaderFormat() {
        return headerFormat;
    }

    public void setHeaderFormat(String headerFormat) {
        this.headerFormat = headerFormat;
    }

    public Map<KitchenDroidStatus, KitchenDroidStatus> getStateMachine() {
        return stateMachine;
    }

    public void setStateMachine(Map<KitchenDroidStatus, KitchenDroidStatus> stateMachine) {
        this.stateMachine = stateMachine;
    }

    public Map<KitchenDroidStatus, String> getNotifyPrefixes() {
        return notifyPrefixes;
    }

    public void setNotifyPrefixes(Map<KitchenDroidStatus, String> notifyPrefixes) {
        this.notifyPrefixes = notifyPrefixes;
    }

    public Map<KitchenDroidStatus, Long> getNotifyExpiry() {
        return notifyExpiry;
    }

    public void setNotifyExpiry(Map<KitchenDroidStatus, Long> notifyExpiry) {
        this.notifyExpiry = notifyExpiry;
    }

    public Vector<String> getSectii() {
        return sectii;
    }

    public void addSectie(String sectie) {
        sectii.add(sectie);
    }

    public Vector<String> getLocatii() {
        return locatii;
    }

    public void addLocatie(String locatie) {
        locatii.add(locatie);
    }

    public List<KitchenDroidStatus> getReadStatuses() {
        return readStatuses;
    }

    public void addReadStatus(KitchenDroidStatus status) {
        readStatuses.add(status);
    }

    public void addWriteStatus(KitchenDroidStatus status) {
        writeStatuses.add(status);
    }

    public void setColorConf(KitchenDroidStatus status, ColorConfig colorConfig) {
        colorConf.put(status, colorConfig);
    }
}
