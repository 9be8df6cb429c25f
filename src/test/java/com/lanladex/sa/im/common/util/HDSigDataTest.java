/*
 * Checks how HDSigData encodes JavaPOS signature points: a header ending in the point count, an
 * absolute start point, signed one-byte deltas, block end markers and a final end marker.
 */
package com.lanladex.sa.im.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Point;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class HDSigDataTest {

	private final HDSigData data = new HDSigData();

	@Test
	public void writesHeaderStartDeltasAndEnd() throws Exception {
		Point[] points = { new Point(10, 20), new Point(12, 25), new Point(9, 21) };

		String hex = data.javaPOSPointsToHDSigHex(points);

		// The header's last byte is the count 03, the start (10,20) is written as two 16-bit
		// values, then come the deltas +2,+5 and -3,-4 (fd fc), and 7f02 ends the data.
		assertEquals("4853010003" + "000a0014" + "0205" + "fdfc" + "7f02", hex);
		File file = File.createTempFile("signature", ".hdsig");
		file.deleteOnExit();
		data.javaPOSPointsToHDSigFile(points, file.getPath());
		// The file holds exactly the bytes of the array form.
		assertArrayEquals(data.javaPOSPointsToHDSig(points), Files.readAllBytes(file.toPath()));
	}

	@Test
	public void endsBlocksAtPenUpAndPastADelta() {
		Point[] points = { new Point(10, 20), new Point(12, 25), new Point(-1, -1), new Point(300, 5),
				new Point(500, 5) };

		// (-1,-1) is a pen-up, which closes the block with 7f01 and starts (300,5) absolute; 500 -
		// 300 does not fit a byte delta, so 7f00 closes that block and (500,5) starts absolute.
		assertEquals("4853010005" + "000a0014" + "0205" + "7f01" + "012c0005" + "7f00" + "01f40005" + "7f02",
				data.javaPOSPointsToHDSigHex(points));
		// With no points the count is 0 and only the end marker follows.
		assertEquals("48530100007f02", data.javaPOSPointsToHDSigHex(new Point[0]));
	}
}
