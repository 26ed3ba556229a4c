/*
 * Stand-in backend server (stands in for the app's backend, which can't be had): the server side of
 * the MTT wire format (protocol.md §1.5, §2), written for a plain JVM.
 */
package standin.server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * MTT primitives as Java values: null, Boolean, Integer, Long, Float, Double, String, byte[],
 * {@link Rec} (RECORD) and List (LIST). Object graphs (reference tables) map to {@link Obj}, List
 * and Map.
 */
final class Mtt {

	private static final int NULL = 0x00, FALSE = 0x11, TRUE = 0x12, INTEGER = 0x13, LONG = 0x14, FLOAT = 0x15,
			DOUBLE = 0x16, TEXT = 0x17, BINARY = 0x18, RECORD = 0x19, LIST = 0x1A;
	private static final int MARKER = 0xAA;

	private Mtt() {
	}

	/** A RECORD: a fixed tuple of primitives. */
	static final class Rec {
		final Object[] e;

		Rec(final Object... elements) {
			e = elements;
		}
	}

	/** TEXT type, LONG date and root primitive: an envelope, or the inner object of a MESSAGE. */
	static final class Envelope {
		final String type;
		final long date;
		final Object root;

		Envelope(final String aType, final long aDate, final Object aRoot) {
			type = aType;
			date = aDate;
			root = aRoot;
		}
	}

	/** A bean of the object graph: its wire class name and its properties. */
	static final class Obj {
		final String type;
		final Map<String, Object> p = new LinkedHashMap<String, Object>();

		Obj(final String aType) {
			type = aType;
		}

		/** Null values are left out, as the client's encoder does. */
		Obj put(final String name, final Object value) {
			if (value != null) {
				p.put(name, value);
			}
			return this;
		}

		String s(final String name) {
			final Object v = p.get(name);
			return v == null ? null : v.toString();
		}

		Integer i(final String name) {
			final Object v = p.get(name);
			return v instanceof Number ? Integer.valueOf(((Number) v).intValue()) : null;
		}

		Long l(final String name) {
			final Object v = p.get(name);
			return v instanceof Number ? Long.valueOf(((Number) v).longValue()) : null;
		}

		Double d(final String name) {
			final Object v = p.get(name);
			return v instanceof Number ? Double.valueOf(((Number) v).doubleValue()) : null;
		}

		boolean b(final String name) {
			return Boolean.TRUE.equals(p.get(name));
		}

		List<?> list(final String name) {
			final Object v = p.get(name);
			return v instanceof List ? (List<?>) v : new ArrayList<Object>();
		}

		@Override
		public String toString() {
			return type + p;
		}
	}

	/** Reads one frame (0xAA, int32 LE length, envelope); null at the end of the stream. */
	static Envelope readFrame(final DataInputStream in) throws IOException {
		final int marker = in.read();
		if (marker < 0) {
			return null;
		}
		if (marker != MARKER) {
			throw new IOException("Invalid frame marker " + marker);
		}
		final byte[] length = new byte[4];
		in.readFully(length);
		final byte[] envelope = new byte[ByteBuffer.wrap(length).order(ByteOrder.LITTLE_ENDIAN).getInt()];
		in.readFully(envelope);
		return readObject(envelope);
	}

	static Envelope readObject(final byte[] bytes) throws IOException {
		final ByteBuffer in = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
		try {
			final Object type = read(in);
			final Object date = read(in);
			return new Envelope((String) type, (Long) date, read(in));
		} catch (final RuntimeException e) {
			throw new IOException("Malformed MTT object", e);
		}
	}

	private static Object read(final ByteBuffer in) throws IOException {
		if (!in.hasRemaining()) {
			throw new EOFException("Truncated MTT object");
		}
		final int tag = in.get() & 0xFF;
		switch (tag) {
		case NULL:
			return null;
		case FALSE:
			return Boolean.FALSE;
		case TRUE:
			return Boolean.TRUE;
		case INTEGER:
			return in.getInt();
		case LONG:
			return in.getLong();
		case FLOAT:
			return Float.intBitsToFloat(in.getInt());
		case DOUBLE:
			return Double.longBitsToDouble(in.getLong());
		case TEXT:
			return new String(bytes(in), StandardCharsets.UTF_8);
		case BINARY:
			return bytes(in);
		case RECORD:
		case LIST:
			final int n = in.getInt();
			if (n < 0 || n > in.remaining()) {
				throw new IOException("Invalid element count " + n);
			}
			final Object[] elements = new Object[n];
			for (int i = 0; i < n; i++) {
				elements[i] = read(in);
			}
			return tag == RECORD ? new Rec(elements) : new ArrayList<Object>(java.util.Arrays.asList(elements));
		default:
			throw new IOException("Unknown MTT tag " + tag);
		}
	}

	private static byte[] bytes(final ByteBuffer in) {
		final byte[] b = new byte[in.getInt()];
		in.get(b);
		return b;
	}

	/** The frame of an envelope of the given type, dated now. */
	static byte[] frame(final String type, final Object root) {
		final byte[] envelope = object(type, root);
		final ByteArrayOutputStream out = new ByteArrayOutputStream(envelope.length + 5);
		out.write(MARKER);
		writeInt(out, envelope.length);
		out.write(envelope, 0, envelope.length);
		return out.toByteArray();
	}

