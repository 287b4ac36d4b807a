package tap.truecompass.sensors;

/** Converts an angle in radians to degrees. */
final class DegreesMapper implements io.reactivex.functions.Function {
	/**
	 * Only used through this shared instance; the mapper keeps no state.
	 */
	static final io.reactivex.functions.Function<Float, Double> INSTANCE = new DegreesMapper();

	private DegreesMapper() {}

	@Override public Object apply(Object o) {
		return Math.toDegrees((Float) o);
	}
}
