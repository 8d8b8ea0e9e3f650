/*
 * Holds one client's identity, card code, available discount, per-key balances and tax component
 * values. Equality and hashing use only the id, personal-record id, name and cas code, so two
 * beans differing only in card, discount, balances or tax values compare equal and hash alike.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Map;
import java.util.Objects;

import ro.ixsanix.restaurant.base.ImpozitComponents;

public final class ClientBean {
    public Integer clientId;
    public Integer idPF;
    public String clientName;
    public String casCode;
    String cardCode;
    public double availableDiscount;
    /**
     * Hashtable rejects null keys, so putBalance(null, ...) throws NullPointerException.
     * getBalance returns null for a key never put, which callers must check before unboxing.
     */
    private Hashtable<String, Double> balances = new Hashtable<>();
    public Map<ImpozitComponents, Double> impozitValues;

    public ClientBean() {
    }

    public final void putBalance(String key, double value) {
        balances.put(key, value);
    }

    public final Double getBalance(String key) {
        return balances.get(key);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ClientBean that = (ClientBean) o;
        // Objects.equals treats two null fields as equal.
        return Objects.equals(clientId, that.clientId) && Objects.equals(idPF, that.idPF) && Objects.equals(clientName, that.clientName) && Objects.equals(casCode, that.casCode);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(clientId, idPF, clientName, casCode);
    }

    @Override
    public final String toString() {
        return "ClientBean{" +
                "clientId=" + clientId +
                ", idPF=" + idPF +
                ", clientName='" + clientName + '\'' +
                ", casCode='" + casCode + '\'' +
                ", cardCode='" + cardCode + '\'' +
                ", availableDiscountBeforeNota=" + availableDiscount +
                ", solduri=" + balances +
                ", impozitValues=" + impozitValues +
                '}';
    }
}
