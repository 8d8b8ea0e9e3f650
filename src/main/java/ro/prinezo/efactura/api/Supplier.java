package ro.prinezo.efactura.api;

import java.util.List;

/**
 * The seller of an e-invoice: its party details and its bank accounts.
 */
public class Supplier {
    private Party party;
    private List<Iban> accounts;

    public static SupplierBuilder builder() {
        return new SupplierBuilder();
    }

    public Party getParty() {
        return party;
    }

    public static class SupplierBuilder {
        private final Supplier result = new Supplier();

        public SupplierBuilder setParty(Party party) {
            result.party = party;
            return this;
        }

        public SupplierBuilder setAccounts(List<Iban> accounts) {
            result.accounts = accounts;
            return this;
        }

        public Supplier build() {
            return result;
        }
    }
}
