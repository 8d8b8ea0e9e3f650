/*
 * Client record prepared for SAGA import: code, analytic account, name, country, county, city,
 * fiscal code, VAT-payer flag and an existsInSaga marker. One constructor covers a client with a
 * fiscal code, another an indexed client without one but with a location. Ordering goes by code,
 * ignoring case, while equality and hashing use every field.
 */
package unnamed;

import java.util.Objects;

public final class SagaImportClient implements Comparable {
    String code;
    String analitic;
    String denumire;
    String countryCode;
    String judet;
    String oras;
    String cui;
    boolean platitorTva;
    boolean existsInSaga;
    
    public SagaImportClient(String code, String analitic, String denumire, String countryCode, String cui, boolean platitorTva) {
        // existsInSaga starts false. County and city start as empty strings rather than null,
        // which keeps fillClientRow's replace call from failing.
        this.existsInSaga = false;
        this.code = code;
        this.analitic = analitic;
        this.denumire = denumire;
        this.countryCode = countryCode;
        this.cui = cui;
        this.platitorTva = platitorTva;
        this.judet = "";
        this.oras = "";
    }
    
    /**
     * Builds a client with no fiscal code that is not a VAT payer. The index is appended to the
     * name, e.g. base "Client" with index 7 gives "Client 7".
     */
    public SagaImportClient(String code, String analitic, String denumireBase, String countryCode, int index, String judet, String oras) {
        this.platitorTva = false;
        this.existsInSaga = false;
        this.code = code;
        this.analitic = analitic;
        this.denumire = denumireBase + " " + String.valueOf(index);
        this.countryCode = countryCode;
        this.cui = "";
        this.judet = judet;
        this.oras = oras;
    }
    
    /**
     * Leaves every field at its default: null strings and false flags. compareTo on such an object
     * throws on the null code.
     */
    public SagaImportClient() {
    }
    
    @Override
    public final int compareTo(Object o) {
        // Compares codes ignoring case, e.g. "abc" and "ABC" give 0. Any other type, including
        // null, returns 1, so this client sorts after it.
        if (o instanceof SagaImportClient) {
            SagaImportClient other = (SagaImportClient) o;
            return this.code.compareToIgnoreCase(other.code);
        }
        return 1;
    }
    
    @Override
    public final String toString() {
        return "SagaImportClientiBean{" +
                "code='" + this.code + '\'' +
                ", analitic='" + this.analitic + '\'' +
                ", denumire='" + this.denumire + '\'' +
                ", countryCode='" + this.countryCode + '\'' +
                ", judet='" + this.judet + '\'' +
                ", oras='" + this.oras + '\'' +
                ", cui='" + this.cui + '\'' +
                ", platitorTVA=" + this.platitorTva +
                ", existsInSaga=" + this.existsInSaga +
                '}';
    }
    
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SagaImportClient that = (SagaImportClient) o;
        // Equality is case-sensitive and covers all fields. Clients with codes "abc" and "ABC"
        // therefore compare as 0 in compareTo yet are not equal.
        return this.platitorTva == that.platitorTva &&
                this.existsInSaga == that.existsInSaga &&
                Objects.equals(this.code, that.code) &&
                Objects.equals(this.analitic, that.analitic) &&
                Objects.equals(this.denumire, that.denumire) &&
                Objects.equals(this.countryCode, that.countryCode) &&
                Objects.equals(this.judet, that.judet) &&
                Objects.equals(this.oras, that.oras) &&
                Objects.equals(this.cui, that.cui);
    }
    
    @Override
    public final int hashCode() {
        return Objects.hash(this.code, this.analitic, this.denumire, this.countryCode, this.judet, this.oras, this.cui, this.platitorTva, this.existsInSaga);
    }
}
