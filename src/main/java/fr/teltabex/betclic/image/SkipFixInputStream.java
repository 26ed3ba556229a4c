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
			// A zero from the wrapped stream counts as end of stream, so fewer bytes than asked
			// may be skipped.
			if (skipped == 0L) {
				break;
			}
			total += skipped;
		}
		return total;
	}
}
