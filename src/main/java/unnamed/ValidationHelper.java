/*
 * Static checks that add a message to the given error vector when an article type or warehouse
 * lacks an account, or when an article type's stock type is unset or outside an allowed set. Each
 * map remembers the codes already reported for the life of the class, and nothing clears them. As
 * a result each message appears once per code per process, across calls and exports. listToArray
 * copies a list into an array.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Collectors;

import ro.ixsanix.stocks.TIP_STOCK_DEVER;
import ro.prinezo.utils.noarch.Validators;

public final class ValidationHelper {

  private static Map<String, String> creditAccountReported = new HashMap<>();
  private static Map<String, String> debitAccountReported = new HashMap<>();
  private static Map<String, String> consumeAccountReported = new HashMap<>();
  private static Map<String, String> stockTypeMissingReported = new HashMap<>();
  private static Map<String, String> stockTypeMismatchReported = new HashMap<>();
  private static Map<String, String> goodsAccountReported = new HashMap<>();
  private static Map<String, String> rawMaterialAccountReported = new HashMap<>();

  public static void checkStockTypes(Vector<String> errors, ArticleType articleType, TIP_STOCK_DEVER[] deviceTypes, String stockName) {
    String articleTypeCode = articleType.label;
    // For an unset type, the first call adds the missing message and returns. On later calls the
    // missing entry exists, so control falls to the mismatch check, which adds one mismatch
    // message unless NESETAT is in the allowed list.
    if (articleType.deviceType == TIP_STOCK_DEVER.NESETAT && stockTypeMissingReported.get(articleTypeCode) == null) {
      errors.add("TIP_STOCK_DEVER LIPSA PT TIP ARTICOL " + articleTypeCode);
      stockTypeMissingReported.put(articleTypeCode, "");
      return;
    }
    // Mismatches are keyed by article type code alone, so a type reported against one allowed list
    // is not reported against another.
    if (stockTypeMismatchReported.get(articleTypeCode) == null) {
      boolean ok = false;
      for (int i = 0; i < deviceTypes.length; i++) {
        if (deviceTypes[i] == articleType.deviceType) {
          ok = true;
          break;
        }
      }
      if (!ok) {
        // Example: an allowed list of MARFA and MATERIE_PRIMA reads MARFA,MATERIE_PRIMA.
        String labels = Arrays.stream(deviceTypes).map(Enum::name).collect(Collectors.joining(","));
        errors.add("Stocul "+stockName+" ar trebuie sa fie unul din [ " + labels + " ] dar are TIP ARTICOL de tip " + articleTypeCode);
        stockTypeMismatchReported.put(articleTypeCode, "");
      }
    }
  }

  public static void checkCreditAccount(Vector<String> errors, ArticleType articleType) {
    String articleTypeCode = articleType.label;
    // The credit check reads the type's name, the debit check its unit and the consume check its
    // category, each keyed by the type's label.
    if (!Validators.correctString(articleType.name))
      if (creditAccountReported.get(articleTypeCode) == null) {
        errors.add("CONT CREDIT NECOMPLETAT PT TIP ARTICOL " + articleTypeCode);
        creditAccountReported.put(articleTypeCode, "");
      }
  }

  public static void checkDebitAccount(Vector<String> errors, ArticleType articleType) {
    final String articleTypeCode = articleType.label;
    if (!Validators.correctString(articleType.unit))
      if (debitAccountReported.get(articleTypeCode) == null) {
        errors.add("CONT DEBIT NECOMPLETAT PT TIP ARTICOL " + articleTypeCode);
        debitAccountReported.put(articleTypeCode, "");
      }
  }

  public static void checkConsumeAccount(Vector<String> errors, ArticleType articleType) {
    final String articleTypeCode = articleType.label;
    if (!Validators.correctString(articleType.category))
      if (consumeAccountReported.get(articleTypeCode) == null) {
        errors.add("CONT CONSUM NECOMPLETAT PT TIP ARTICOL " + articleTypeCode);
        consumeAccountReported.put(articleTypeCode, "");
      }
  }

  public static void checkGoodsAccount(Vector<String> errors, ArticleInfo magazie) {
    // Warehouse checks are keyed by warehouse name; goods reads unit and raw material reads code,
    // so warehouses sharing a name report once.
    String magazieCode = magazie.name;
    if (!Validators.correctString(magazie.unit))
      if (goodsAccountReported.get(magazieCode) == null) {
        errors.add("CONT MARFURI NECOMPLETAT PT MAGAZIA " + magazieCode);
        goodsAccountReported.put(magazieCode, "");
      }
  }

  public static void checkRawMaterialAccount(Vector<String> errors, ArticleInfo magazie) {
    String magazieCode = magazie.name;
    if (!Validators.correctString(magazie.code))
      if (rawMaterialAccountReported.get(magazieCode) == null) {
        errors.add("CONT MATERII PRIME NECOMPLETAT PT MAGAZIA " + magazieCode);
        rawMaterialAccountReported.put(magazieCode, "");
      }
  }

  public static DbfField[] listToArray(List<DbfField> senzIntarziere) {
    // Copies in list order; an empty list gives an empty array.
    DbfField[] result = new DbfField[senzIntarziere.size()];
    for (int i = 0; i < senzIntarziere.size(); i++)
      result[i] = senzIntarziere.get(i);
    return result;
  }
}
