/*
 * Immutable set of already formatted location strings for display, built only through the static
 * factories because the constructor is private. createEmpty and createFetching fill the unknown
 * fields with a dash, while coordinates or altitude may be null.
 */
package tap.truecompass.models;

public class GpsData {
  //region FIELDS
	private static final String NO_DATA = "-";

  /**
   * Null in the empty state; otherwise the combined degrees, minutes and seconds text given by the
   * caller.
   */
  private final String coords;
  private final String latitude;
  private final String longitude;
	private final String horizontalAccuracy;
  /**
   * May be null when no altitude is known, and is null in both placeholder states.
   */
  private final String altitude;
  //endregion

	//region begin factory methods
	public static GpsData create(String coords, String latitude,
                               String longitude, String accuracy, String altitude) {
		return new GpsData(coords, latitude, longitude, accuracy, altitude);
	}
	public static GpsData createEmpty() {
		return new GpsData(null, NO_DATA, NO_DATA, NO_DATA, null);
	}
	public static GpsData createFetching(String coords) {
		return create(coords, NO_DATA, NO_DATA, NO_DATA, null);
  }
	//endregion

	private GpsData(String coords,
                  String latitude,
                  String longitude,
                  String accuracy,
                  String altitude) {
		this.coords = coords;
		this.latitude = latitude;
    this.longitude = longitude;
		this.horizontalAccuracy = accuracy;
    this.altitude = altitude;
  }

	//region GETTERS
	public String getCoords() {
		return coords;
  }

	public String getLatitude() {
		return latitude;
  }

	public String getLongitude() {
    return longitude;
  }

	public String getHorizontalAccuracy() {
		return horizontalAccuracy;
	}

  public String getAltitude() {
    return altitude;
  }
	//endregion
}
