/*
 * Integer codes for GPS state; SensorDataMapper produces only OFF and ON.
 */
package tap.truecompass.models;

public class GpsStatus {
  public static final int OFF = 0;
  public static final int SEARCHING = 1;
  public static final int ON = 2;
}
