/*
 * Checks the two-step exit from the main menu: the first exit command shows the exit screen
 * without back or OK, and a paint reveals more of the studio name. The second exit stops the
 * canvas.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void exitShowsTheExitScreenThenQuitsTheMidlet() throws Exception {
        MenuCanvas c = Host.menu();
        assertSame(mashhad.instance, MIDletBridge.getCurrentMIDlet());
        Host.command(c.exitCmd);
        assertTrue(c.showExit);
        assertFalse(Host.has(c.backCmd));
        assertFalse(Host.has(c.okCmd));
        int letters = c.brandLetters;
        Host.paint();
        assertTrue("the studio name is revealed letter by letter", c.brandLetters > letters);
        Host.command(c.exitCmd);
        assertFalse(c.running);
        // Polls through Host.waitFor, which fails after fifteen seconds, until the bridge no
        // longer reports this MIDlet.
        Host.waitFor(() -> MIDletBridge.getCurrentMIDlet() != mashhad.instance);
    }
}
