package ro.prinezo.odf.microservices.stocks;

import java.time.LocalDateTime;
import java.util.List;

import ro.prinezo.odf.gearbox.common.ODFId;

/**
 * A stock settlement event sent to the stocks service: the stock of one product in each store at
 * the event date, for a venue.
 */
public class StockSettlementEventRequestDDD {
    private LocalDateTime eventDate;
    private ODFId productId;
    private ODFId venueId;
    private List<StockInfoItemDDD> stockInStores;

    public static StockSettlementEventRequestDDDBuilder builder() {
        return new StockSettlementEventRequestDDDBuilder();
    }

    public LocalDateTime getEventDate() {
        return eventDate;
    }

    public ODFId getProductId() {
        return productId;
    }

    public ODFId getVenueId() {
        return venueId;
    }

    public List<StockInfoItemDDD> getStockInStores() {
        return stockInStores;
    }

    public static class StockSettlementEventRequestDDDBuilder {
        private final StockSettlementEventRequestDDD result = new StockSettlementEventRequestDDD();

        public StockSettlementEventRequestDDDBuilder setEventDate(LocalDateTime eventDate) {
            result.eventDate = eventDate;
            return this;
        }

        public StockSettlementEventRequestDDDBuilder setProductId(ODFId productId) {
            result.productId = productId;
            return this;
        }

        public StockSettlementEventRequestDDDBuilder setVenueId(ODFId venueId) {
            result.venueId = venueId;
            return this;
        }

        public StockSettlementEventRequestDDDBuilder setStockInStores(List<StockInfoItemDDD> stockInStores) {
            result.stockInStores = stockInStores;
            return this;
        }

        public StockSettlementEventRequestDDD build() {
            return result;
        }
    }
}
