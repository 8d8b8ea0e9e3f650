/*
 * A raw Comparator whose whole result comes from the static compareProductsByName helper.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.util.Comparator;

/**
 * Sortare pe baza numelui produsului
 */
public final class ProductNameComparator4 implements Comparator
{
	@Override
	public final int compare(Object a, Object b)
	{
		return LoggerFactory$1.compareProductsByName(a,b);
	}



}
