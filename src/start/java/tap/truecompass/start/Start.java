package tap.truecompass.start;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;

import com.rennetec.server.AdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * The start: runs the app in Robolectric from its manifest's launcher, with the ad server stand-in
 * up, and reads commands from the file named by -Dstart.commands (or "-" for standard input):
 * wait MS | tap ID | back | type ID TEXT | grant | deny | gps on|off | accel X Y Z ACCURACY |
 * magnet X Y Z ACCURACY | location LAT LON [ALTITUDE|-] [ACCURACY] | show [FILE.png].
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void run() throws Exception {
        String source = System.getProperty("start.commands", "-");
        if (Boolean.getBoolean("start.log")) {
            // the application was set up before this method: its lines first, then the log as it comes
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                System.out.println("VDIWEA".charAt(item.type - Log.VERBOSE) + "/" + item.tag + ": " + item.msg);
                if (item.throwable != null) item.throwable.printStackTrace(System.out);
            }
            ShadowLog.stream = System.out;
        }
        AdServer server = new AdServer(0);
        server.start();
        try (Reader in = source.isEmpty() || source.equals("-")
                ? new InputStreamReader(System.in) : new FileReader(source)) {
            Device device = new Device().launch();
            BufferedReader lines = new BufferedReader(in);
            String line;
            while ((line = lines.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                System.out.println("> " + line);
                String[] word = line.split("\\s+");
                try {
                    switch (word[0]) {
                        case "wait": device.waitMs(Long.parseLong(word[1])); break;
                        case "tap": device.tap(word[1]); break;
                        case "back": device.back(); break;
                        case "type": device.type(word[1], line.split("\\s+", 3)[2]); break;
                        case "grant": device.answerPermission(true); break;
                        case "deny": device.answerPermission(false); break;
                        case "gps": device.gps(word[1].equals("on")); break;
                        case "accel":
                            device.accelerometer(f(word[1]), f(word[2]), f(word[3]), Integer.parseInt(word[4]));
                            break;
                        case "magnet":
                            device.magnetometer(f(word[1]), f(word[2]), f(word[3]), Integer.parseInt(word[4]));
                            break;
                        case "location":
                            device.location(Double.parseDouble(word[1]), Double.parseDouble(word[2]),
                                    word.length > 3 && !word[3].equals("-") ? Double.valueOf(word[3]) : null,
                                    word.length > 4 ? f(word[4]) : 5f);
                            break;
                        case "show": show(device, word.length > 1 ? word[1] : null); break;
                        default: System.out.println("unknown command: " + word[0]);
                    }
                } catch (IllegalArgumentException | IllegalStateException notAllowed) {
                    // a command the screen does not allow (nothing pending, no such view shown): the run goes on
                    System.out.println("cannot " + word[0] + ": " + notAllowed.getMessage());
                }
                if (device.activity() == null) {
                    System.out.println("the app has closed");
                    break;
                }
            }
        } finally {
            server.shutdown();
        }
    }

    private static void show(Device device, String png) throws Exception {
        for (String line : device.screen()) System.out.println("  " + line);
        for (Dialog dialog : device.dialogs()) System.out.println("  dialog open: " + dialog.getClass().getSimpleName());
        String toast = device.newToast();
        if (toast != null) System.out.println("  toast: " + toast);
        for (Intent intent : device.outsideIntents) System.out.println("  started: " + intent);
        device.outsideIntents.clear();
        if (png != null) {
            device.screenshot(png);
            System.out.println("  screenshot: " + png);
        }
    }

    private static float f(String number) {
        return Float.parseFloat(number);
    }
}
