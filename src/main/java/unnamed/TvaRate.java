package unnamed;

import java.util.Date;

/**
 * inregistrare cota tva 
 */
public final class TvaRate extends VatRate implements Identifiable2
{
	
	/** valoarea cotei */
	public double value;
	
	/** numele cotei */
	public String name;
	
	/** data */
	public Date date;
	
	/**
	 * inregistrare cota tva 
     * @param id1 id cota
     * @param value1 valoarea cotei
     * @param name1 numele cotei
     */
    public TvaRate(int id1,double value1,String name1)
	{
		id = id1;
		value = value1;
		rate = value1;
		name = name1;
	}

    /**
     * Cheia unica formata din numele clasei si id
     */
    @Override
    public final String getUniqueKey()
    {
        // Class name plus id, e.g. id 5 gives "unnamed.TvaRate_5"; unique only among saved rows,
        // since new rates use -1.
        return getClass().getCanonicalName()+"_"+id;
    }

    /**
     * Formateaza valoarea cotei prin rotunjire
     * 
     */
    @Override
    public final String toString()
    {
        // The rate is rounded, then formatted to two decimals for display.
        return AppUtils.formatTwoDecimalsNoTrunc(MathUtils.roundValue(value));
    }

    /**
     * Verifica daca doua cote tva sunt echivalente (au id-ul egal)
     * 
     * @param m instanta pentru comparatie
     * @return true, daca cele doua cote au acelasi id
     */
    @Override
    public final boolean equals(Object m)
    {
        boolean rez2 = false;
        if(!(m instanceof TvaRate))
        {
            return false;
        }

        // Only the id is compared; two rates with different values but the same id are equal.
        if(((TvaRate)m).id==this.id)
        {
            rez2 = true;
        }
        return rez2;
    }

    /**
     * codul generat este unic pentru fiecare instanta  (id)
     * 
     */
    @Override
    public final int hashCode()
    {
        // Consistent with equals, which also uses only the id.
        return id;
    }
}
