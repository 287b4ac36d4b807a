/*
 * Decides whether to show a rating dialog and handles what the user does in it. maybeShow() makes
 * at most one attempt per instance. With counting on, it increments the stored open count and
 * shows the dialog only on every third open; in every case at least a day must have passed since
 * the last showing. The dialog callbacks record the chosen rating and clear the library's show
 * flag, the same flag maybeShow checks, once feedback is sent or the flow completes. Sending
 * feedback builds an email whose body ends with rating and device diagnostics.
 */
package tap.truecompass.rateus;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import androidx.fragment.app.FragmentActivity;
import android.widget.Toast;

import javax.inject.Inject;
import javax.inject.Singleton;

import tap.lib.rateus.callback.RateCallback;
import tap.lib.rateus.dialog.RateUsDialog;
import tap.truecompass.data.AppUsageStore;

@Singleton
public class RateUsPrompt {

    /**
     * Passed as EXTRA_EMAIL, so both addresses become recipients of every feedback email.
     */
    private static final String[] recipients = new String[]{"contact@mail.example", "help@mail.example"};

    private final Context context;
    private final AppUsageStore usageStore;

    /**
     * Set on the first maybeShow call whatever its outcome, so every later call on this instance
     * returns false at once.
     */
    private boolean prompted = false;
    /**
     * Written by the onRate callback and read when the feedback email is built. It holds -1 until
     * a rating arrives after the dialog was shown.
     */
    private volatile int rating = -1;

    @Inject
    public RateUsPrompt(Context context, AppUsageStore usageStore) {
        this.context = context;
        this.usageStore = usageStore;
    }

    private RateUsDialog createRateDialog(Activity activity) {
        // The listener captures activity and uses it to start the email chooser from onFeedback.
        return new RateUsDialog().setListener(new RateCallback() {
            @Override public void onFeedback(String feedback) {
                sendFeedbackEmail(activity, feedback);
                RateUsDialog.setShouldShowDialog(context, false);
            }

            // Cancelling does not clear the show flag.
            @Override public void onCancel() {
            }

            @Override public void onComplete() {
                RateUsDialog.setShouldShowDialog(context, false);
            }

            @Override public void onRate(int rating) {
                // Stores one more than the callback value, e.g. 4 becomes 5; that number is what
                // the Rated: line of the email shows.
                RateUsPrompt.this.rating = rating + 1;
            }
        });
    }

    public boolean maybeShow(Activity activity, boolean bumpUsageCount) {
        if (prompted) return false;
        prompted = true;

        boolean result = true;

        // Returns false before touching the usage counters when the show flag is off, the activity
        // is null, or the activity cannot supply a support FragmentManager.
        if (!RateUsDialog.shouldShowDialog(context) || activity == null || !(activity instanceof FragmentActivity)) {
            result = false;
        } else {
            int openCount = usageStore.getOpenCount();
            long lastShown = usageStore.getLastShown();

            // The incremented count is saved even when the dialog is not shown below, e.g. a
            // stored 4 becomes 5 and stays 5.
            if (bumpUsageCount) {
                openCount++;
                usageStore.setOpenCount(openCount);
            }

            // With counting off, only the one-day interval matters. Example: a stored count of 5
            // bumps to 6, 6 % 3 == 0, and with lastShown 30 hours ago the dialog shows; at 7 or 8
            // it does not. A lastShown that was never stored reads as -1, so the first interval
            // check passes.
            if ((!bumpUsageCount || shouldPromptAt(openCount)) && isIntervalElapsed(lastShown)) {
                // Clears any rating left from an earlier showing before this one starts.
                rating = -1;
                // Kept only here: the dialog's listener holds the activity, which this singleton
                // must not outlive.
                RateUsDialog rateDialog = createRateDialog(activity);
                rateDialog.showDialog(context,
                        ((FragmentActivity) activity).getSupportFragmentManager(),
                        activity.getPackageName());
                // Recorded right after showing, which starts the next 24-hour wait.
                usageStore.setLastShown(System.currentTimeMillis());
            } else {
                result = false;
            }
        }

        return result;
    }

