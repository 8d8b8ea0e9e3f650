package ro.prinezo.efactura.api;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A contact of an e-invoice party: name, phone and e-mail.
 */
@Data
@Builder(setterPrefix = "set")
@NoArgsConstructor
@AllArgsConstructor
public class Contact {
    private String name;
    private String phone;
    private String email;
}
