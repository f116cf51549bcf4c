/*
 * Drives the multi-tap search through Host, which runs each call on the host event thread and
 * keeps one MenuCanvas across all tests, so each test first backs out and clears. Host.type ages
 * nowTime by a second before each key, so each press starts a new character, while Host.key
 * presses at once. In inputCodes, -1 follows the last character.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** The multi-tap search, from an empty input at the main menu. */
public class SearchTest {

    MenuCanvas c;

    @Before
    public void top() throws Exception {
        c = Host.menu();
        // Up to eight backs undo any detail, deeper level, search list or error left by an earlier
        // test; commandAction runs even when a command is not shown.
        for (int i = 0; i < 8 && (c.inDetail || c.level > 1 || c.searchMode || c.notFound); i++) {
            Host.command(c.backCmd);
        }
        Host.command(c.clearCmd);
    }

    @Test
    public void searchListsLevelFourNamesFromAllFilesAndOpensThem() throws Exception {
        Host.key(-5); // Schools: the search starts from level 2
        Host.type(50, 56); // 2, pause, 8: ~S_ and its variant ~S`
        assertArrayEquals(new int[]{116, 44, -1}, new int[]{c.inputCodes[0], c.inputCodes[1], c.inputCodes[2]});
        assertTrue(Host.has(c.searchCmd));
        Host.command(c.searchCmd);
        assertTrue(c.searchMode);
        // Dr ~S_adi lies under Doctors, so hits are not limited to the Schools branch the search
        // started from.
        assertEquals(3, c.itemCount);
        assertEquals("Ferdos ~S_hool", Host.text(c.searchResults[0]));
        assertEquals("Dr ~S_adi", Host.text(c.searchResults[1]));
        assertEquals("~S`Tabesh", Host.text(c.searchResults[2]));
        // The first entry of each hit's searchPos row is fixed at 0, 2 and 7, which also pins the
        // order of the hits.
        assertArrayEquals(new int[]{0, 2, 7}, new int[]{c.searchPos[0][0], c.searchPos[1][0], c.searchPos[2][0]});
        Host.paint();

        Host.key(-2);
        Host.key(-5);
        assertTrue(c.inDetail);
        assertEquals("Dr ~S_adi", Host.text(c.rowData[0]));
        assertEquals("Heart doctor", Host.text(c.rowData[1]));
        Host.paint();
        // Back from a hit's detail returns to the hit list with its count and cursor kept; a
        // second back leaves search for level 2 and its own two items.
        Host.command(c.backCmd);
        assertTrue(c.searchMode);
        assertEquals(3, c.itemCount);
        assertEquals(1, c.cursor);
        Host.command(c.backCmd);
        assertFalse(c.searchMode);
        assertEquals(2, c.level);
        assertEquals(2, c.itemCount);
    }

    @Test
    public void fireOnAHitReturnsToTheLevelWithItsOwnCount() throws Exception {
        Host.key(-5); // Schools' level 2: two items
        Host.type(50, 56);
        Host.command(c.searchCmd);
        Host.key(-5);
        assertTrue(c.inDetail);
        // Fire on the detail, unlike back, leaves search entirely and resets itemCount to the
        // level's two items rather than the three hits.
        Host.key(-5);
        assertFalse(c.searchMode);
        assertEquals(2, c.level);
        assertEquals(2, c.itemCount);
        // The cursor ends on row 1, the last of the level's two items.
        Host.key(-2);
        Host.key(-2);
        assertEquals(1, c.cursor);
    }

    @Test
    public void clearKeyDeletesTheLastCharacterAndClearEmptiesAll() throws Exception {
        Host.type(50, 56, 51);
        Host.key(-8);
        assertEquals(-1, c.inputCodes[2]);
        assertEquals("the 8 takes back its own form", 44, c.inputCodes[1]);
        Host.command(c.clearCmd);
        assertEquals(-1, c.inputCodes[0]);
        assertFalse(Host.has(c.clearCmd));
        assertFalse(Host.has(c.searchCmd));
        Host.type(50, 56); // shaped as at the start, not after the 3 typed before
        assertArrayEquals(new int[]{116, 44}, new int[]{c.inputCodes[0], c.inputCodes[1]});
        Host.type(51);
        Host.key(-8);
        Host.key(48); // a space after a delete goes after the 8
        assertArrayEquals(new int[]{116, 44, 117}, new int[]{c.inputCodes[0], c.inputCodes[1], c.inputCodes[2]});
        Host.command(c.clearCmd);
        Host.type(50);
        Host.key(56); // another key at once starts a new character, as after a pause
        Host.key(48);
        Host.key(56); // and so does the same key after a space
        // The 8 after the space stores 43 where the 8 after the 2 stored 44, so a character's code
        // depends on the one before it.
        assertArrayEquals(new int[]{116, 44, 117, 43}, new int[]{c.inputCodes[0], c.inputCodes[1], c.inputCodes[2], c.inputCodes[3]});
    }

    @Test
    public void variantsThatAreTheSameListEachHitOnce() throws Exception {
        Host.type(48, 50); // space first: firstKeyCode keeps it, so variant 1 repeats 0 and 3 repeats 2
        Host.command(c.searchCmd);
        assertEquals(2, c.itemCount);
        assertEquals("Ferdos ~S_hool", Host.text(c.searchResults[0]));
        assertEquals("Dr ~S_adi", Host.text(c.searchResults[1]));
    }

    @Test
    public void leftAndRightScrollALongInput() throws Exception {
        // Twenty paused presses make an input longer than the field; firstVisible is read only
        // after the paint.
        for (int i = 0; i < 20; i++) {
            Host.type(50);
        }
        Host.paint();
        int first = c.firstVisible;
        assertTrue(first > 0);
        // The first of these keys moves the view back toward the start and the second moves it
        // forward again, staying above zero.
        Host.key(-4);
        assertTrue(c.firstVisible < first);
        Host.key(-3);
        assertTrue(c.firstVisible > 0);
    }

    @Test
    public void noMatchOrNoInputShowsTheErrorUntilBack() throws Exception {
        Host.type(51); // a comma, in no name
        Host.command(c.searchCmd);
        assertTrue(c.notFound);
        Host.paint();
        assertFalse(Host.has(c.okCmd));
        // Fire leaves the error up with OK hidden; only back clears it and brings OK back.
        Host.key(-5);
        assertTrue(c.notFound);
        Host.command(c.backCmd);
        assertFalse(c.notFound);
        assertTrue(Host.has(c.okCmd));
        Host.command(c.clearCmd);
        Host.command(c.searchCmd);
        assertTrue(c.notFound);
        Host.command(c.backCmd);
        assertFalse(c.notFound);
        // The error shows again before typing, so keys still add to the input beneath it.
        Host.command(c.searchCmd);
        Host.paint();
        Host.type(50, 56); // typed on the error image, then searched with hits
        Host.command(c.searchCmd);
        assertFalse(c.notFound);
        assertEquals(3, c.itemCount);
        Host.paint();
        assertTrue(Host.has(c.okCmd));
    }
}
