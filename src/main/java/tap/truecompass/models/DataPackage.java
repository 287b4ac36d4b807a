/*
 * Carries either a result or the exception that replaced it; which constructor is used sets
 * isSuccess, and the other field stays null.
 */
package tap.truecompass.models;

public class DataPackage<T> {
	//region FIELDS
	private T data;
	private boolean success;
	private Exception throwable;
	//endregion

	public DataPackage(T data){
		this.data = data;
		success = true;
	}
	public DataPackage(Exception throwable){
		this.throwable = throwable;
		success = false;
	}

	//region GETTERS
	public T getData() {
		return data;
	}
	public boolean isSuccess() {
		return success;
	}
	public Exception getThrowable() {
		return throwable;
	}
	//endregion
}
