import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Test helper: starts the MIDlet in MicroEmulator as the host does, once per test JVM, and
 * drives its canvas on the host's event thread.
 */
class Host {

    static MenuCanvas canvas;

    static MenuCanvas start() throws Exception {
        if (canvas == null) {
            Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "mashhad"});
            waitFor(() -> mashhad.instance != null
                && Display.getDisplay(mashhad.instance).getCurrent() instanceof MenuCanvas);
            canvas = (MenuCanvas) Display.getDisplay(mashhad.instance).getCurrent();
        }
        return canvas;
    }

    /** Starts the MIDlet and passes the splash and title screens to the main menu. */
    static MenuCanvas menu() throws Exception {
        start();
        if (canvas.showLogo) {
            key(-5);
        }
        if (canvas.showTitle) {
            key(-5);
        }
        return canvas;
    }

    static void onHost(Runnable r) throws Exception {
        Throwable[] error = new Throwable[1];
        CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(mashhad.instance).callSerially(() -> {
            try {
                r.run();
            } catch (Throwable t) {
                error[0] = t;
            } finally {
                done.countDown();
            }
        });
        assertTrue("host event thread answers", done.await(10, TimeUnit.SECONDS));
        if (error[0] != null) {
            throw new AssertionError(error[0]);
        }
    }

    static void key(int code) throws Exception {
        onHost(() -> canvas.keyPressed(code));
    }

    static void command(Command c) throws Exception {
        onHost(() -> canvas.commandAction(c, canvas));
    }

    /** Keys typed with a pause of a second before each, as handleDigit reads the time. */
    static void type(int... codes) throws Exception {
        for (int code : codes) {
            onHost(() -> canvas.nowTime -= 1000);
            key(code);
        }
    }

    /** Paints the current screen into an image of the canvas's size and returns it. */
    static Image paint() throws Exception {
        Image image = Image.createImage(canvas.getWidth(), canvas.getHeight());
        onHost(() -> canvas.paint(image.getGraphics()));
        return image;
    }

    static boolean has(Command c) throws Exception {
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        return ((Vector) commands.invoke(canvas)).contains(c);
    }

    /** The text form of a row of codes, as the data files write it. */
    static String text(int[] row) throws Exception {
        String[] out = new String[1];
        onHost(() -> {
            String saved = canvas.key;
            canvas.encodeKey(row);
            out[0] = canvas.key;
            canvas.key = saved;
        });
        return out[0];
    }

    static void waitFor(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("condition reached in time", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }
}