	static byte[] object(final String type, final Object root) {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		write(out, type);
		write(out, Long.valueOf(System.currentTimeMillis()));
		write(out, root);
		return out.toByteArray();
	}

	private static void write(final ByteArrayOutputStream out, final Object v) {
		if (v == null) {
			out.write(NULL);
		} else if (v instanceof Boolean) {
			out.write(((Boolean) v) ? TRUE : FALSE);
		} else if (v instanceof Integer) {
			out.write(INTEGER);
			writeInt(out, (Integer) v);
		} else if (v instanceof Long) {
			out.write(LONG);
			writeLong(out, (Long) v);
		} else if (v instanceof Float) {
			out.write(FLOAT);
			writeInt(out, Float.floatToIntBits((Float) v));
		} else if (v instanceof Double) {
			out.write(DOUBLE);
			writeLong(out, Double.doubleToLongBits((Double) v));
		} else if (v instanceof String || v instanceof byte[]) {
			final byte[] b = v instanceof String ? ((String) v).getBytes(StandardCharsets.UTF_8) : (byte[]) v;
			out.write(v instanceof String ? TEXT : BINARY);
			writeInt(out, b.length);
			out.write(b, 0, b.length);
		} else if (v instanceof Rec) {
			out.write(RECORD);
			writeInt(out, ((Rec) v).e.length);
			for (final Object e : ((Rec) v).e) {
				write(out, e);
			}
		} else if (v instanceof List) {
			out.write(LIST);
			writeInt(out, ((List<?>) v).size());
			for (final Object e : (List<?>) v) {
				write(out, e);
			}
		} else {
			throw new IllegalArgumentException("Not an MTT primitive: " + v.getClass());
		}
	}

	private static void writeInt(final ByteArrayOutputStream out, final int v) {
		out.write(v);
		out.write(v >> 8);
		out.write(v >> 16);
		out.write(v >> 24);
	}

	private static void writeLong(final ByteArrayOutputStream out, final long v) {
		writeInt(out, (int) v);
		writeInt(out, (int) (v >> 32));
	}

	/**
	 * Encodes a value as the client's decoder reads it: scalars as they are, an Obj, collection or
	 * map as a reference table whose entry 0 is the root.
	 */
	static Object encode(final Object value) {
		if (!isComposite(value)) {
			return value;
		}
		final List<Object> table = new ArrayList<Object>();
		reference(value, table);
		return table;
	}

	private static boolean isComposite(final Object v) {
		return v instanceof Obj || v instanceof Collection || v instanceof Map;
	}

	private static Object value(final Object v, final List<Object> table) {
		return isComposite(v) ? reference(v, table) : v;
	}

	private static Rec reference(final Object v, final List<Object> table) {
		final int index = table.size();
		table.add(null);
		final List<Object> body = new ArrayList<Object>();
		final Object kind;
		if (v instanceof Obj) {
			kind = ((Obj) v).type;
			for (final Map.Entry<String, Object> e : ((Obj) v).p.entrySet()) {
				body.add(new Rec(e.getKey(), value(e.getValue(), table)));
			}
		} else if (v instanceof Map) {
			kind = Integer.valueOf(18);
			for (final Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				body.add(new Rec(value(e.getKey(), table), value(e.getValue(), table)));
			}
		} else {
			kind = Integer.valueOf(16);
			for (final Object e : (Collection<?>) v) {
				body.add(value(e, table));
			}
		}
		table.set(index, new Rec(kind, body));
		return new Rec(Integer.valueOf(index));
	}

	/** Decodes what the client's ObjectGraphEncoder wrote; shared and cyclic references allowed. */
	static Object decode(final Object root) {
		if (!(root instanceof List)) {
			return root;
		}
		return resolve((List<?>) root, 0, new HashMap<Integer, Object>());
	}

	private static Object resolve(final List<?> table, final int index, final Map<Integer, Object> done) {
		if (done.containsKey(index)) {
			return done.get(index);
		}
		final Rec entry = (Rec) table.get(index);
		final List<?> body = (List<?>) entry.e[1];
		if (entry.e[0] instanceof String) {
			final Obj o = new Obj((String) entry.e[0]);
			done.put(index, o);
			for (final Object property : body) {
				final Rec r = (Rec) property;
				o.p.put((String) r.e[0], resolved(table, r.e[1], done));
			}
			return o;
		}
		final int kind = (Integer) entry.e[0];
		if (kind == 16) {
			final List<Object> list = new ArrayList<Object>();
			done.put(index, list);
			for (final Object e : body) {
				list.add(resolved(table, e, done));
			}
			return list;
		} else if (kind == 18) {
			final Map<Object, Object> map = new LinkedHashMap<Object, Object>();
			done.put(index, map);
			for (final Object pair : body) {
				final Rec r = (Rec) pair;
				map.put(resolved(table, r.e[0], done), resolved(table, r.e[1], done));
			}
			return map;
		}
		throw new IllegalArgumentException("Unknown table entry kind " + kind);
	}

	private static Object resolved(final List<?> table, final Object v, final Map<Integer, Object> done) {
		return v instanceof Rec ? resolve(table, (Integer) ((Rec) v).e[0], done) : v;
	}
}
