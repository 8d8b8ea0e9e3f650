/*
 * Builds the consumption-account text of an export row. It loads the stock's article type from the
 * registry and starts from the type's category. It then appends either the warehouse goods account
 * and the passed number, or the warehouse raw-material account. Validation messages are added to
 * the error list along the way.
 */
package unnamed;

import java.util.Vector;

import ro.ixsanix.stocks.Stock;
import ro.ixsanix.stocks.TIP_STOCK_DEVER;

final class ConsumeAccountBuilder
  implements DescriptionBuilder {

  ConsumeAccountBuilder(SagaConsumptionExporter consumptionExporter) {
  }

  @Override
  public String buildDescription(Vector<String> errors,
                                 ArticleInfo p,
                                 Stock stock,
                                 boolean goods,
                                 int semnCategorie) {

    int idTipArticol = stock.getIdTipArticol();
    ArticleType articleType =
      (ArticleType) HandlerRegistry.getInstance().loadObject(RegistryKey.TIP_ARTICOL, idTipArticol);

    final String tipArticolCrr = articleType.category;

    // Checks only report, so the text is built even when an account is missing and callers must
    // look at the error list.
    ValidationHelper.checkConsumeAccount(errors, articleType);
    String result = tipArticolCrr + ".";

    if (goods) {
      ValidationHelper.checkGoodsAccount(errors, p);
      result += p.unit + "." + semnCategorie;

      ValidationHelper
        .checkStockTypes(
          errors,
          articleType,
          new TIP_STOCK_DEVER[]{TIP_STOCK_DEVER.MARFA},
          stock.getLabel());
    } else {
      ValidationHelper.checkRawMaterialAccount(errors, p);
      result += p.code;

      ValidationHelper
        .checkStockTypes(
          errors,
          articleType,
          new TIP_STOCK_DEVER[]{TIP_STOCK_DEVER.MATERIE_PRIMA},
          stock.getLabel());

    }

    return result;
  }
}
