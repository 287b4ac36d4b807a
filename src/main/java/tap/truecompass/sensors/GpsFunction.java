/*
 * Adapts SensorDataMapper.mapLocation to an RxJava function for map; create returns the raw type,
 * so the compiler does not check element types.
 */
package tap.truecompass.sensors;

import android.location.Location;

import tap.truecompass.models.DataPackage;

final class GpsFunction implements io.reactivex.functions.Function {
	private final SensorDataMapper mapper;

	static io.reactivex.functions.Function create(SensorDataMapper mapper) {
		return new GpsFunction(mapper);
	}

	private GpsFunction(SensorDataMapper mapper) {
		this.mapper = mapper;
	}

	@Override public Object apply(Object o) {
		return mapper.mapLocation((DataPackage<Location>) o);
	}
}
