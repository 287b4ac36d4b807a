/*
 * Broadcasts each GpsStatusListener callback to every listener held in the inherited b collection.
 * The callbacks cover GPS data and status, magnetic field strength, accelerometer and magnetic
 * sensor accuracy, and two dialog requests. Each of the seven dispatch methods builds a matching
 * event, passes it to a.a, calls the same method on each listener in b, then passes the event to
 * a.b. Each event stores its argument, if any, in a public final field and replays the call on one
 * listener via a(host). The five data events pass a_2 to the b_2 constructor and the two dialog
 * events pass b_2.
 */
package tap.truecompass.presentation.compass.callbacks;

import com.google.android.gms.common.api.ResolvableApiException;

import tap.truecompass.models.GpsData;

public class GpsStatusDispatcher extends com.a.a.b.a_2<GpsStatusListener> implements  GpsStatusListener {

    @Override
    public void onGpsData(GpsData gpsData) {
        final GpsDataChangedEvent event = new GpsDataChangedEvent(gpsData);
        a.a(event);
        // If b is null or empty, nothing is forwarded and a.b is skipped for this event, although
        // a.a has already received it; every method here has the same early return.
        if (b == null || b.isEmpty())
            return;
        for (final GpsStatusListener listener : b) {
            listener.onGpsData(gpsData);
        }
        // Reached only after each listener returned normally; an exception from one listener stops
        // the loop and leaves this call out.
        a.b(event);
    }

    @Override
    public void onGpsStatus(int status) {
        final GpsStatusChangedEvent event = new GpsStatusChangedEvent(status);
        a.a(event);
        if (b == null || b.isEmpty())
            return;
        for (final GpsStatusListener listener : b) {
            listener.onGpsStatus(status);
        }
        a.b(event);
    }

    @Override
    public void onMagneticField(int field) {
        // The field value is forwarded as received; DataFragment shows it followed by the strength
        // symbol.
        final MagneticFieldEvent event = new MagneticFieldEvent(field);
        a.a(event);
        if (b == null || b.isEmpty())
            return;
        for (final GpsStatusListener listener : b) {
            listener.onMagneticField(field);
        }
        a.b(event);
    }

    @Override
    public void onAccelerometerAccuracy(int accuracy) {
        final AccelerometerAccuracyEvent event = new AccelerometerAccuracyEvent(accuracy);
        a.a(event);
        if (b == null || b.isEmpty())
            return;
        for (final GpsStatusListener listener : b) {
            listener.onAccelerometerAccuracy(accuracy);
        }
        a.b(event);
    }

    @Override
    public void onMagneticAccuracy(int accuracy) {
        final MagneticAccuracyEvent event = new MagneticAccuracyEvent(accuracy);
        a.a(event);
        if (b == null || b.isEmpty())
            return;
        for (final GpsStatusListener listener : b) {
            listener.onMagneticAccuracy(accuracy);
        }
        a.b(event);
    }

    @Override
    public void showGpsDialog(ResolvableApiException exception) {
        // The ResolvableApiException goes as is into the event field and to each listener, so
        // every listener gets the same instance.
        final GpsDialogEvent event = new GpsDialogEvent(exception);
        a.a(event);
        if (b == null || b.isEmpty())
            return;
        for (final GpsStatusListener listener : b) {
            listener.showGpsDialog(exception);
        }
        a.b(event);
    }

    @Override
    public void showRateUsDialog() {
        // The rate-us event carries no data, so replaying it only calls showRateUsDialog on the
        // given host.
        final RateUsDialogEvent event = new RateUsDialogEvent();
        a.a(event);
        if (b == null || b.isEmpty())
            return;
        for (final GpsStatusListener listener : b) {
            listener.showRateUsDialog();
        }
        a.b(event);
    }

    public class GpsDataChangedEvent extends com.a.a.b.b_2<GpsStatusListener> {
        public final GpsData data;

        GpsDataChangedEvent(GpsData data) {
            // The labels "updateGpsData" and "updateGpsStatus" equal those of CompassDispatcher's
            // GPS events, though the listener types differ.
            super("updateGpsData", com.a.a.b.a.a_2.class);
            this.data = data;
        }

        @Override
        public void a(GpsStatusListener host) {
            host.onGpsData(data);
        }
    }

    public class GpsStatusChangedEvent extends com.a.a.b.b_2<GpsStatusListener> {
        public final int status;

        GpsStatusChangedEvent(int status) {
            super("updateGpsStatus", com.a.a.b.a.a_2.class);
            this.status = status;
        }

        @Override
        public void a(GpsStatusListener host) {
            host.onGpsStatus(status);
        }
    }

    public class MagneticFieldEvent extends com.a.a.b.b_2<GpsStatusListener> {
        public final int field;

        MagneticFieldEvent(int field) {
            super("updateMagneticField", com.a.a.b.a.a_2.class);
            this.field = field;
        }

        @Override
        public void a(GpsStatusListener host) {
            host.onMagneticField(field);
        }
    }

    public class AccelerometerAccuracyEvent extends com.a.a.b.b_2<GpsStatusListener> {
        public final int accuracy;

        AccelerometerAccuracyEvent(int accuracy) {
            super("updateAccelerometerAccuracy", com.a.a.b.a.a_2.class);
            this.accuracy = accuracy;
        }

        @Override
        public void a(GpsStatusListener host) {
            host.onAccelerometerAccuracy(accuracy);
        }
    }

    public class MagneticAccuracyEvent extends com.a.a.b.b_2<GpsStatusListener> {
        public final int accuracy;

        MagneticAccuracyEvent(int accuracy) {
            super("updateMagneticAccuracy", com.a.a.b.a.a_2.class);
            this.accuracy = accuracy;
        }

        @Override
        public void a(GpsStatusListener host) {
            host.onMagneticAccuracy(accuracy);
        }
    }

    public class GpsDialogEvent extends com.a.a.b.b_2<GpsStatusListener> {
        public final ResolvableApiException exception;

        GpsDialogEvent(ResolvableApiException exception) {
            // Unlike the data events, both dialog events pass com.a.a.b.a.b_2.class to the b_2
            // constructor.
            super("showGpsDialog", com.a.a.b.a.b_2.class);
            this.exception = exception;
        }

        @Override
        public void a(GpsStatusListener host) {
            host.showGpsDialog(exception);
        }
    }

    public class RateUsDialogEvent extends com.a.a.b.b_2<GpsStatusListener> {

        RateUsDialogEvent() {
            super("showRateUsDialog", com.a.a.b.a.b_2.class);
        }

        @Override
        public void a(GpsStatusListener host) {
            host.showRateUsDialog();
        }
    }
}
