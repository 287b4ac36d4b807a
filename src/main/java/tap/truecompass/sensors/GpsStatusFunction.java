package tap.truecompass.sensors;

/**
 * Maps the availability flag to GpsStatus.ON or OFF; SEARCHING is never produced.
 */
final class GpsStatusFunction implements io.reactivex.c.e {
	private final SensorDataMapper mapper;

	static io.reactivex.c.e create(SensorDataMapper mapper) {
		return new GpsStatusFunction(mapper);
	}

	private GpsStatusFunction(SensorDataMapper mapper) {
		this.mapper = mapper;
	}

	@Override public Object a(Object o) {
		// Unboxing fails with an exception if the upstream emits a null Boolean.
		return mapper.toGpsStatus((Boolean) o);
	}
}
