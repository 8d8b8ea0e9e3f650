/*
 * Lists the ways an internal transfer or delivery note can be printed, each constant holding a
 * display label. toString returns the label, so lists and combo boxes show readable text. getAll
 * returns every constant, or only those whose names appear in a comma-separated filter, always in
 * declaration order.
 */
package ro.ixsanix.utils;

import java.util.Vector;

import ro.prinezo.utils.noarch.Validators;

import unnamed.StringUtils;

public enum TIP_TRANSFER_PRINT
{
    TRANSFER_INTERN_FARA_PRINT("Transfer intern fara tiparire"), 
    TRANSFER_INTERN_PRINT_PRET_ACZ("Bon Transfer intern la pret achizitie"),
    TRANSFER_INTERN_PRINT_PRET_VZ("Bon Transfer intern la pret vanzare"),
    TRANSFER_INTERN_PRINT_PRET_ACZ_VZ("Bon Transfer intern la pret achizitie si vanzare"),
    AVIZ_INTERN_PRET_ACZ("Aviz Intern la pret achizitie"),
    AVIZ_INTERN_PRET_VZ("Aviz Intern la pret vanzare"),
    AVIZ_EXTERN_PRET_VZ("Aviz Extern la pret vanzare");
    
    String userLabel;
    
    TIP_TRANSFER_PRINT(String aLabel)
    {
        userLabel = aLabel;
    }
    
    public final String getUserLabel()
    {
        return userLabel;
    }
    
    @Override
    public final String toString()
    {
        return userLabel;
    }
    
    /**
     * For example, "AVIZ_EXTERN_PRET_VZ,TRANSFER_INTERN_FARA_PRINT" yields
     * TRANSFER_INTERN_FARA_PRINT and then AVIZ_EXTERN_PRET_VZ. Constant names are compared with
     * the pieces from StringUtils.splitSorted, unknown names are ignored, and a filter rejected by
     * Validators.correctString returns all values.
     */
    public static Vector<TIP_TRANSFER_PRINT> getAll(String filters)
    {
        if (Validators.correctString(filters)) {
            Vector<TIP_TRANSFER_PRINT> retvec = new Vector<TIP_TRANSFER_PRINT>();
            Vector<String> filterMe = StringUtils.splitSorted(filters, ',');
            for (TIP_TRANSFER_PRINT val : values()) {
                if (filterMe.contains(val.name())) {
                    retvec.add(val);
                }
            }
            return retvec;
        } else {
            Vector<TIP_TRANSFER_PRINT> retvec = new Vector<TIP_TRANSFER_PRINT>();
            for (TIP_TRANSFER_PRINT val : values()) {
                retvec.add(val);
            }
            return retvec;
        }
    }
}
