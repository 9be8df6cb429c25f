/*
 * Checks ListUtils in the list package: chunks of a fixed size, a fixed count of pieces with the
 * remainder placed last, and rejection of sizes or counts below one.
 */
package com.lanladex.sa.im.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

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
		// Chunks fill in order, 5 + 5 and then the 4 left over.
		assertEquals(Arrays.asList(Arrays.asList(1, 2, 3, 4, 5), Arrays.asList(6, 7, 8, 9, 10), Arrays.asList(11, 12, 13, 14)),
				ListUtils.batch(FOURTEEN, 5));
		// A null list gives an empty result.
		assertTrue(ListUtils.batch(null, 5).isEmpty());
	}

	@Test
	public void splitsWithTheRemainderInTheLastPiece() throws ListException
	{
		List<List<Integer>> pieces = ListUtils.split(FOURTEEN, 5);

		// 14 / 5 gives 2 elements per piece, and the 4 left over go to the last piece, which holds
		// 6.
		assertEquals(Arrays.asList(Arrays.asList(1, 2), Arrays.asList(3, 4), Arrays.asList(5, 6), Arrays.asList(7, 8),
				Arrays.asList(9, 10, 11, 12, 13, 14)), pieces);
	}

	@Test
	public void rejectsSizesAndPieceCountsBelowOne()
	{
		assertThrows(ListException.class, () -> ListUtils.batch(FOURTEEN, 0));
		// A null list with a negative size still throws, so the size is checked before the null
		// list.
		assertThrows(ListException.class, () -> ListUtils.batch(null, -1));
		// Zero pieces is refused as well as negative counts.
		assertThrows(ListException.class, () -> ListUtils.split(FOURTEEN, 0));
	}
}
