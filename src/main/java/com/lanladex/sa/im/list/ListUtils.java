package com.lanladex.sa.im.list;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Each returned sublist is a subList view backed by the input list.
 */
public class ListUtils
{
	private static final Logger LOGGER = Logger.getLogger(ListUtils.class);

	/**
	 * Method <em>batch</em> batches the passed list into a list of sub lists
	 * 
	 * @param <T>
	 * @param list
	 * @param maxSize
	 * @return A list of sublists of the passed in list
	 * @throws ListException
	 */
	public final static <T> List<List<T>> batch(final List<T> list, final int maxSize) throws ListException
	{
		if (LOGGER.isDebugEnabled())
		{
			LOGGER.debug("Batching list. Size: " + maxSize);
		}
		
		if (maxSize <= 0)
		{
			LOGGER.fatal("Aborting batch. Max size: " + maxSize);
			
			throw new ListException("Max size cannot be less than or equal to zero.");
		}
		
		// A null list yields an empty result, checked only after the size argument.
		if (list == null)
		{
			LOGGER.info("Aborting batch. List is null");
			
			return new ArrayList<List<T>>();
		}
		
		final List<List<T>> batches = new ArrayList<>();
		
		int start = 0;
		int end = maxSize;
		
		while (start < list.size())
		{
			// Clamps the final batch; e.g. size 7, maxSize 3 gives [0,3), [3,6), [6,7).
			end = Math.min(list.size(), end);
			
			List<T> batch = list.subList(start, end);
			
			if (batch.size() == 0)
			{
				break;
			}
			
			batches.add(batch);
			
			start = end;
			
			end += maxSize;
		}
		
		return batches;
	}

	/**
	 * Method <em>split</em> splits the passed in list into the given number of
	 * pieces, with the final piece being the remainder
	 * 
	 * @param <T>
	 * @param list
	 * @param numPieces
	 * @return The list split into sublists
	 * @throws ListException
	 */
	public final static <T> List<List<T>> split(final List<T> list, final int numPieces) throws ListException
	{
		if (LOGGER.isDebugEnabled())
		{
			LOGGER.debug("Splitting list in num pieces: " + numPieces);
		}
		
		if (numPieces <= 0)
		{
			LOGGER.fatal("Aborting split. Num pieces: " + numPieces);
			
			throw new ListException("Num pieces cannot be less than or equal to zero.");
		}
		
		if (list == null)
		{
			LOGGER.info("Aborting split. List is null");
			
			return new ArrayList<List<T>>();
		}
		
		final List<List<T>> splits = new ArrayList<>();
		
		// Clamping to the list size keeps pieceSize at least 1, so a list shorter than numPieces
		// yields fewer pieces.
		final int splitIndex = Math.min(list.size(), numPieces);
		// An empty list has no pieces; avoid dividing by zero
		final int pieceSize = splitIndex == 0 ? 0 : list.size() / splitIndex;
		
		System.out.println("Num pieces: " + numPieces);
		System.out.println("Picece size: " + pieceSize);
		
		int start = 0;
		int end = pieceSize;
		
		int pieceNum = 0;
		
		while (start < list.size())
		{
			end = Math.min(list.size(), end);
			
			++pieceNum;
			
			// The last requested piece absorbs the remainder; e.g. size 10, 3 pieces gives 3, 3
			// and 4 elements.
			if (pieceNum >= numPieces)
			{
				end = list.size();
			}
			
			List<T> split = list.subList(start, end);
			
			if (split.size() == 0)
			{
				break;
			}
			
			splits.add(split);
			
			start = end;
			
			end += pieceSize;
		}
		
		return splits;
	}
}
