/*
 * Checks TCPath: decoding Base64 stroke data into TCPath objects, into graphics Paths and into one
 * combined Path, splitting long segments with interpolate, parceling, and min and max over points.
 * twoStrokes builds the encoded data by hand, so the expected coordinates can be read straight
 * from its value table.
 */
package com.quanetia.pinyintrainer.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Parcel;

import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TCPathTest {

	/**
	 * Two strokes, (10,20)-(30,40) and (500,600)-(700,800), each ended by the end-stroke marker: 48
	 * header bytes, an index token per value ("R$" one digit, "S$" two digits), then the values, one
	 * byte after 0x10 or a big-endian short after 0x11.
	 */
	private static String twoStrokes(boolean withValues) {
		// 32767 is the end-stroke marker that closes each stroke. Values below 256 take the
		// one-byte form, and the others take the short form: 500 is written as 0x11, 0x01, 0xF4.
		int[] values = { 10, 20, 30, 40, 32767, 500, 600, 700, 800, 32767 };
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(new byte[48]);
		for (int i = 0; i < values.length; i++) {
			// Indexes 0 to 4 become "R$0" to "R$4", and 5 to 9 become "S$05" to "S$09".
			out.writeBytes((i < 5 ? "R$" + i : "S$0" + i).getBytes());
		}
		// Without values only the header and the index tokens remain.
		for (int value : withValues ? values : new int[0]) {
			if (value < 256) {
				out.writeBytes(new byte[] { 0x10, (byte) value });
			} else {
				out.writeBytes(new byte[] { 0x11, (byte) (value >> 8), (byte) value });
			}
		}
		return Base64.getEncoder().encodeToString(out.toByteArray());
	}

	private static RectF bounds(Path path) {
		RectF bounds = new RectF();
		path.computeBounds(bounds, true);
		return bounds;
	}

	@Test
	public void decodesEachStrokeOfTheBase64Data() throws Exception {
		List<TCPath> paths = TCPath.decodeTCPathsFromBase64(twoStrokes(true));
		assertEquals(2, paths.size());
		// The stroke holds its first point once and its later point twice: (10,20), then (30,40)
		// twice.
		assertArrayEquals(new float[] { 10, 20, 30, 40, 30, 40 }, paths.get(0).getLines(), 0);
		assertEquals(new PointF(500, 600), paths.get(1).getFirstPoint());
		assertEquals(new PointF(700, 800), paths.get(1).getLastPoint());

		List<Path> graphicsPaths = TCPath.decodeGraphicsPathsFromBase64(twoStrokes(true));
		assertEquals(2, graphicsPaths.size());
		assertEquals(new RectF(10, 20, 30, 40), bounds(graphicsPaths.get(0)));
		assertEquals(new RectF(500, 600, 700, 800), bounds(graphicsPaths.get(1)));
		assertEquals(new RectF(10, 20, 700, 800),
				bounds(TCPath.decodeCombinedGraphicsPathFromBase64(twoStrokes(true))));
	}

	@Test
	public void dataWithoutValuesGivesNoStrokes() throws Exception {
		// Data with index tokens but no values gives an empty list from each decoder.
		assertTrue(TCPath.decodeTCPathsFromBase64(twoStrokes(false)).isEmpty());
		assertTrue(TCPath.decodeGraphicsPathsFromBase64(twoStrokes(false)).isEmpty());
		assertTrue(TCPath.decodeCombinedGraphicsPathFromBase64(twoStrokes(false)).isEmpty());
	}

	@Test
	public void interpolateSplitsLongSegments() {
		// As a drawn stroke holds it: the first point once, later points twice.
		TCPath path = new TCPath().addLinePoint(0, 0).addLinePoint(10, 0).addLinePoint(10, 0);
		// At step 4 the 0 to 10 segment is split at x = 4 and x = 8 and ends at 10, with each
		// point after the first stored twice.
		float[] split = { 0, 0, 4, 0, 4, 0, 8, 0, 8, 0, 10, 0 };
		path.interpolate(4);
		assertArrayEquals(split, path.getLines(), 0.001f);
		// size counts floats, 12 here, not points.
		assertEquals(12, path.size());
		// Interpolated again, it keeps its last segment.
		path.interpolate(4);
		assertArrayEquals(split, path.getLines(), 0.001f);
	}

	@Test
	public void restoresFromAParcel() {
		Parcel parcel = Parcel.obtain();
		parcel.writeParcelable(new TCPath(new float[] { 1, 2, 3, 4 }), 0);
		parcel.setDataPosition(0);
		assertArrayEquals(new float[] { 1, 2, 3, 4 },
				parcel.readParcelable(TCPath.class.getClassLoader(), TCPath.class).getLines(), 0);
		parcel.recycle();
	}

	@Test
	public void minAndMaxOfPointsAndOfAnEmptyPath() {
		// The two points are (-5,3) and (7,-2).
		TCPath path = new TCPath(new float[] { -5, 3, 7, -2 });
		assertEquals(-5, path.getMinX(), 0);
		assertEquals(7, path.getMaxX(), 0);
		assertEquals(-2, path.getMinY(), 0);
		assertEquals(3, path.getMaxY(), 0);

		TCPath empty = new TCPath();
		// An empty path gives the NOT_FOUND value for min Y and its negation for max X.
		assertEquals(-TCPath.NOT_FOUND, empty.getMaxX(), 0);
		assertEquals(TCPath.NOT_FOUND, empty.getMinY(), 0);
	}
}
