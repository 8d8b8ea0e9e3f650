/*
 * Maps a VAT text and a product name to an output VAT code: matches() accepts a pair only when the
 * VAT text equals the configured one and the product name passes the configured regex, and
 * getOutVATCode() then gives the code to use.
 */
package ro.prinezo.ecr.noarch.socketreader;

import java.io.Serializable;
import java.util.regex.Pattern;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.NumberParser;

public class ProductAndPercentToVATCodeMapperBean implements Serializable, ProguardKeepMethods, ProguardKeepNames {

  private String inVATText;
  private String outVATCode;
  private String productNamePattern;
  private boolean caseSensitive;

  /**
   * Compiled lazily on the first call that passes the VAT check, then reused, so later changes to
   * the pattern or case flag are not picked up.
   */
  Pattern PATTERN_PRODUCT;

  /**
   * Converts the number to text first, e.g. 19 becomes "19" and is compared like any string.
   */
  public boolean matches(int vatText, String productName) {
    return matches(String.valueOf(vatText), productName);
  }

  /**
   * @param vatText - the VAT text to compare with {@link #inVATText}
   * @param productName - the product name
   * @return true if vatText equals {@link #inVATText} and productName matches
   * {@link #productNamePattern}
   */
  public boolean matches(String vatText, String productName) {
    // Both sides are trimmed, so " 19 " equals "19"; a null on either side throws
    // NullPointerException.
    if (!inVATText.trim().equals(vatText.trim())) {
      return false;
    }
    if (PATTERN_PRODUCT == null) {
      // When caseSensitive is false, the CASE_INSENSITIVE flag is added.
      if (caseSensitive) {
        PATTERN_PRODUCT = Pattern.compile(productNamePattern);
      } else {
        PATTERN_PRODUCT = Pattern.compile(productNamePattern, Pattern.CASE_INSENSITIVE);
      }
    }
    if (NumberParser.matches(PATTERN_PRODUCT, productName)) {
      return true;
    }
    return false;
  }

  public String getOutVATCode() {
    return outVATCode;
  }

  @Override
  public String toString() {
    return "ProductAndPercentToVATCodeMapperBean{" +
             "inVATText='" + inVATText + '\'' +
             ", outVATCode='" + outVATCode + '\'' +
             ", productNamePattern='" + productNamePattern + '\'' +
             ", caseSensitive=" + caseSensitive +
             '}';
  }

}
