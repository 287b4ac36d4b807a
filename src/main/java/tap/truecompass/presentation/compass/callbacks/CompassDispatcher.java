/*
 * Broadcasts each CompassListener callback it receives to every listener held in the inherited b
 * collection, so a producer can hold this dispatcher as a single CompassListener while several
 * views listen. Each of the four dispatch methods wraps its argument in a matching event object
 * and hands that event to a.a. It then forwards the call to each listener in b in iteration order,
 * and finally hands the same event to a.b. The inner event classes keep the argument in a public
 * final field and replay the original call on one listener through a(host).
 */
package tap.truecompass.presentation.compass.callbacks;

import tap.truecompass.models.GpsData;

public class CompassDispatcher extends com.a.a.b.a_2<CompassListener> implements CompassListener {

    @Override
    public void onAzimuthDegree(int degree) {
        final AzimuthDegreeEvent event = new AzimuthDegreeEvent(degree);
        a.a(event);
        // With no listeners the method returns right after a.a, so a.b never sees this event; a
        // listener that throws also ends the loop early and skips a.b.
        if (b == null || b.isEmpty())
            return;
        for (final CompassListener listener : b) {
            listener.onAzimuthDegree(degree);
        }
        a.b(event);
    }

    @Override
    public void onAzimuthDirect(int direct) {
        final AzimuthDirectEvent event = new AzimuthDirectEvent(direct);
        a.a(event);
        if (b == null || b.isEmpty())
            return;
        for (final CompassListener listener : b) {
            listener.onAzimuthDirect(direct);
        }
        a.b(event);
    }

    @Override
    public void onGpsData(GpsData gpsData) {
        final GpsDataEvent event = new GpsDataEvent(gpsData);
        a.a(event);
        if (b == null || b.isEmpty())
            return;
        for (final CompassListener listener : b) {
            listener.onGpsData(gpsData);
        }
        a.b(event);
    }

    @Override
    public void onGpsStatus(int status) {
        final GpsStatusEvent event = new GpsStatusEvent(status);
        a.a(event);
        if (b == null || b.isEmpty())
            return;
        for (final CompassListener listener : b) {
            listener.onGpsStatus(status);
        }
        a.b(event);
    }

    /**
     * Non-static inner class, so each event keeps a reference to the dispatcher that built it;
     * a(host) repeats onAzimuthDegree with the stored value.
     */
    public class AzimuthDegreeEvent extends com.a.a.b.b_2<CompassListener> {
        public final int degree;

        AzimuthDegreeEvent(int degree) {
            super("updateAzimuthDegree", com.a.a.b.a.a_2.class);
            this.degree = degree;
        }

        @Override
        public void a(CompassListener host) {
            host.onAzimuthDegree(degree);
        }
    }

    public class AzimuthDirectEvent extends com.a.a.b.b_2<CompassListener> {
        public final int direction;

        AzimuthDirectEvent(int direction) {
            super("updateAzimuthDirect", com.a.a.b.a.a_2.class);
            this.direction = direction;
        }

        @Override
        public void a(CompassListener host) {
            host.onAzimuthDirect(direction);
        }
    }

    public class GpsDataEvent extends com.a.a.b.b_2<CompassListener> {
        public final GpsData data;

        GpsDataEvent(GpsData data) {
            super("updateGpsData", com.a.a.b.a.a_2.class);
            this.data = data;
        }

        @Override
        public void a(CompassListener host) {
            host.onGpsData(data);
        }
    }

    public class GpsStatusEvent extends com.a.a.b.b_2<CompassListener> {
        public final int status;

        GpsStatusEvent(int status) {
            super("updateGpsStatus", com.a.a.b.a.a_2.class);
            this.status = status;
        }

        @Override
        public void a(CompassListener host) {
            host.onGpsStatus(status);
        }
    }
}
