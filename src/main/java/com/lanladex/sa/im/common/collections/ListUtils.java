package com.lanladex.sa.im.common.collections;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Static helpers for logging and slicing lists. The slices returned are subList views, not copies.
 */
public class ListUtils
{
    private static final Logger LOGGER = Logger.getLogger(ListUtils.class);

    public static final <T> void print(List<T> list, String listName)
    {
        LOGGER.debug(listName + ":");
        for (Object object : list)
        {
            LOGGER.debug(" - " + object);
        }
    }

    /**
     * Splits the list into consecutive slices of at most maxBatchSize elements, in order, and only
     * the last slice may be shorter. For example, 7 elements with size 3 give slices of 3, 3 and
     * 1. A null or empty list gives an empty result.
     */
    public static final <T> List<List<T>> batch(List<T> list, int maxBatchSize) throws ListException
    {
        if (LOGGER.isDebugEnabled())
        {
            LOGGER.debug("Batching list. Size: " + maxBatchSize);
        }

        // This is checked before the null test, so a non-positive size throws even when the list
        // is null.
        if (maxBatchSize <= 0)
        {
            LOGGER.fatal("Aborting batch. Max size: " + maxBatchSize);
            throw new ListException("Max size cannot be less than or equal to zero.");
        }

        if (list == null)
        {
            LOGGER.info("Aborting batch. List is null");
            return new ArrayList<List<T>>();
        }

        List<List<T>> batchedList = new ArrayList<List<T>>();

        int startIndex = 0;
        // endIndex runs one batch ahead of startIndex and is clamped to the list size inside the
        // loop.
        int endIndex = maxBatchSize;

        while (startIndex < list.size())
        {
            endIndex = Math.min(list.size(), endIndex);

            // subList returns a view backed by the input list, so structurally changing the input
            // afterwards invalidates every batch.
            List<T> batch = list.subList(startIndex, endIndex);

            if (batch.size() == 0)
            {
                break;
            }

            batchedList.add(batch);

            // The next batch starts exactly where this one ended, so no element is skipped or
            // repeated.
            startIndex = endIndex;
            endIndex = startIndex + maxBatchSize;
        }

        return batchedList;
    }

    /**
     * <strong>
     * <p>This method may seem to work, but in some cases the number of results can change based on the input list size.
     * Use {@link #batch(List, int)} instead.
     * </p>
     * </strong>
     * 
     * <p>
     * Split a list in smaller lists.
     * </p>
     * 
     * <p>
     * Example 1:  A list of 14 numbers split by 5 will be transformed into an list of 5 lists, each containing the following number of elements:  2, 2, 2, 2, 6
     * </p>
     * 
     * <p>
     * Example 2: A list of 25 numbers split by 5 will be transformed into an list of 5 lists, each containing the following number of elements:  5, 5, 5, 5, 5
     * </p>
     * 
     * @param list a list of any type of objects
     * @param splitBy the desired number of pieces
     * @return a list of batch list, an empty list if the input list is null
     * @throws ListException if splitBy is zero or less
     */
    @Deprecated
    public static final <T> List<List<T>> split(List<T> list, int splitBy) throws ListException
    {
        if (LOGGER.isDebugEnabled())
        {
            LOGGER.debug("Splitting list in num pieces: " + splitBy);
        }

        if (splitBy <= 0)
        {
            LOGGER.fatal("Aborting split. Num pieces: " + splitBy);
            throw new ListException("Num pieces cannot be less than or equal to zero.");
        }

        if (list == null)
        {
            LOGGER.info("Aborting split. List is null");
            return new ArrayList<List<T>>();
        }

        List<List<T>> superList = new ArrayList<List<T>>();
        // There are never more pieces than elements, so 3 elements split by 5 give three pieces of
        // one element each.
        int numPieces = Math.min(list.size(), splitBy);
        // An empty list yields no pieces
        int pieceSize = numPieces == 0 ? 0 : list.size() / numPieces;
        LOGGER.debug("Num pieces: " + splitBy);
        LOGGER.debug("Picece size: " + pieceSize);

        int startIndex = 0;
        int endIndex = pieceSize;
        int piece = 0;

        while (startIndex < list.size())
        {
            endIndex = Math.min(list.size(), endIndex);
            // Pieces are numbered from 1, so the check below fires on exactly the splitBy-th
            // piece. For example, 11 elements split by 3 give pieceSize 3 and pieces of 3, 3 and
            // 5.
            piece++;
            // The last piece takes all remaining elements
            if (piece >= splitBy)
            {
                endIndex = list.size();
            }

            List<T> batch = list.subList(startIndex, endIndex);

            if (batch.size() == 0)
            {
                break;
            }

            superList.add(batch);

            startIndex = endIndex;
            endIndex = startIndex + pieceSize;
        }

        return superList;
    }
}
