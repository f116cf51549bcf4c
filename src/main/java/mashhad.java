import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the host loads by class name. It shows one MenuCanvas, and quitApp ends the
 * program from the canvas's exit screen.
 */
public class mashhad extends MIDlet {

    static mashhad instance;
    MenuCanvas canvas;

    public mashhad() {
        instance = this;
    }

    public void startApp() {
        if (canvas == null) {
            canvas = new MenuCanvas(true);
        }
        Display.getDisplay(this).setCurrent(canvas);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    public static void quitApp() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
    }
}
