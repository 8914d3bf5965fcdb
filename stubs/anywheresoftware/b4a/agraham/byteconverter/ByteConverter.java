// Stand-in for agraham's ByteConverter library: only IntsToBytes, which this project calls.
package anywheresoftware.b4a.agraham.byteconverter;

import java.nio.ByteBuffer;

public class ByteConverter {
	/** Each int as its four bytes, most significant first. */
	public byte[] IntsToBytes(int[] values) {
		ByteBuffer buffer = ByteBuffer.allocate(values.length * 4);
		for (int value : values)
			buffer.putInt(value);
		return buffer.array();
	}
}
