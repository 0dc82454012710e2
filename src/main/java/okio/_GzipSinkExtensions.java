package okio;

/**
 * Wraps this sink to transparently compress data using the GZIP format.
 */
public final class _GzipSinkExtensions {
    /**
     * Each call builds a new GzipSink around the given sink.
     */
    public static final GzipSink gzip(Sink sink) {
        return new GzipSink(sink);
    }
}
