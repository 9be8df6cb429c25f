package com.lanladex.sa.im.common.util;

import java.awt.Point;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * This class performs the following tasks:
 * <ol>
 * <li>Converts Java POS signature points into HDSig format
 * <li>Returns HDSig format data as hex data or writes it to a file
 * </ol>
 */
public class HDSigData {
	public static final byte CONTINUE_ACTION = 0x0;
	public static final byte PENUP_ACTION = 0x1;
	public static final byte EOD_ACTION = 0x2;
	public static final byte END_BLOCK_MARKER = (byte) 0x7F;

	private static final int STATE_16BIT = 0;
	private static final int STATE_8BIT = 1;

	/**
	 * Converts an array of Java POS Points into an HD Signature format.
	 * 
	 * @param javaPOSPoints points to convert
	 * @return hex string containing HD Signature format data
	 */
	public String javaPOSPointsToHDSigHex(Point[] javaPOSPoints) {
		byte[] convertedBytes = javaPOSPointsToHDSig(javaPOSPoints);

		return toHex(convertedBytes, 0, convertedBytes.length);

	}

	/**
	 * Writes an array of Java POS Points to a file in HD Sig format.
	 * 
	 * @param javaPOSPoints points to convert
	 */
	public void javaPOSPointsToHDSigFile(Point[] javaPOSPoints, String fileName) throws IOException {

		FileOutputStream out = new FileOutputStream(fileName);

		try {
			out.write(javaPOSPointsToHDSig(javaPOSPoints));
		} finally {
			out.close();
		}
	}

	/**
	 * Converts an array of Java POS Points into an HD Signature format.
	 * 
	 * @param javaPOSPoints points to convert
	 * @return converted byte[] in HD Sig format
	 */
	public byte[] javaPOSPointsToHDSig(Point[] javaPOSPoints) {

		int outputBufferSize = 7 + (javaPOSPoints.length * 6); //7 extra for header (5) and end (2), 6 bytes per point just to make sure it is a big enough buffer
		int currentState = STATE_16BIT;
		byte[] outputBuffer = new byte[outputBufferSize];
		Point previousPoint = null;
		Point currentPoint = null;
		int dx = 0;
		int dy = 0;
		boolean isOnePenBoundary = false;
		int convertedIndex = 0;

		/**
		 * Write the header
		 */
		outputBuffer[convertedIndex++] = 0x48;
		outputBuffer[convertedIndex++] = 0x53;
		outputBuffer[convertedIndex++] = 0x01;
		outputBuffer[convertedIndex++] = (byte) ((javaPOSPoints.length & 0xFF00) / 256);
		outputBuffer[convertedIndex++] = (byte) (javaPOSPoints.length & 0x00FF);

		for (int i = 0; i < javaPOSPoints.length; i++) {
			previousPoint = currentPoint;
			currentPoint = javaPOSPoints[i];

			//Check to see if this point contains a pen up command

			if (currentPoint.x == -1 && currentPoint.y == -1) {
				isOnePenBoundary = true;
			} else {
				isOnePenBoundary = false;
			}

			switch (currentState) {
			case (STATE_16BIT): // See if the starting point contains a pen up action
				if (!isOnePenBoundary) {
					//If the starting point is not a pen up action write it as absolute coordinates
					outputBuffer[convertedIndex++] = (byte) ((currentPoint.x & 0xFF00) / 256);
					outputBuffer[convertedIndex++] = (byte) (currentPoint.x & 0x00FF);
					outputBuffer[convertedIndex++] = (byte) ((currentPoint.y & 0xFF00) / 256);
					outputBuffer[convertedIndex++] = (byte) (currentPoint.y & 0x00FF);
					currentState = STATE_8BIT;
				}
				break;
			case (STATE_8BIT): // Write points one at a time and use deltas
				/*
				 * calculate deltas
				 */
				dx = currentPoint.x - previousPoint.x;
				dy = currentPoint.y - previousPoint.y;

				/*
				 * If we are out of bounds or have a pen up action, end the block
				 */
				if (dx < -128 || dy < -128 || dx > 126 || dy > 126 || isOnePenBoundary) {
					/*
					 * Write and action marker
					 */
					outputBuffer[convertedIndex++] = END_BLOCK_MARKER;

					/*
					 * Write the action code
					 */
					if (isOnePenBoundary) {
						outputBuffer[convertedIndex++] = PENUP_ACTION;
					} else {
						outputBuffer[convertedIndex++] = CONTINUE_ACTION;
						//step back so the current point is written again as the
						//first point in a new block
						i--;
					}

					/*
					 * set the state to the initial state
					 */
					currentState = STATE_16BIT;
				} else {
					/*
					 * Output deltas
					 */
					outputBuffer[convertedIndex++] = (byte) dx;
					outputBuffer[convertedIndex++] = (byte) dy;
				}
				break;
			}
		}
		outputBuffer[convertedIndex++] = END_BLOCK_MARKER;
		outputBuffer[convertedIndex++] = EOD_ACTION;

		byte[] returnByte = new byte[convertedIndex];
		System.arraycopy(outputBuffer, 0, returnByte, 0, convertedIndex);
		return returnByte;

	}

	/**
	 * Converts a byte array to a hex string
	 * 
	 * @param bArray byte array to represent in hex
	 * @param start start index (inclusive) to convert to hex
	 * @param end end index (inclusive) to convert to hex
	 * @return the hex representation
	 */

	private String toHex(byte[] bArray, int start, int end) {

		String returnString = "";
		int i = start;

		while (i < bArray.length && i <= end) {
			/**
			 * Convert to unsigned value for hex encoding
			 */
			int convertToUnsignedValueOfByte = bArray[i] & 0xFF;

			/**
			 * Get first hex character
			 */
			int firstHexChar = (convertToUnsignedValueOfByte & 0xF0) / 16;
			/**
			 * Get second hex character
			 */
			int secondHexChar = (convertToUnsignedValueOfByte & 0x0F);

			/**
			 * Convert integer values to characters and append to return string
			 */
			returnString = returnString.concat(Integer.toHexString(firstHexChar)).concat(
					Integer.toHexString(secondHexChar));
			i++;
		}
		return returnString;
	}

}
