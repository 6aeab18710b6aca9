/*
 * Checks three things about ReadFolder: pieces added in any order are joined by their numbers, a
 * piece sent again under the same number replaces the earlier one, and the folder stops surviving
 * once its survival time has passed.
 */
package jp.melrovan.grain.divide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ReadFolderTest {

    @Test
    public void joinsPiecesInNumberOrder() throws Exception {
        ReadFolder folder = new ReadFolder("session", 3);
        // Numbers are given as 3, 1, 2, yet the joined bytes must still come out as A, B, C.
        folder.addData(new DividedData("C".getBytes("US-ASCII"), 3));
        folder.addData(new DividedData("A".getBytes("US-ASCII"), 1));
        folder.addData(new DividedData("B".getBytes("US-ASCII"), 2));

        assertEquals("ABC", new String(folder.toByteArray(), "US-ASCII"));
    }

    @Test
    public void resentNumberReplacesItsPiece() throws Exception {
        ReadFolder folder = new ReadFolder("session", 2);
        folder.addData(new DividedData("old".getBytes("US-ASCII"), 1));
        folder.addData(new DividedData("new".getBytes("US-ASCII"), 1));
        // Takes the second slot only if the resent piece took none.
        folder.addData(new DividedData("-2".getBytes("US-ASCII"), 2));

        assertEquals("new-2", new String(folder.toByteArray(), "US-ASCII"));
        assertEquals("new", new String(folder.getDataAt(1).getData(), "US-ASCII"));
        // A number with no piece, here one past the count of 2, gives null rather than an
        // exception.
        assertNull(folder.getDataAt(5));
    }

    @Test
    public void survivesUntilSurvivalTimeHasPassed() throws Exception {
        ReadFolder folder = new ReadFolder("session", 1);
        assertTrue(folder.isSurvival());

        folder.setSurvivalTime(1);
        // The 20 ms sleep must outlast a survival time of 1 for isSurvival to turn false.
        Thread.sleep(20);
        assertFalse(folder.isSurvival());
    }
}
