/*
 * Checks ListUtils in the collections package: cutting a list into fixed-size chunks, cutting it
 * into a fixed count of pieces, printing a list through its log4j logger, and refusing sizes or
 * counts below one.
 */
package com.lanladex.sa.im.common.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

public class ListUtilsTest
{
    /**
     * Fourteen elements, so neither chunks of 5 nor 5 pieces come out even.
     */
    private static final List<Integer> FOURTEEN = Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14);

    @Test
    public void batchesInOrderAndNullGivesEmpty() throws ListException
    {
        // Chunks fill in order and the last one holds what is left: 5 + 5 + 4 = 14.
        assertEquals(Arrays.asList(Arrays.asList(1, 2, 3, 4, 5), Arrays.asList(6, 7, 8, 9, 10), Arrays.asList(11, 12, 13, 14)),
            ListUtils.batch(FOURTEEN, 5));
        // A null list gives an empty result, not an exception.
        assertTrue(ListUtils.batch(null, 5).isEmpty());
    }

    @Test
    public void splitsWithTheRemainderInTheLastPiece() throws ListException
    {
        // 14 / 5 gives 2 elements per piece, and the 4 left over join the last piece, so it holds
        // 2 + 4 = 6.
        assertEquals(Arrays.asList(Arrays.asList(1, 2), Arrays.asList(3, 4), Arrays.asList(5, 6), Arrays.asList(7, 8),
            Arrays.asList(9, 10, 11, 12, 13, 14)), ListUtils.split(FOURTEEN, 5));
    }

    @Test
    public void printsTheNameThenOneLineAnElement()
    {
        StringWriter out = new StringWriter();
        // "%p %m%n" puts the level before each message, so the expected text can show that each
        // line is logged at DEBUG.
        WriterAppender appender = new WriterAppender(new PatternLayout("%p %m%n"), out);
        Logger logger = Logger.getLogger(ListUtils.class);
        logger.addAppender(appender);
        try
        {
            ListUtils.print(Arrays.asList("a", "b"), "letters");
        }
        finally
        {
            // The appender is removed in finally so that later tests using this logger don't write
            // into this writer.
            logger.removeAppender(appender);
        }

        // The name is followed by a colon, and each element then gets its own line with a leading
        // " - ".
        assertEquals(String.format("DEBUG letters:%nDEBUG  - a%nDEBUG  - b%n"), out.toString());
    }

    @Test
    public void rejectsSizesAndPieceCountsBelowOne()
    {
        assertThrows(ListException.class, () -> ListUtils.batch(FOURTEEN, 0));
        // A null list with a negative size still throws, so the size is checked before the null
        // list.
        assertThrows(ListException.class, () -> ListUtils.batch(null, -1));
        assertThrows(ListException.class, () -> ListUtils.split(FOURTEEN, -2));
    }
}
