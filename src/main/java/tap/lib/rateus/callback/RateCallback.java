/*
 * Listener contract with four callbacks: cancel, an integer rating, feedback text and completion.
 */
package tap.lib.rateus.callback;

public interface RateCallback {
    void onCancel();
    void onRate(int rate);
    void onFeedback(String feedback);
    void onComplete();
}
