package com.elnovex.widget;

import java.util.Hashtable;

/**
 * This class represents the attributes value of ink.
 */
public final class Attributes {
	/**
	 * A Hashtable cannot hold null keys or values, so putValue with a null key or value throws
	 * NullPointerException.
	 */
	private Hashtable<String, Object> values;

	/**
	 * At most one listener is kept; a later call replaces the earlier one.
	 */
	private AttributesChangeListener changeListener;

	/**
	 * Strings represent stroke color.
	 */
	public static final String KEY_STROKE_COLOR = "KEY_STROKE_COLOR";
	/**
	 * Strings represent stroke width.
	 */
	public static final String KEY_STROKE_WIDTH = "KEY_STROKE_WIDTH";

	/**
	 * Strings represent the scrolling direction of a textblock
	 */
	public static final String KEY_TEXTBLOCK_SCROLL = "KEY_TEXTBLOCK_SCROLL";
	/**
	 * The constructor of attributes.
	 */
	public Attributes() {
		super();
		values = new Hashtable<String, Object>();
	}

	/**
	 * Sets the attributes which will be notified while value changed.
	 * 
	 * @param listener
	 *            The listener.
	 */
	public void setAttributesChangeListener(AttributesChangeListener listener) {
		changeListener = listener;
	}

	/**
	 * Set value to the key.
	 * 
	 * @param key
	 *            The key.
	 * @param value
	 *            The new value.
	 */
	public void putValue(String key, Object value) {
		// The old value is read before the put, so the listener sees the previous value, or null
		// for a new key.
		Object oldValue = values.get(key);
		if (changeListener != null) {
			// The listener runs before the value is stored, so reading this key inside onChange
			// still returns the old value.
			changeListener.onChange(key, oldValue, value);
		}

		values.put(key, value);
	}

	/**
	 * Get the value of key.
	 * 
	 * @param key
	 *            The key.
	 * @param defaultValue
	 *            The default value if the key do not have value.
	 * @return The value.
	 */
	public Object getValue(String key, Object defaultValue) {
		// A missing key and a stored null both fall back to the default; Hashtable never stores
		// null anyway.
		Object value = values.get(key);
		if (null == value) {
			value = defaultValue;
		}

		return value;
	}

	/**
	 * Get string value of key.
	 * 
	 * @param key
	 *            The key.
	 * @param defaultValue
	 *            The default value if the key don't have value.
	 * @return The value.
	 */
	public String getString(String key, String defaultValue) {
		// The typed getters cast without checking, so a value stored under another type throws
		// ClassCastException.
		Object value = values.get(key);
		if (null == value) {
			return defaultValue;
		} else {
			return (String) value;
		}
	}

	/**
	 * Get byte value of key.
	 * 
	 * @param key
	 *            The key.
	 * @param defaultValue
	 *            The default value if the key don't have value.
	 * @return The value.
	 */
	public byte getByte(String key, byte defaultValue) {
		Object value = values.get(key);
		if (null == value) {
			return defaultValue;
		} else {
			// Unboxing requires an exact Byte; a stored Integer for the same key fails even when
			// it would fit.
			return (Byte) value;
		}
	}

	/**
	 * Get byte array value of key.
	 * 
	 * @param key
	 *            The key.
	 * @param defaultValue
	 *            The default value if the key don't have value.
	 * @return The value.
	 */
	public byte[] getByteArray(String key, byte[] defaultValue) {
		Object value = values.get(key);
		if (null == value) {
			return defaultValue;
		} else {
			// The stored array itself is returned, so changes made by the caller show up in later
			// reads.
			return (byte[]) value;
		}
	}

	/**
	 * Get short value of key.
	 * 
	 * @param key
	 *            The key.
	 * @param defaultValue
	 *            The default value if the key don't have value.
	 * @return The value.
	 */
	public short getShort(String key, short defaultValue) {
		Object value = values.get(key);
		if (null == value) {
			return defaultValue;
		} else {
			return (Short) value;
		}
	}

