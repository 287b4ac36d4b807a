/*
 * Turns raw sensor packages into display values: an azimuth in radians becomes a whole compass
 * degree, a location becomes formatted text, and an availability flag becomes a status code. Error
 * packages keep their exception and skip formatting. Distances follow the measure unit read from
 * MeasureCounter on each call, and labels come from string resources.
 */
package tap.truecompass.sensors;

import android.content.Context;
import android.content.res.Resources;
import android.location.Location;

import io.reactivex.Observable;

import java.math.RoundingMode;
import java.text.DecimalFormat;

import javax.inject.Inject;

import tap.truecompass.R;
import tap.truecompass.data.MeasureCounter;
import tap.truecompass.models.DataPackage;
import tap.truecompass.models.GpsData;
import tap.truecompass.models.GpsStatus;

public class SensorDataMapper {
	//region FIELDS
	private final float feetPerMeter = 3.28084f;

  private final Resources resources;
  private final MeasureCounter unitSettings;
  //endregion

  //region CONSTRUCTOR
  @Inject
  public SensorDataMapper(Context context, MeasureCounter unitSettings) {
    this.resources = context.getResources();
    this.unitSettings = unitSettings;
  }
	//endregion

	//region PUBLIC
  public Observable<DataPackage<Integer>> mapAzimuth(DataPackage<Float> dp){
    // Example: -0.5 rad is -28.65 degrees, which rounds to -29 and shifts to 331; a successful
    // result is a one-item stream.
    if(dp.isSuccess()) {
      return Observable
              .just(dp.getData())
              .doOnNext(azimuth -> timber.log.Timber.d("Azimuth/ %s", azimuth))
              .map(DegreesMapper.INSTANCE)
              .map(degrees -> (int) Math.round(degrees))
              .map(integer -> integer < 0 ? integer + 360 : integer)
              .map(DataPackage::new);
    }else{
      return Observable.just(new DataPackage<>(dp.getThrowable()));
    }
  }
  public DataPackage<GpsData> mapLocation(DataPackage<Location> dp){
    if(dp.isSuccess()){
			Location location = dp.getData();
      String coords = formatCoordinates(location);
      // Up to six decimals, rounded toward positive infinity, so 12.3456781 gives 12.345679 and
      // -12.3456789 gives -12.345678; separators follow the default locale.
      DecimalFormat df = new DecimalFormat("#.######");
      df.setRoundingMode(RoundingMode.CEILING);

			String lat = df.format(location.getLatitude());
			String lng = df.format(location.getLongitude());
			String accuracy = formatDistance(location.getAccuracy());
			// Altitude stays null when the fix has none, unlike accuracy, which is formatted every
			// time.
			String altitude = location.hasAltitude() ? formatDistance(location.getAltitude()) : null;

      return new DataPackage<>(GpsData.create(coords, lat, lng, accuracy, altitude));
    }else{
      return new DataPackage<>(dp.getThrowable());
    }
  }

  /**
   * SEARCHING is never returned here.
   */
  public int toGpsStatus(boolean available){
    return available
            ? GpsStatus.ON
            : GpsStatus.OFF;
  }
  //endregion


	//region PRIVATE
	private String formatDistance(double meters){
		DecimalFormat df = new DecimalFormat("#.##");
		df.setRoundingMode(RoundingMode.CEILING);

		String stringDistance;
    double distance;

		// Unit 0 means meters and any other value converts to feet, so 10 m becomes 32.8084 and is
		// shown as 32.81 after rounding up.
		if(unitSettings.getMeasureUnit() == 0){
			stringDistance = resources.getString(R.string.meter);
      distance = meters;
    }else{
      stringDistance = resources.getString(R.string.foot);
      distance = (meters) * feetPerMeter;
		}

		return df.format(distance) + " " + stringDistance;
  }

  private String formatCoordinates(Location location){
    return formatCoordinate(location.getLatitude(), 0)
            + " "
            + formatCoordinate(location.getLongitude(), 1);
  }

  /**
   * typeOfCoordinate 0 is latitude and 1 is longitude; for example -33.5 gives 33, 30 and 0 as
   * degrees, minutes and seconds, followed by the south label.
   */
  private String formatCoordinate(double coord, int typeOfCoordinate){
    // the sign is shown by the cardinal direction, so the number itself stays positive; half a
    // second is added (up to 180 degrees at most) so that cutting the seconds below rounds them
    String sexagesimal = Location.convert(Math.min(Math.abs(coord) + 0.5 / 3600, 180), Location.FORMAT_SECONDS);

    int firstColon = sexagesimal.indexOf(':');
    int lastColon = sexagesimal.lastIndexOf(':');
    // Degrees and minutes are cut at the colons that Location.convert places between its fields.
    String sDegrees = sexagesimal.substring(0, firstColon)      + resources.getString(R.string.degree);
    String sMinutes = sexagesimal.substring(firstColon + 1, lastColon) + resources.getString(R.string.min);

    // Cuts the half second added above, so 12.46789 seconds are shown as 12 and 59.5 or more
    // carry into the minutes (and degrees) that the conversion gave.
    float lastPart = Float.valueOf(sexagesimal.substring(lastColon +1));
    String sSeconds = String.valueOf((int) lastPart) + resources.getString(R.string.sec);

    return sDegrees
            + sMinutes
            + sSeconds
            + " "
            + cardinalDirection(coord, typeOfCoordinate);
  }

  private String cardinalDirection(double coord, int typeOfCoordinate){
    // Zero counts as north or east.
    return typeOfCoordinate == 0
            ?(coord >= 0
            ? resources.getString(R.string.north)
            : resources.getString(R.string.south))
            :(coord >= 0
            ? resources.getString(R.string.east)
            : resources.getString(R.string.west));
  }
  //endregion
}
