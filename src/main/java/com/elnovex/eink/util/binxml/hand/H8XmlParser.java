package com.elnovex.eink.util.binxml.hand;

import android.os.Parcel;

import com.elnovex.dom.ByteArrayValue;
import com.elnovex.dom.CharArrayValue;
import com.elnovex.dom.FloatArrayValue;
import com.elnovex.dom.FloatValue;
import com.elnovex.dom.IntArrayValue;
import com.elnovex.dom.IntValue;
import com.elnovex.dom.StrokesArrayValue;
import com.elnovex.dom.StrokesValue;
import com.elnovex.dom.Value;
import com.elnovex.epen.Strokes;
import com.elnovex.epen.StrokesFactory;
import com.elnovex.eink.util.binxml.BinXmlParser;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads the layout H8XmlSerializer writes. A buffer whose first byte is not this parser's version
 * gives BAD_VERSION; a buffer that ends early gives ERROR.
 */
public class H8XmlParser implements BinXmlParser {
	private DataInputStream in;
	private int eventType = END_DOCUMENT;
	private int name;
	private Value value;

	protected int version() {
		return H8XmlSerializer.VERSION;
	}

	@Override
	public void setInput(byte[] data) {
		in = new DataInputStream(new ByteArrayInputStream(data));
		name = 0;
		value = null;
		try {
			if (in.readUnsignedByte() != version()) {
				eventType = BAD_VERSION;
				return;
			}
		} catch (IOException e) {
			eventType = ERROR;
			return;
		}
		eventType = START_DOCUMENT;
		next();
	}

	@Override
	public int getEventType() {
		return eventType;
	}

	@Override
	public int getName() {
		return name;
	}

	@Override
	public Value getValue() {
		return value;
	}

	@Override
	public int next() {
		if (in == null || eventType == END_DOCUMENT || eventType == ERROR || eventType == BAD_VERSION) {
			return eventType;
		}
		value = null;
		try {
			int event = in.readUnsignedByte();
			if (event == END_DOCUMENT) {
				eventType = END_DOCUMENT;
				return eventType;
			}
			name = in.readInt();
			if (event == ATTRIBUTE) {
				value = readValue(in.readUnsignedByte());
			} else if (event != START_TAG && event != END_TAG) {
				eventType = ERROR;
				return eventType;
			}
			eventType = event;
		} catch (IOException e) {
			eventType = ERROR;
		}
		return eventType;
	}

	private Value readValue(int type) throws IOException {
		switch (type) {
		case 1:
			return new IntValue(in.readInt());
		case 3:
			return new FloatValue(in.readFloat());
		case 6:
			return new ByteArrayValue(readBytes());
		case 7: {
			char[] chars = new char[in.readInt()];
			for (int i = 0; i < chars.length; i++) {
				chars[i] = in.readChar();
			}
			return new CharArrayValue(chars);
		}
		case 9: {
			int[] ints = new int[in.readInt()];
			for (int i = 0; i < ints.length; i++) {
				ints[i] = in.readInt();
			}
			return new IntArrayValue(ints);
		}
		case 11: {
			float[] floats = new float[in.readInt()];
			for (int i = 0; i < floats.length; i++) {
				floats[i] = in.readFloat();
			}
			return new FloatArrayValue(floats);
		}
		case 12:
			return new StrokesValue(unmarshall(readBytes()));
		case 13: {
			Strokes[] strokes = new Strokes[in.readInt()];
			for (int i = 0; i < strokes.length; i++) {
				strokes[i] = unmarshall(readBytes());
			}
			return new StrokesArrayValue(strokes);
		}
		default:
			throw new IOException("unknown value type " + type);
		}
	}

	private byte[] readBytes() throws IOException {
		byte[] bytes = new byte[in.readInt()];
		in.readFully(bytes);
		return bytes;
	}

	static Strokes unmarshall(byte[] bytes) {
		Parcel parcel = Parcel.obtain();
		try {
			parcel.unmarshall(bytes, 0, bytes.length);
			parcel.setDataPosition(0);
			float[] points = parcel.createFloatArray();
			float[] pressures = parcel.createFloatArray();
			long[] times = parcel.createLongArray();
			StrokesFactory factory = StrokesFactory.getInstance();
			for (int i = 0; i < pressures.length; i++) {
				if (i == 0) {
					factory.moveTo(points[0], points[1], pressures[0], times[0]);
				} else {
					factory.lineTo(points[i * 2], points[i * 2 + 1], pressures[i], times[i]);
				}
			}
			return factory.getStrokes(new Strokes());
		} finally {
			parcel.recycle();
		}
	}

	@Override
	public void reset() {
		in = null;
		eventType = END_DOCUMENT;
		name = 0;
		value = null;
	}
}
