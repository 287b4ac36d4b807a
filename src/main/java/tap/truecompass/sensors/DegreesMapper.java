package tap.truecompass.sensors;

/** Converts an angle in radians to degrees. */
final class DegreesMapper implements io.reactivex.c.e {
	/**
	 * Only used through this shared instance; the mapper keeps no state.
	 */
	static final io.reactivex.c.e<Float, Double> INSTANCE = new DegreesMapper();

	private DegreesMapper() {}

	@Override public Object a(Object o) {
		return Math.toDegrees((Float) o);
	}
}
