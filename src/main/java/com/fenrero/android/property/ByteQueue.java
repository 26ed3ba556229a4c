package com.fenrero.android.property;

/**
 * Growable byte buffer used as write, flip, read, compact. readPosition is the write position
 * while filling and the read position after flip.
 */
public final class ByteQueue {

	private byte[] buffer;

	private int limit;

	private int readPosition = 0;

	private int markPosition = 0;

	private final Object lock;

    /**
     * flag is ignored; the queue starts with a 1024-byte buffer.
     */
    public ByteQueue(byte flag) {
        this();
    }

	private ByteQueue() {
		this(new byte[1024]);
	}

	private ByteQueue(byte[] input) {
		this.lock = new Object();
		// A wrapped array counts as fully readable from index 0 without a flip.
		this.limit = input.length;
		this.buffer = input;
	}

	/**
	 * Copies length bytes from data into the buffer starting at the current
	 * position, growing the buffer if needed.
	 * 
	 * @param aData
	 *            byte data[] to read in.
	 * @param aLength
	 *            int how many bytes to copy from data.
	 */
	public final void write(byte[] aData, final int aLength) {

		synchronized (lock) {
            // Grows to exactly the needed size and keeps only the bytes before readPosition.
            // Example: a 1024-byte buffer at readPosition 1000 given a 100-byte write becomes 1100
            // bytes.
            if ((readPosition + aLength) > buffer.length) {
                byte[] bufferTmp = new byte[readPosition + aLength];
                System.arraycopy(buffer, 0, bufferTmp, 0, readPosition);
                buffer = bufferTmp;
            }

			// aLength must not exceed aData.length, or arraycopy throws.
			System.arraycopy(aData, 0, buffer, readPosition, aLength);
			readPosition += aLength;
		}

	}

	/**
	 * Sets the limit to the current position and rewinds to the beginning of
	 * the buffer, preparing it for reading.
	 */
	public final void flip() {
		synchronized (lock) {
			this.limit = this.readPosition;
			this.readPosition = 0;
		}
	}

	/**
	 * Compacts the ByteQueue from pos to end of buffer. Place pos at the end of
	 * the remaining buffer.
	 */
	public final void compact() {
		synchronized (lock) {
			// shift over remainder of buffer
			System.arraycopy(buffer, readPosition, buffer, 0, this.available());

            int available = available();
			synchronized (lock) {
                // After the shift, readPosition sits just past the kept bytes, and the limit goes
                // back to the buffer length so writes can follow.
                if (available < this.limit) {
                    readPosition = available;
                } else {
                    readPosition = this.limit;
                }
			}

			this.limit = buffer.length;
		}
	}

	/**
	 * Returns how many written bytes exist.
	 * 
	 * @return The number of bytes between the position and the limit
	 */
	public final int available() {
		synchronized (lock) {
			return limit - readPosition;
		}
	}

	/**
	 * Copies into target from down stream. If there are too many data to fill
	 * the target, only the amount that can fit will be placed in target.
	 * 
	 * @param aTarget
	 *            The target buffer to write to.
	 * @return The number of bytes copied
	 */
	public final int read(byte[] aTarget) {
		synchronized (lock) {
            int length;
			// Copies min(aTarget.length, available()) bytes, so an empty queue returns 0.
			if (aTarget.length > available()) {
				length = available();
			} else {
				length = aTarget.length;
			}
			System.arraycopy(buffer, readPosition, aTarget, 0, length);
			readPosition += length;
			return length;
		}
	}

	/**
	 * Returns the byte currently pointed at by pos. Returns -1 if at the end of
	 * the buffer.
	 * 
	 * @return The byte read, or -1
	 */
	public final byte readByte() {
		synchronized (lock) {
			if (readPosition < limit) {
				return (byte) buffer[readPosition++];
			}
			// A stored 0xFF byte also reads as -1, so -1 alone does not mean the end was reached.
			return -1;
		}
	}

	/** Remembers the current position. */
	public final void mark() {
		markPosition = readPosition;
	}

	/** Moves back to the remembered position. */
	public final void reset() {
		readPosition = markPosition;
	}

	/** Creates a queue backed by the given bytes. */
	public static ByteQueue wrap(byte[] aBytes) {
		return new ByteQueue(aBytes);
	}
}
