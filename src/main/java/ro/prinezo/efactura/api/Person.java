package ro.prinezo.efactura.api;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A private person named on an e-invoice: last name, first name and CNP.
 */
@Data
@Builder(setterPrefix = "set")
@NoArgsConstructor
@AllArgsConstructor
public class Person {
    private String nume;
    private String prenume;
    private String cnp;
}
