// Stand-in for the Basic4Android runtime's File: only its stream wrappers, which this project uses.
package anywheresoftware.b4a.objects.streams;

import anywheresoftware.b4a.AbsObjectWrapper;

import java.io.InputStream;
import java.io.OutputStream;

public class File {
	/**
	 * Unlike the B4A class, this wrapper adds no methods such as Close or ReadBytes.
	 */
	public static class InputStreamWrapper extends AbsObjectWrapper<InputStream> {
	}

	public static class OutputStreamWrapper extends AbsObjectWrapper<OutputStream> {
	}
}
