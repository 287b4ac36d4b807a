/*
 * Adapts SensorDataMapper.toGpsStatus for map, turning each availability flag into OFF or ON; a
 * null flag throws on unboxing.
 */
package tap.truecompass.sensors;

final class GpsStatusFunction implements io.reactivex.functions.Function {
	private final SensorDataMapper mapper;

	static io.reactivex.functions.Function create(SensorDataMapper mapper) {
		return new GpsStatusFunction(mapper);
	}

	private GpsStatusFunction(SensorDataMapper mapper) {
		this.mapper = mapper;
	}

	@Override public Object apply(Object o) {
		return mapper.toGpsStatus((Boolean) o);
	}
}
