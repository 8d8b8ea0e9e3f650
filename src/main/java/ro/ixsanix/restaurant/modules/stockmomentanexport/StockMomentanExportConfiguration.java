/*
 * Holds the settings for uploading current stock to a backend, filled by Gson from the JSON file
 * via the no-argument constructor and the field names. Field initializers supply defaults for
 * absent keys: 3 decimals, a 5000 ms start delay, 90000 ms between requests, an empty store list
 * and postAsApplicationJson false.
 */
package ro.ixsanix.restaurant.modules.stockmomentanexport;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

/**
 * Class to hold configuration data for exporting actual stock to backend
 * 
 */

public class StockMomentanExportConfiguration implements Serializable,
    ProguardKeepMethods, ProguardKeepNames {

  /**
   * No default; it stays null when the JSON omits it.
   */
  private String stockMomentanUploadURL;
  /**
   * No initializer, so it is 0 when absent.
   */
  private int stockMomentanChunkSize;
  
  /**
   * The default 3 applies only when the JSON lacks this key; an explicit value replaces it.
   */
  private int stockMomentanDecimals = 3;
  
  private String stockMomentanDateFormat;
  /**
   * Stays null unless the JSON supplies it.
   */
  private Map<String, String> requestProperties;
  /**
   * 5000 ms is 5 seconds.
   */
  private int delayedStartMillis = 5000;
  /**
   * 90000 ms is 90 seconds.
   */
  private long millisBetweenRequests = 90000L;
  /**
   * Starts as an empty Vector. A magazii array in the JSON replaces it with Gson's own list, and
   * an explicit null replaces it with null.
   */
  private List<String> magazii = new Vector();
  /**
   * Has a getter but no setter, so only the JSON or this default sets it.
   */
  private boolean postAsApplicationJson = false;

  public StockMomentanExportConfiguration() {
  }

  public String getStockMomentanUploadURL() {
    return stockMomentanUploadURL;
  }

  public void setStockMomentanUploadURL(String stockMomentanUploadURL) {
    this.stockMomentanUploadURL = stockMomentanUploadURL;
  }

  public int getStockMomentanChunkSize() {
    return stockMomentanChunkSize;
  }

  public void setStockMomentanChunkSize(int stockMomentanChunkSize) {
    this.stockMomentanChunkSize = stockMomentanChunkSize;
  }

  public int getStockMomentanDecimals() {
    return stockMomentanDecimals;
  }

  public void setStockMomentanDecimals(int stockMomentanDecimals) {
    this.stockMomentanDecimals = stockMomentanDecimals;
  }

  public String getStockMomentanDateFormat() {
    return stockMomentanDateFormat;
  }

  public void setStockMomentanDateFormat(String stockMomentanDateFormat) {
    this.stockMomentanDateFormat = stockMomentanDateFormat;
  }

  public Map<String, String> getRequestProperties() {
    return requestProperties;
  }

  public void setRequestProperties(Map<String, String> requestProperties) {
    this.requestProperties = requestProperties;
  }

  public int getDelayedStartMillis() {
    return delayedStartMillis;
  }

  public void setDelayedStartMillis(int delayedStartMillis) {
    this.delayedStartMillis = delayedStartMillis;
  }

  public long getMillisBetweenRequests() {
    return millisBetweenRequests;
  }

  public void setMillisBetweenRequests(long millisBetweenRequests) {
    this.millisBetweenRequests = millisBetweenRequests;
  }

  public List<String> getMagazii() {
    return magazii;
  }

  public void setMagazii(List<String> magazii) {
    this.magazii = magazii;
  }

  public boolean isPostAsApplicationJson() {
    return postAsApplicationJson;
  }

}
