/*
 * Holds a stroke as a flat float array of x,y pairs, where line segments are stored as consecutive
 * start/end pairs. Also decodes strokes from a Base64 string into TCPath or android.graphics.Path
 * objects. In decoding, intsFromBase64 turns the string into a flat int array,
 * pathsOfClassFromBase64 splits it into strokes at kEndStrokeMarker and builds one path per
 * stroke, and the public decode methods choose the output class. A TCPath can also be parcelled,
 * queried for points and bounds, and densified with interpolate, which rewrites its array in
 * place.
 */
package com.quanetia.pinyintrainer.model;

import android.graphics.Path;
import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import net.iharder.Base64;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class TCPath implements Parcelable {

	/**
	 * Every method that replaces this array also sets linesLength to its length, and the parcel
	 * format relies on the two matching.
	 */
	private float[] lines;
	private int linesLength;

	/**
	 * Returned by the min getters, and negated by the max getters, when there is no x,y pair.
	 */
	public static final float NOT_FOUND = 32767;

	public TCPath() {
		lines = new float[0];
		linesLength = 0;
	}

	public TCPath(TCPath anotherPath) {
		this();
		addLinePoints(anotherPath.getLines());
	}

	public TCPath(float[] fromLines) {
		this();
		addLinePoints(fromLines);
	}

	/**
	 * Reads the count and then the array, in the order writeToParcel wrote them; readFloatArray
	 * needs an array of exactly the stored length.
	 */
	public TCPath(Parcel in) {
		linesLength = in.readInt();
		lines = new float[linesLength];
		in.readFloatArray(lines);
	}

	public static final Parcelable.Creator<TCPath> CREATOR = new Parcelable.Creator<TCPath>() {
		public TCPath createFromParcel(Parcel in) {
			return new TCPath(in);
		}

		public TCPath[] newArray(int size) {
			return new TCPath[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(linesLength);
		dest.writeFloatArray(lines);
	}

	/**
	 * Allocates a new array and copies both sides into it, so each call costs time in proportion
	 * to the total length and later changes to fromLines do not affect this path.
	 */
	public TCPath addLinePoints(float[] fromLines) {
		int fromLinesLength = fromLines.length;

		float[] newLines = new float[linesLength + fromLinesLength];
		System.arraycopy(lines, 0, newLines, 0, linesLength);
		System.arraycopy(fromLines, 0, newLines, linesLength, fromLinesLength);
		lines = newLines;
		linesLength += fromLinesLength;

		return this;
	}

	public TCPath addLinePoint(float x, float y) {
		addLinePoints(new float[] { x, y });
		return this;
	}

	public PointF getFirstPoint() {
		// Needs one full x,y pair; with fewer than 2 floats it returns null.
		return linesLength < 2 ? null : new PointF(lines[0], lines[1]);
	}

	public PointF getMidPoint() {
		// remember that this points are value pairs so round off "half" pairs
		PointF midPoint = null;
		if (linesLength >= 2) {
			// E.g. 10 floats gives index 5, rounded down to 4, the third point; 8 floats gives 4
			// directly.
			int index = linesLength / 2;
			index = index - (index % 2); // in case value pairs aren't even
			midPoint = new PointF(lines[index], lines[index + 1]);
		}
		return midPoint;
	}

	public PointF getLastPoint() {
		return linesLength < 2 ? null : new PointF(lines[linesLength - 2],
				lines[linesLength - 1]);
	}

	/**
	 * Scans every other float, starting at index 0 for x or 1 for y. With no pair, getMaxX returns
	 * -NOT_FOUND and getMinX returns NOT_FOUND.
	 */
	private float getMinMaxXY(boolean max, boolean X) {
		float minMax = max ? -1 * NOT_FOUND : NOT_FOUND;

		if (lines.length > 1) {
			int firstIndex = X ? 0 : 1;

			for (int i = firstIndex; i < lines.length; i += 2) {
				if (max) {
					if (lines[i] > minMax) {
						minMax = lines[i];
					}
				} else {
					if (lines[i] < minMax) {
						minMax = lines[i];
					}

				}
			}
		}

		return minMax;
	}

	public float getMaxX() {
		return getMinMaxXY(true, true);
	}

	public float getMinX() {
		return getMinMaxXY(false, true);
	}

	public float getMaxY() {
		return getMinMaxXY(true, false);
	}

	public float getMinY() {
		return getMinMaxXY(false, false);
	}

	public float[] getLines() {
		// Returns the backing array itself, so writes by the caller change this path.
		return lines;
	}

	public int size() {
		return linesLength;
	}

	/**
	 * Walks the array in 4-float segments (x1,y1,x2,y2) and adds evenly spaced points along any
	 * segment longer than maxPixelDistance. Each added point is written twice, so it ends one
	 * segment and starts the next. E.g. (0,0)-(10,0) with 4 gives steps 2.5 and a step of 4,
	 * adding (4,0) and (8,0): the segments become (0,0)-(4,0), (4,0)-(8,0) and (8,0)-(10,0).
	 * Trailing floats that do not fill a 4-float group are not copied.
	 */
	public TCPath interpolate(float maxPixelDistance) {
		ArrayList<Float> newLines = new ArrayList<Float>();

		float currentX;
		float currentY;
		float nextX;
		float nextY;
		for (int line = 0; line <= this.linesLength - 4; line += 4) {
			currentX = lines[line];
			currentY = lines[line + 1];
			nextX = lines[line + 2];
			nextY = lines[line + 3];
			newLines.add(Float.valueOf(currentX));
			newLines.add(Float.valueOf(currentY));
			float distance = (float) Math.sqrt(Math.pow(currentX - nextX, 2)
					+ Math.pow(currentY - nextY, 2));
			if (distance > maxPixelDistance) {
				float steps = distance / maxPixelDistance;
				float xDistance = (nextX - currentX) / steps;
				float yDistance = (nextY - currentY) / steps;
				// The condition step < steps - 1 adds ceil(steps) - 1 points, e.g. two for steps
				// 2.5 or 3, so the last piece is never longer than maxPixelDistance.
				for (int step = 0; step < steps - 1; step++) {
					currentX += xDistance;
					currentY += yDistance;
					newLines.add(Float.valueOf(currentX));
					newLines.add(Float.valueOf(currentY));
					newLines.add(Float.valueOf(currentX));
					newLines.add(Float.valueOf(currentY));
				}
			}

			newLines.add(Float.valueOf(nextX));
			newLines.add(Float.valueOf(nextY));
		}
		// reset lines
		linesLength = newLines.size();
		this.lines = new float[linesLength];
		for (int i = 0; i < linesLength; i++) {
			this.lines[i] = newLines.get(i);
		}

		return this;
	}

	/**
	 * Value in the decoded int stream that ends the current stroke.
	 */
	private final static int		kEndStrokeMarker	= 32767;

	/**
	 * Byte values matched while scanning the decoded bytes in intsFromBase64.
	 */
	private final static int		kToken1ByteValue	= 16;
	private final static int		kToken2ByteValue	= 17;
	private final static int		kTokenDollar		= 36;
	private final static int		kTokenR				= 82;
	private final static int		kTokenS				= 83;
	private final static int		kTokenT				= 84;
	private final static int		kASCIIZero			= 48;

	private static class UnsupportedPathClassException extends Exception {
		private static final long	serialVersionUID	= 1L;

		public UnsupportedPathClassException(String string) {
			super(string);
		}
	}

	/**
	 * Reads the ints as alternating x,y values per stroke. State 0 takes the first x, state 1
	 * takes a y and adds the point, and state 2 takes the next x. For a TCPath the first point is
	 * added once and every later point twice, giving the start/end layout interpolate expects. For
	 * a Path it uses moveTo, then lineTo, and closes at the end of the stroke. E.g.
	 * [1,2,3,4,32767] gives the TCPath floats 1,2,3,4,3,4.
	 */
	@SuppressWarnings("unchecked")
	private static <T> ArrayList<T> pathsOfClassFromBase64(
			Class<?> desiredClass, String base64String)
			throws UnsupportedPathClassException, UnsupportedEncodingException {
		int desiredClassInt;
		if (desiredClass == TCPath.class) {
			desiredClassInt = 1;
		} else if (desiredClass == Path.class) {
			desiredClassInt = 0;
		} else {
			throw new UnsupportedPathClassException(
					"<< UNSUPPORTED CLASS TYPE FOR pathsOfClassFromBase64: "
							+ desiredClass + " >>");
		}

		int[] ints = intsFromBase64(base64String);
		ArrayList<T> paths = new ArrayList<T>();
		// If the string cannot be parsed, the result is an empty list rather than null.
		if (ints == null) {
			return paths;
		}
		int lastX = 0, lastY;
		Object path = null; // Path or TCPath
		int lineCount = 0;
		// 0: first X of a stroke, 1: Y, 2: following X
		int state = 0;
		for (int theInt : ints) {
			if (theInt == kEndStrokeMarker) {
				if (path != null) {
					if (lineCount > 0) {
						switch (desiredClassInt) {
						case 0:
							((Path) path).close();
							break;
						case 1:
							break;
						}

						paths.add((T) path);
					}
				}

				lineCount = 0;
				state = 0;
				continue;
			}

			switch (state) {
			case 0:
				lastX = theInt;
				// Clearing the reference makes the next y start a new path, so points after an end
				// marker never join the previous stroke.
				path = null;
				state = 1;
				break;
			case 1:
				lastY = theInt;
				if (path == null) {
					switch (desiredClassInt) {
					case 0:
						path = new Path();
						((Path) path).moveTo(lastX, lastY);
						break;
					case 1:
						path = new TCPath();
						((TCPath) path).addLinePoint(lastX, lastY);
						break;
					}
				} else {
					switch (desiredClassInt) {
					case 0:
						((Path) path).lineTo(lastX, lastY);
						break;
					case 1:
						((TCPath) path).addLinePoint(lastX, lastY);
						((TCPath) path).addLinePoint(lastX, lastY);
						break;
					}
				}
				state = 2;
				lineCount += 1;
				break;
			case 2:
				lastX = theInt;
				state = 1;
				break;
			}
		}

		// The last stroke does not need a trailing end marker; it is added here.
		if (path != null) {
			if (lineCount > 0) {
				switch (desiredClassInt) {
				case 0:
					((Path) path).close();
					break;
				case 1:
					break;
				}

				paths.add((T) path);
			}
		}

		return paths;
	}

	/**
	 * Scans the decoded bytes, keeping the previous byte in byteRead. Before the values start,
	 * each kTokenDollar that follows kTokenR or kTokenS introduces an index written as one ASCII
	 * digit (R) or two (S). E.g. S followed by the digits '1' and '2' gives (1*10 + 50) - 48 = 12.
	 * The first kToken1ByteValue or kToken2ByteValue byte seen after at least one index starts the
	 * values. Each value is read as an unsigned byte or a signed short, according to the type byte
	 * before it, and stored at the position given by the matching index.
	 */
	private static int[] intsFromBase64(String base64String)
			throws UnsupportedEncodingException {
		// Room for at most length/5 indices.
		int bufferSize = base64String.length() / 5;
		int[] buffer = null;

		DataInputStream decodedStream = new DataInputStream(
				new Base64.InputStream(new ByteArrayInputStream(
						base64String.getBytes("UTF-8"))));
		try {
			decodedStream.skipBytes(kASCIIZero); // skip the first 48 bytes

			int byteRead = 0, tokenRead = 0;

			int[] currentInts = new int[bufferSize];
			int currentIntsCount = 0;
			boolean sequenceStarted = false;
			while (true) {
				tokenRead = decodedStream.read();
				if (tokenRead == -1) {
					break; // end of stream
				}
				if ((currentIntsCount > 0)
						&& ((tokenRead == kToken1ByteValue) || (tokenRead == kToken2ByteValue))) {
					sequenceStarted = true;
				} else if (tokenRead != kTokenDollar
						|| ((byteRead != kTokenR) && (byteRead != kTokenS))) {
					byteRead = tokenRead;
					continue;
				}

				if (!sequenceStarted) {
					// read the index of the next value
					int index;
					switch (byteRead) {
					case kTokenR:
						index = decodedStream.read() - kASCIIZero;
						break;
					case kTokenS:
						index = ((decodedStream.read() - kASCIIZero) * 10 + decodedStream
								.read()) - kASCIIZero;
						break;
					case kTokenT:
						index = ((decodedStream.read() - kASCIIZero) * 100 + (decodedStream
								.read() - kASCIIZero) * 10 + decodedStream
								.read()) - kASCIIZero;
						break;
					default:
						return null;
					}
					currentInts[currentIntsCount] = index;
					currentIntsCount += 1;
					continue;
				}

				if (currentIntsCount == 0) {
					return null;
				}

				// Sized to the number of indices, so every index read must be below
				// currentIntsCount.
				buffer = new int[currentIntsCount];
				// If the stream ends partway through the values, what was read is kept and the
				// unfilled slots stay 0.
				try {
					for (int i = 0; i < currentIntsCount; i++) {
						buffer[currentInts[i]] = tokenRead == kToken1ByteValue ? decodedStream
								.read() : decodedStream.readShort();
						// The byte after each value gives the type of the next value.
						tokenRead = decodedStream.read();
					}
				} catch (IOException e) {
					// End of stream
				}
				// Only the first block of values is read; the rest of the stream is ignored.
				break;
			}

		} catch (IOException e) {
			// End of stream
		}

		return buffer;
	}

	public static ArrayList<TCPath> decodeTCPathsFromBase64(
			final String base64String) throws UnsupportedEncodingException {
		try {
			return TCPath.pathsOfClassFromBase64(TCPath.class, base64String);
		} catch (UnsupportedPathClassException e) {
			// class type was defined so this should never happen
			return null;
		}
	}

	public static ArrayList<Path> decodeGraphicsPathsFromBase64(
			final String base64String) throws UnsupportedEncodingException {
		try {
			return TCPath.pathsOfClassFromBase64(Path.class, base64String);
		} catch (UnsupportedPathClassException e) {
			// class type was defined so this should never happen
			return null;
		}
	}

	/**
	 * Merges every stroke into one Path. An unparseable string gives an empty Path.
	 */
	public static Path decodeCombinedGraphicsPathFromBase64(
			final String base64String) throws UnsupportedEncodingException {
		try {
			List<Path> paths = TCPath.pathsOfClassFromBase64(Path.class,
					base64String);
			Path combinedPath = new Path();
			for (Path path : paths) {
				combinedPath.addPath(path);
			}
			return combinedPath;
		} catch (UnsupportedPathClassException e) {
			// class type was defined so this should never happen
			return null;
		}
	}
}
