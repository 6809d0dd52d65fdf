package host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app ({@code app}: the launcher activity) or the demo ({@code demo}: its game
 * activity) under Robolectric, which plays the device here, and hands standard input to it as
 * the device's input. {@link Device} does the work inside Robolectric's sandbox.
 */
public class Launcher {

    public static void main(String[] args) {
        System.setProperty(Device.START, args.length > 0 ? args[0] : "app");
        Result result = new JUnitCore().run(Device.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The app's own threads (timers, HTTP pools) would keep the JVM alive.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
