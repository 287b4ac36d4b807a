package tap.truecompass.sensors;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import tap.truecompass.sensing.LocationTracker;
import tap.truecompass.sensing.OrientationSensor;
import tap.truecompass.models.DataPackage;
import tap.truecompass.models.GpsData;

public class SensorRepository {
  //region FIELDS
	private final SensorDataMapper mapper;

	private final OrientationSensor compassSensor;
	private final LocationTracker locationSensor;

  /**
   * Starts at 0, so the first reading more than 3 degrees from north passes the filter and becomes
   * the new reference.
   */
  private int lastDegrees = 0;
  //endregion

	@Inject
	public SensorRepository(OrientationSensor compassSensor,
                          LocationTracker locationSensor,
                          SensorDataMapper mapper) {

    this.compassSensor = compassSensor;
		this.locationSensor = locationSensor;
		this.mapper = mapper;

    init();
	}

	private void init(){
	}

	public Observable<DataPackage<Integer>> observeAzimuth(){
		return compassSensor
						.stream()
            .throttleFirst(33, TimeUnit.MILLISECONDS)
						.flatMap(AzimuthFunction.create(mapper))
            .filter(this::hasMoved);
	}

  // true once the azimuth has moved by more than 3 degrees since the last emitted value
  private boolean hasMoved(DataPackage<Integer> dp){
    // Error packages always pass so failures reach subscribers; a change of exactly 3 degrees
    // is filtered out as jitter.
    boolean res = !dp.isSuccess() || Math.abs(dp.getData() - lastDegrees) > 3;
    // The reference moves only on a jump, so slow drift below 4 degrees never updates it.
    if(res && dp.isSuccess()){
      lastDegrees = dp.getData();
    }
    return res;
  }

  public Observable<Integer> observeAccuracy(int type){
    return compassSensor.accuracyStream(type);
  }

	public Observable<DataPackage<GpsData>> observeLocation(){
		return locationSensor
						.stream()
						.map(GpsFunction.create(mapper));
	}

	public Observable<Integer> observeGpsStatus(){
		return locationSensor
						.availabilityStream()
						.map(GpsStatusFunction.create(mapper));
	}

	public Observable<Integer> observeMagneticField(){
		// Throttled to 66 ms, half the rate of observeAzimuth, without mapping or filtering.
		return compassSensor.magnitudeStream().throttleFirst(66, TimeUnit.MILLISECONDS);
	}

	public void startLocation(){
		locationSensor.start();
	}

	// Releases the sensors and the location updates for good, once their screen is gone.
	public void release(){
		compassSensor.unregisterSensors();
		locationSensor.stop();
	}
}
