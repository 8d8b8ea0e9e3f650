/*
 * Gives the same text as WarehouseCodeBuilder: the configured warehouse account pattern with
 * #{codmagazie} filled by the warehouse code, ignoring the other arguments and adding no errors.
 */
package unnamed;

import java.util.Vector;

import net.andreinc.aleph.AlephFormatter;

import ro.ixsanix.stocks.Stock;

final class WarehouseCodeBuilderAlt implements DescriptionBuilder {

  WarehouseCodeBuilderAlt(SagaConsumptionExporter consumptionExporter) {
  }

  @Override
  public String buildDescription(Vector<String> errors,
                                 ArticleInfo p,
                                 Stock stock,
                                 boolean goods,
                                 int semnCategorie) {

    return AlephFormatter.str(AppSettings2.getInstance().warehouseAccountPattern)
      .arg("codmagazie", p.code)
      .fmt();
  }
}
