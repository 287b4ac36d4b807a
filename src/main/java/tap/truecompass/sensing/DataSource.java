/*
 * Base for sensor sources that push values and errors as DataPackage items through one
 * PublishRelay. Subscribers only receive items emitted after they subscribe, and the stream never
 * terminates.
 */
package tap.truecompass.sensing;

import android.content.Context;

import tap.truecompass.models.DataPackage;

public abstract class DataSource<T> {
    private com.jakewharton.rxrelay2.PublishRelay<DataPackage<T>> dataRelay;
    protected Context context;

    public DataSource(Context context) {
        this.context = context;
        dataRelay = com.jakewharton.rxrelay2.PublishRelay.create();
    }

    public io.reactivex.Observable<DataPackage<T>> stream() {
        return dataRelay;
    }

    public void reportError(Exception exception) {
        timber.log.Timber.e(exception);
        // Errors travel as ordinary items through the same relay, after being logged, so
        // subscribers stay subscribed after a failure.
        dataRelay.accept(new DataPackage<T>(exception));
    }

    public void publish(T data) {
        dataRelay.accept(new DataPackage<T>(data));
    }
}
