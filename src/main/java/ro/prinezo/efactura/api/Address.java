package ro.prinezo.efactura.api;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The postal address of an e-invoice party.
 */
@Data
@Builder(setterPrefix = "set")
@NoArgsConstructor
@AllArgsConstructor
public class Address {
    private String street;
    private String city;
    private String countyCode;
    private String countryCode;
}
