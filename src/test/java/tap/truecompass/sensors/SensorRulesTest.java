/*
 * Tests the code under the compass and data pages. DirectionFormatter maps degrees to eight
 * compass names. SensorDataMapper turns a Location into GpsData strings and an azimuth in radians
 * into whole degrees. SensorRepository's azimuth stream is checked on an RxJava TestScheduler that
 * replaces the computation scheduler. The mapper reads its unit from the same MeasureCounter as
 * the tests, so a test that sets miles sets kilometres back.
 */
package tap.truecompass.sensors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.location.Location;

import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tap.truecompass.R;
import tap.truecompass.data.DirectionFormatter;
import tap.truecompass.data.MeasureCounter;
import tap.truecompass.data.PrefsStorage;
import tap.truecompass.models.DataPackage;
import tap.truecompass.models.GpsData;
import tap.truecompass.sensing.OrientationSensor;

/** The rules under the compass and data pages: direction names, display mapping, azimuth filter. */
@RunWith(RobolectricTestRunner.class)
public class SensorRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The mapper shares this counter, so setMeasureUnit here changes the units of its later
     * output.
     */
    private final MeasureCounter units = new MeasureCounter(new PrefsStorage(app));
    private final SensorDataMapper mapper = new SensorDataMapper(app, units);

    @Test
    public void directionSectorsStartAtTheirLowerBorder() {
        DirectionFormatter formatter = new DirectionFormatter(app);
        // North wraps around 0, running from 345 through 14.
        int[] north = {345, 359, 0, 14};
        for (int degrees : north) assertEquals("" + degrees, R.string.north, formatter.getDirectionStringId(degrees));
        // Each border is the first degree of the next sector. For example, 75 is already east and
        // 105 is already south-east, while 15 is the first north-east degree.
        int[] borders = {15, 75, 105, 165, 195, 255, 285};
        int[] inside = {45, 90, 135, 180, 225, 270, 315};
        int[] names = {R.string.north_east, R.string.east, R.string.south_east, R.string.south,
                R.string.south_west, R.string.west, R.string.north_west};
        for (int i = 0; i < inside.length; i++) {
            assertEquals(names[i], formatter.getDirectionStringId(inside[i]));
            assertEquals("" + borders[i], names[i], formatter.getDirectionStringId(borders[i]));
        }
    }

    /**
     * Altitude is set only when given, so a null leaves the Location without one, and the mapper
     * then returns a null altitude.
     */
    private GpsData map(double latitude, double longitude, Double altitude, float accuracy) {
        Location location = new Location("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        if (altitude != null) location.setAltitude(altitude);
        location.setAccuracy(accuracy);
        return mapper.mapLocation(new DataPackage<>(location)).getData();
    }

    @Test
    public void mapperFormatsCoordinatesDistancesAndAzimuth() {
        GpsData southWest = map(-33.5, -70.25, 150.0, 4f);
        // A negative sign becomes S or W: -33.5 gives 33°30'0" and -70.25 gives 70°15'0".
        assertEquals("33°30'0\" S 70°15'0\" W", southWest.getCoords());
        assertEquals("-33.5", southWest.getLatitude());
        assertEquals("150 m", southWest.getAltitude());
        assertEquals("4 m", southWest.getHorizontalAccuracy());

        // Seconds are cut to whole numbers in the coordinates, while the latitude string keeps six
        // decimals, rounded up from ...6781 to ...679. A zero longitude shows as E.
        GpsData northEast = map(12.3456781, 0, null, 4f); // 12°20'44.44"
        assertEquals("12°20'44\" N 0°0'0\" E", northEast.getCoords());
        assertEquals("12.345679", northEast.getLatitude());
        assertNull(northEast.getAltitude());

        units.setMeasureUnit(1);
        // Unit 1 is feet: 10 m * 3.28084 = 32.8084, shown as "32.81 ft".
        assertEquals("32.81 ft", map(1, 1, 10.0, 10f).getAltitude());
        units.setMeasureUnit(0);

        // -90° in radians maps to 270, so negative angles are wrapped into the 0 to 359 range.
        float west = (float) Math.toRadians(-90);
        assertEquals(270, (int) mapper.mapAzimuth(new DataPackage<>(west)).blockingFirst().getData());
    }

    @Test
    public void azimuthChangesOfThreeDegreesOrLessAreFilteredOut() {
        TestScheduler clock = new TestScheduler(); // the 33 ms throttle's clock
        // The throttle runs on computation, so with this handler its time moves only when
        // advanceTimeBy is called.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            OrientationSensor sensor = new OrientationSensor(app);
            TestObserver<DataPackage<Integer>> seen =
                    new SensorRepository(sensor, null, mapper).observeAzimuth().test();
            // Each reading comes 50 ms after the last, longer than the 33 ms throttle, so only the
            // change filter drops values. 10 passes. 13 is 3 from 10 and is dropped. 14 is 4 from
            // 10 and passes. 17 is 3 from 14 and is dropped. 22 passes.
            for (int degrees : new int[] {10, 13, 14, 17, 22}) {
                sensor.publish((float) Math.toRadians(degrees));
                clock.advanceTimeBy(50, TimeUnit.MILLISECONDS);
            }
            List<Integer> passed = new ArrayList<>();
            for (DataPackage<Integer> value : seen.values()) passed.add(value.getData());
            assertEquals(List.of(10, 14, 22), passed);
        } finally {
            // Removing the handler restores the default computation scheduler for later tests,
            // even when an assertion fails.
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }
    }
}
