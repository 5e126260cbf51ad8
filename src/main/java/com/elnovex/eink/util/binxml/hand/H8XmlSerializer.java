package com.elnovex.eink.util.binxml.hand;

import android.os.Parcel;

import com.elnovex.dom.Value;
import com.elnovex.epen.Strokes;
import com.elnovex.eink.util.binxml.BinXmlParser;
import com.elnovex.eink.util.binxml.BinXmlSerializer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes the H8 layout: a version byte (1), then records of an event byte and an int name; an
 * attribute record adds the value's type byte and its data. The document ends with an
 * END_DOCUMENT byte.
 */
public class H8XmlSerializer implements BinXmlSerializer {
	public static final int VERSION = 1;

	private ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	private DataOutputStream out = new DataOutputStream(buffer);

	@Override
	public void reset() {
		buffer = new ByteArrayOutputStream();
		out = new DataOutputStream(buffer);
	}

	protected int version() {
		return VERSION;
	}

	@Override
	public void startDocument() {
		try {
			out.writeByte(version());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void endDocument() {
		try {
			out.writeByte(BinXmlParser.END_DOCUMENT);
			out.flush();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void startTag(int name) {
		record(BinXmlParser.START_TAG, name);
	}

	@Override
	public void endTag(int name) {
		record(BinXmlParser.END_TAG, name);
	}

	private void record(int event, int name) {
		try {
			out.writeByte(event);
			out.writeInt(name);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void attribute(int name, Value value) {
		record(BinXmlParser.ATTRIBUTE, name);
		try {
			int type = value.getType();
			out.writeByte(type);
			switch (type) {
			case 1:
				out.writeInt(value.getInt());
				break;
			case 3:
				out.writeFloat(value.getFloat());
				break;
			case 6:
				writeBytes(value.getByteArray());
				break;
			case 7: {
				char[] chars = value.getCharArray();
				out.writeInt(chars.length);
				for (char c : chars) {
					out.writeChar(c);
				}
				break;
			}
			case 9: {
				int[] ints = value.getIntArray();
				out.writeInt(ints.length);
				for (int i : ints) {
					out.writeInt(i);
				}
				break;
			}
			case 11: {
				float[] floats = value.getFloatArray();
				out.writeInt(floats.length);
				for (float f : floats) {
					out.writeFloat(f);
				}
				break;
			}
			case 12:
				writeBytes(marshall((Strokes) value.getObject()));
				break;
			case 13: {
				Strokes[] strokes = value.getStrokesArray();
				out.writeInt(strokes.length);
				for (Strokes s : strokes) {
					writeBytes(marshall(s));
				}
				break;
			}
			default:
				throw new IllegalArgumentException("value type " + type + " cannot be written");
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private void writeBytes(byte[] bytes) throws IOException {
		out.writeInt(bytes.length);
		out.write(bytes);
	}

	static byte[] marshall(Strokes strokes) {
		Parcel parcel = Parcel.obtain();
		try {
			strokes.writeToParcel(parcel, 0);
			return parcel.marshall();
		} finally {
			parcel.recycle();
		}
	}

	@Override
	public byte[] getBuffer() {
		try {
			out.flush();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return buffer.toByteArray();
	}
}
