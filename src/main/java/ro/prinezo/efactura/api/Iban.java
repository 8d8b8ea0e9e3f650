package ro.prinezo.efactura.api;

/**
 * A bank account of an e-invoice party: the IBAN and the name of its bank.
 */
public class Iban {
    private String iban;
    private String bank;

    public static IbanBuilder builder() {
        return new IbanBuilder();
    }

    public String getIban() {
        return iban;
    }

    public String getBank() {
        return bank;
    }

    public static class IbanBuilder {
        private final Iban result = new Iban();

        public IbanBuilder setIban(String iban) {
            result.iban = iban;
            return this;
        }

        public IbanBuilder setBank(String bank) {
            result.bank = bank;
            return this;
        }

        public Iban build() {
            return result;
        }
    }
}
