package tap.truecompass.sensing;

import android.content.Context;

import tap.truecompass.models.DataPackage;

/**
 * Base for sensors: readings and errors share one stream, each wrapped in a DataPackage.
 */
public abstract class DataSource<T> {
    private com.c.a.a_2<DataPackage<T>> dataRelay;
    protected Context context;

    public DataSource(Context context) {
        this.context = context;
        dataRelay = com.c.a.a_2.a();
    }

    public io.reactivex.c_2<DataPackage<T>> stream() {
        return dataRelay;
    }

    public void reportError(Exception exception) {
        d.a.a_2.a(exception);
        // Errors go down the data stream as packages, so the stream itself does not end.
        dataRelay.a(new DataPackage<T>(exception));
    }

    public void publish(T data) {
        dataRelay.a(new DataPackage<T>(data));
    }
}
