import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/** Browse, open, back, extra digits and about, each from the main menu's first item. */
public class ListTest {

    MenuCanvas c;

    @Before
    public void top() throws Exception {
        c = Host.menu();
        for (int i = 0; i < 8 && (c.inDetail || c.showAbout || c.level > 1); i++) {
            Host.command(c.backCmd);
        }
        while (c.cursor > 0) {
            Host.key(-1);
        }
    }

    /** Moves the cursor down n rows and presses fire. */
    void open(int n) throws Exception {
        for (int i = 0; i < n; i++) {
            Host.key(-2);
        }
        Host.key(-5);
    }

    /** Counts the pixels of the character sheet's colour on line y. */
    int ink(Image image, int y) {
        int[] sheet = new int[1];
        c.charSheet.getRGB(sheet, 0, 1, 0, 0, 1, 1);
        int[] line = new int[image.getWidth()];
        image.getRGB(line, 0, line.length, 0, y, line.length, 1);
        int n = 0;
        for (int px : line) {
            if (px == sheet[0]) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void browseMovesTheHighlightAndScrollsWideNames() throws Exception {
        assertTrue(c.itemCount > c.rowCount);
        Host.paint();
        for (int i = 0; i < 5; i++) {
            Host.key(-2);
        }
        assertEquals(5, c.cursor);
        int thumb = c.scrollY;
        assertTrue(thumb > 0);
        Host.paint();
        assertEquals(5, c.rowItems[c.rowCount - 1]);
        Host.key(-1);
        assertEquals(4, c.cursor);
        assertTrue(c.scrollY < thumb);

        Host.key(-1);
        Host.key(-1);
        Host.paint();
        assertTrue("the long name at 2 scrolls", c.scrolling && c.scrollOffset > 0);
        Host.key(-2);
        Host.paint();
        assertFalse(c.scrolling);
    }

    @Test
    public void openWalksFourLevelsToTheDetail() throws Exception {
        open(0);
        assertEquals(2, c.level);
        assertEquals("South", Host.text(c.menuLevel2[1]));
        open(0);
        assertEquals(3, c.level);
        assertEquals("Boys", Host.text(c.menuLevel3[1]));
        open(0);
        assertEquals(4, c.level);
        assertEquals(2, c.itemCount);
        assertEquals("Bahar School", Host.text(c.menuLevel4[1]));
        open(0);
        assertTrue(c.inDetail);
        assertEquals("Alborz Hall", Host.text(c.rowData[0]));
        assertEquals("Main road", Host.text(c.rowData[1]));
        // 5112233 with each digit's lowest bit flipped, as the code stores digits
        assertArrayEquals(new int[]{4, 0, 0, 3, 3, 2, 2}, c.rowData[2]);
        Host.paint();
        assertFalse(Host.has(c.okCmd));
        int footer = c.footerX;
        Host.waitFor(() -> c.footerX != footer);
        top();
        open(0);
        open(1);
        open(0);
        open(0); // Golestan School: its second line holds a digit
        assertEquals("River road 2", Host.text(c.rowData[1]));
        Host.paint();
    }

    @Test
    public void openPassesStraightThroughBackslashItems() throws Exception {
        open(1); // Hospitals: level 2 is a backslash
        assertEquals(3, c.level);
        assertEquals("Clinics", Host.text(c.menuLevel3[1]));
        top();
        open(2); // Doctors, Heart: level 3 is a backslash
        open(0);
        assertEquals(4, c.level);
        assertEquals("Dr ~S_adi", Host.text(c.menuLevel4[1]));
        top();
        open(3); // Sports, Stadiums, Azadi: level 4 is a backslash
        open(0);
        open(0);
        assertTrue(c.inDetail);
        assertEquals("Azadi", Host.text(c.rowData[0]));
        assertEquals("Main stadium", Host.text(c.rowData[1]));
        Host.paint();
    }

    @Test
    public void detailRowsSwapForNumbersListedInN22() throws Exception {
        open(0);
        open(0);
        open(0);
        open(0); // Alborz Hall: the name is wider than its second line
        Image page = Host.paint();
        assertTrue(ink(page, 18) > ink(page, 53));
        Host.command(c.backCmd);
        open(1); // Bahar School is listed: the second line comes first
        page = Host.paint();
        assertTrue(ink(page, 18) < ink(page, 53));
    }

    @Test
    public void backStepsOverPassedLevelsWithTheCursorWhereItWas() throws Exception {
        open(1); // Hospitals opens at level 3
        Host.command(c.backCmd);
        assertEquals(1, c.level);
        assertEquals(1, c.cursor);
        top();
        open(3);
        open(0);
        open(1); // Samen: its detail comes straight from level 3
        assertTrue(c.inDetail);
        Host.command(c.backCmd);
        assertFalse(c.inDetail);
        assertEquals(3, c.level);
        assertEquals(1, c.cursor);
        assertEquals(2, c.itemCount);
        Host.command(c.backCmd);
        assertEquals(2, c.level);
    }

    @Test
    public void nextShowsTheExtraDigitsPage() throws Exception {
        open(0);
        open(0);
        open(0);
        open(0);
        Host.paint();
        assertTrue(Host.has(c.nextCmd));
        // 9876540 flipped; the last one picks the picture m1
        assertArrayEquals(new int[]{8, 9, 6, 7, 4, 5, 1}, c.rowData[3]);
        Host.command(c.nextCmd);
        assertTrue(c.moreMode);
        Image page = Host.paint();
        int[] middle = new int[1];
        page.getRGB(middle, 0, 1, page.getWidth() / 2, page.getHeight() / 2, 1, 1);
        assertNotEquals("picture drawn", 0xffffff, middle[0] & 0xffffff);
        Host.command(c.backCmd);
        assertFalse(c.moreMode);
        assertTrue(c.inDetail);
        assertTrue(Host.has(c.nextCmd));
        Host.command(c.backCmd);
        open(1); // Bahar School has no extra digits
        Host.paint();
        assertNull(c.rowData[3]);
        assertFalse(Host.has(c.nextCmd));
    }

    @Test
    public void fireOnADetailResetsWhatBackResets() throws Exception {
        open(0);
        open(0);
        open(0);
        open(0); // Alborz Hall, listed in New
        Host.paint();
        Host.key(-5);
        assertTrue(Host.has(c.okCmd));
        assertFalse(Host.has(c.nextCmd));
        open(1); // Bahar School: its own detail, no extra digits
        Host.paint();
        assertEquals("Bahar School", Host.text(c.rowData[0]));
        assertNull(c.rowData[3]);
        assertFalse(Host.has(c.nextCmd));
        Host.key(-5);
        Host.key(-1);
        open(0);
        Host.paint();
        Host.command(c.nextCmd);
        Host.key(-5); // fire on the extra-digits page
        open(1);
        assertFalse(c.moreMode);
        assertEquals("Bahar School", Host.text(c.rowData[0]));
    }

    @Test
    public void aboutShowsUntilBack() throws Exception {
        Host.command(c.aboutCmd);
        assertTrue(c.showAbout);
        assertTrue(Host.has(c.backCmd));
        Host.paint();
        Host.command(c.backCmd);
        assertFalse(c.showAbout);
        assertEquals(1, c.level);
    }

    @Test
    public void upAndDownOnAOneItemListKeepItsItem() throws Exception {
        open(4); // Water has one item at level 2
        assertEquals(1, c.itemCount);
        Host.key(-2);
        Host.key(-1);
        assertEquals(0, c.cursor);
        Host.key(-5);
        assertEquals(3, c.level);
        assertEquals("Torogh", Host.text(c.menuLevel3[0]));
    }
}
