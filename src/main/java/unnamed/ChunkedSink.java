/*
 * Writes a body in HTTP/1.1 chunked transfer encoding onto the codec's shared buffered sink. Each
 * write frames its bytes as a hex length line, then the data, then a CRLF. Close ends the body
 * with the zero-length chunk, detaches the timeout and sets the codec's state field.
 */
package unnamed;

public final class ChunkedSink implements DataSink {
   public final HttpStreamCodec connection;
   public final ForwardingIoTimeout timeout;
   public boolean closed;

   public ChunkedSink(HttpStreamCodec connection) {
      this.connection = connection;
      BufferedDataSink sink = connection.sink;
      // The sink's timeout is wrapped so that close can later swap out the wrapper's delegate
      // without touching the sink itself.
      timeout = new ForwardingIoTimeout(sink.timeout());
   }

   @Override
   public final void write(DataBuffer source, long byteCount) {
      BufferedDataSink sink = connection.sink;
      // A null source throws NullPointerException here, before the closed check and before
      // anything is written.
      source.getClass();
      if (!closed) {
         // A zero count writes nothing, because an empty chunk would mark the end of the body. For
         // example, 26 bytes go out as "1a\r\n", then the bytes, then "\r\n".
         if (byteCount != 0L) {
            sink.writeHexNumber(byteCount);
            sink.writeText("\r\n");
            sink.write(source, byteCount);
            sink.writeText("\r\n");
         }
      } else {
         // Writing after close fails instead of appending data after the terminating chunk.
         ContinuationErrors.fail("closed");
      }
   }

   @Override
   public final IoTimeout timeout() {
      return timeout;
   }

   @Override
   public final synchronized void flush() {
      if (closed) {
         return;
      }

      connection.sink.flush();
   }

   @Override
   public final synchronized void close() {
      if (closed) {
         return;
      }
      closed = true;
      // Terminating zero-length chunk.
      connection.sink.writeText("0\r\n\r\n");
      ForwardingIoTimeout timeout = this.timeout;
      IoTimeout delegate = timeout.delegate;
      // The delegate is replaced with NONE before the old delegate's deadline and timeout are
      // cleared. After that, calls made through this sink's timeout no longer reach the shared
      // one.
      timeout.delegate = IoTimeout.NONE;
      delegate.clearDeadline();
      delegate.clearTimeout();
      connection.state = 3;
   }
}
