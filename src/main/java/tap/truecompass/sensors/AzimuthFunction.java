/*
 * Adapts SensorDataMapper.mapAzimuth to an RxJava function for flatMap; create hands out the raw
 * type as the typed form, so the input cast is unchecked.
 */
package tap.truecompass.sensors;

import tap.truecompass.models.DataPackage;

final class AzimuthFunction implements io.reactivex.functions.Function {
	private final SensorDataMapper mapper;

	static io.reactivex.functions.Function<DataPackage<Float>, io.reactivex.Observable<DataPackage<Integer>>> create(SensorDataMapper mapper) {
		return new AzimuthFunction(mapper);
	}

	private AzimuthFunction(SensorDataMapper mapper) {
		this.mapper = mapper;
	}

	@Override public Object apply(Object o) {
		return mapper.mapAzimuth((DataPackage<Float>) o);
	}
}
