package fr.teltabex.betclic.image;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class SkipFixInputStream extends FilterInputStream {

	public SkipFixInputStream(final InputStream aStream) {
		super(aStream);
	}

	/**
	 * Overridden skip method that forces complete skips unless EOF is reached.
	 */
	@Override
	public long skip(final long amount) throws IOException {
		long total = 0L;
		while (total < amount) {
			final long skipped = in.skip(amount - total);
			// A zero from the wrapped stream is checked with a single read; only end of stream
			// ends the skip early.
			if (skipped == 0L) {
				if (in.read() < 0) {
					break;
				}
				total++;
			}
			total += skipped;
		}
		return total;
	}
}
