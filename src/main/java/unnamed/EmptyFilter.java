package unnamed;

/**
 * filter that matches no id
 *
 */
final class EmptyFilter implements IdFilter {
	
	/**
	 * Neither accepts nor rejects any id.
	 */
	@Override
	public final boolean acceptsId(final int id) {
		return false;
	}

	@Override
	public final boolean rejectsId(final int id) {
		return false;
	}

}