	/**
	 * Get short array value of key.
	 * 
	 * @param key
	 *            The key.
	 * @param defaultValue
	 *            The default value if the key don't have value.
	 * @return The value.
	 */
	public short[] getShortArray(String key, short[] defaultValue) {
		Object value = values.get(key);
		if (null == value) {
			return defaultValue;
		} else {
			return (short[]) value;
		}
	}

	/**
	 * Get Integer value of key.
	 * 
	 * @param key
	 *            The key.
	 * @param defaultValue
	 *            The default value if the key don't have value.
	 * @return The value.
	 */
	public int getInt(String key, int defaultValue) {
		Object value = values.get(key);
		if (null == value) {
			return defaultValue;
		} else {
			// Values must be stored as Integer; a Long or Short under this key throws
			// ClassCastException here.
			return (Integer) value;
		}
	}

	/**
	 * Get Integer array value of key.
	 * 
	 * @param key
	 *            The key.
	 * @param defaultValue
	 *            The default value if the key don't have value.
	 * @return The value.
	 */
	public int[] getIntArray(String key, int[] defaultValue) {
		Object value = values.get(key);
		if (null == value) {
			return defaultValue;
		} else {
			return (int[]) value;
		}
	}

	/**
	 * Get Long integer value of key.
	 * 
	 * @param key
	 *            The key.
	 * @param defaultValue
	 *            The default value if the key don't have value.
	 * @return The value.
	 */
	public long getLong(String key, long defaultValue) {
		Object value = values.get(key);
		if (null == value) {
			return defaultValue;
		} else {
			// An Integer stored under this key does not widen to long; the cast to Long fails.
			return (Long) value;
		}
	}

	/**
	 * Get Long integer array value of key.
	 * 
	 * @param key
	 *            The key.
	 * @param defaultValue
	 *            The default value if the key don't have value.
	 * @return The value.
	 */
	public long[] getLongArray(String key, long[] defaultValue) {
		Object value = values.get(key);
		if (null == value) {
			return defaultValue;
		} else {
			return (long[]) value;
		}
	}

	/**
	 * Get float value of key.
	 * 
	 * @param key
	 *            The key.
	 * @param defaultValue
	 *            The default value if the key don't have value.
	 * @return The value.
	 */
	public float getFloat(String key, float defaultValue) {
		Object value = values.get(key);
		if (null == value) {
			return defaultValue;
		} else {
			// A stored Double is not narrowed to float; the cast to Float throws.
			return (Float) value;
		}
	}

	/**
	 * Get float array value of key.
	 * 
	 * @param key
	 *            The key.
	 * @param defaultValue
	 *            The default value if the key don't have value.
	 * @return The value.
	 */
	public float[] getFloatArray(String key, float[] defaultValue) {
		Object value = values.get(key);
		if (null == value) {
			return defaultValue;
		} else {
			return (float[]) value;
		}
	}

	/**
	 * Get double value of key.
	 * 
	 * @param key
	 *            The key.
	 * @param defaultValue
	 *            The default value if the key don't have value.
	 * @return The value.
	 */
	public double getDouble(String key, double defaultValue) {
		Object value = values.get(key);
		if (null == value) {
			return defaultValue;
		} else {
			// A stored Float is not widened; only a Double value reads back here.
			return (Double) value;
		}
	}

	/**
	 * Get double array value of key.
	 * 
	 * @param key
	 *            The key.
	 * @param defaultValue
	 *            The default value if the key don't have value.
	 * @return The value.
	 */
	public double[] getDoubleArray(String key, double[] defaultValue) {
		Object value = values.get(key);
		if (null == value) {
			return defaultValue;
		} else {
			return (double[]) value;
		}
	}

	/**
	 * Listener while attributes value changed.
	 */
	public interface AttributesChangeListener {

		/**
		 * Invoked when attributes value changed.
		 * 
		 * @param key
		 *            The key.
		 * @param oldValue
		 *            The old value.
		 * @param newValue
		 *            The new value.
		 */
		public void onChange(String key, Object oldValue, Object newValue);
	}
}