    private boolean shouldPromptAt(int openCount) {
        // True for 3, 6, 9 and so on.
        return (openCount % 3) == 0;
    }

    private boolean isIntervalElapsed(long lastShown) {
        // The threshold is 24 hours in milliseconds, 86,400,000, computed as a long because of the
        // cast on the first factor.
        return (System.currentTimeMillis() - lastShown) >= (long) 1000 * 60 * 60 * 24;
    }

    private void sendFeedbackEmail(Activity activity, String message) {
        // ACTION_SENDTO with a mailto: URI limits resolution to apps that handle that scheme; the
        // addresses come from EXTRA_EMAIL, not from the URI.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setType("message/rfc822");
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, recipients);
        intent.putExtra(Intent.EXTRA_SUBJECT, getAppName(activity) + " Feedback");
        // A null message is sent as an empty body followed by the diagnostics.
        intent.putExtra(Intent.EXTRA_TEXT, appendDiagnostics(message == null ? "" : message));
        try {
            // Wrapped in a chooser so the user picks the mail app. An ActivityNotFoundException
            // becomes a short toast instead of propagating.
            activity.startActivity(Intent.createChooser(intent, "Send mail..."));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(activity, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    private String appendDiagnostics(String message) {
        String newMessage = message;
        try {
            // Appended after a blank line, one item per line. Each describe helper catches its own
            // failures and yields an empty string, so a failing item leaves a blank line and the
            // rest of the block is still added.
            newMessage += "\n\n"
                    + describeRating() + '\n'
                    + describeAndroidVersion() + '\n'
                    + describeDevice() + '\n'
                    + "Application version: 1.0.7" + '\n'
                    + "AB version: 6";
        } catch (Exception e) {
        }
        return newMessage;
    }

    private String describeRating() {
        String rate = "";
        try {
            // Gives e.g. "Rated: 5", or "Rated: -1" when nothing was rated during this showing.
            rate = "Rated: " + rating;
        } catch (Exception e) {
        }
        return rate;
    }

    private String describeAndroidVersion() {
        String android = "";
        try {
            String release = Build.VERSION.RELEASE;
            int sdkVersion = Build.VERSION.SDK_INT;
            // Gives e.g. "Android SDK: 30 (11)".
            android = "Android SDK: " + sdkVersion
                    + " (" + release + ')';
        } catch (Exception e) {
        }
        return android;
    }

    private String describeDevice() {
        String device = "";
        try {
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            // The check is case-sensitive. Manufacturer "acme" with model "acme X1" gives "Device:
            // Acme X1", and model "X1" gives "Device: Acme X1". Manufacturer "Acme" with model
            // "acme X1" does not match and gives "Device: Acme acme X1".
            if (model.startsWith(manufacturer)) {
                device = "Device: " + capitalizeFirst(model);
            } else {
                device = "Device: " + capitalizeFirst(manufacturer) + " " + model;
            }
        } catch (Exception e) {
        }
        return device;
    }

    private String capitalizeFirst(String str) {
        // Null or empty input gives an empty string. Input that already starts with a capital is
        // returned unchanged.
        if (str == null || str.length() == 0) return "";
        char first = str.charAt(0);
        if (Character.isUpperCase(first)) {
            return str;
        } else {
            return Character.toUpperCase(first) + str.substring(1);
        }
    }

    private String getAppName(Context context) {
        String name = "";
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            int stringId = applicationInfo.labelRes;
            // A labelRes of 0 means there is no label resource, so the plain label is used. If
            // that is null too, the exception is swallowed and the name stays empty, which gives
            // the subject " Feedback".
            name = stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
        } catch (Exception e) {
        }
        return name;
    }
}
