import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Start, title and the animation after them; the methods run in name order on one MIDlet. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {

    @Test
    public void a_startShowsTheSplashUntilAKey() throws Exception {
        MenuCanvas c = Host.start();
        assertTrue(c.showLogo);
        Host.paint();
        // watch the whole animation, as a user would, before the key
        Host.waitFor(() -> !c.splashRun);
        Thread.sleep(300);
        Host.key(-5);
        assertFalse(c.showLogo);
        assertTrue(c.showTitle);
        Host.paint();
    }

    @Test
    public void b_titleOkOpensTheMainMenu() throws Exception {
        MenuCanvas c = Host.canvas;
        Host.command(c.okCmd);
        assertFalse(c.showTitle);
        assertEquals(10, c.levelCounts[0]);
        assertEquals("Schools", Host.text(c.menuLevel1[0]));
        assertEquals("Offices", Host.text(c.menuLevel1[9]));
        assertTrue(Host.has(c.aboutCmd));
        assertTrue(Host.has(c.exitCmd));
        Host.paint();
    }

    @Test
    public void c_animationGoesOnAfterTheTitle() throws Exception {
        MenuCanvas c = Host.canvas;
        int y = c.msgY;
        Host.waitFor(() -> c.msgY != y);
    }
}
