// Stand-in for the Basic4Android AsyncStreams: reads a stream on a thread of its own and raises
// <event>_NewData(bytes) on the main thread, then <event>_Terminated when the stream ends.
package anywheresoftware.b4a.randomaccessfile;

import anywheresoftware.b4a.BA;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class AsyncStreams {
	private InputStream in;
	private OutputStream out;
	private volatile boolean closed;

	public void Initialize(final BA ba, InputStream in, OutputStream out, final String eventName) {
		this.in = in;
		this.out = out;
		new Thread(new Runnable() {
			public void run() {
				byte[] buffer = new byte[1024];
				try {
					for (int count; (count = AsyncStreams.this.in.read(buffer)) > 0; )
						ba.raiseEventFromDifferentThread(AsyncStreams.this, eventName + "_newdata", Arrays.copyOf(buffer, count));
				} catch (IOException e) {
					ba.lastException = e;
				}
				if (!closed)
					ba.raiseEventFromDifferentThread(AsyncStreams.this, eventName + "_terminated");
			}
		}).start();
	}

	/**
	 * Writes and flushes on the calling thread, unlike B4A AsyncStreams, which queues the data for
	 * its own writer thread and returns a boolean.
	 */
	public void Write(byte[] data) throws IOException {
		out.write(data);
		out.flush();
	}

	/** Closes both streams; the stream's end that follows raises no event. */
	public void Close() throws IOException {
		closed = true;
		in.close();
		out.close();
	}
}
