/*
 * Splits the bytes that an AsyncStreams reads into text lines and passes each whole line to the
 * target module's <eventName>_NewText sub, and the stream's end to <eventName>_Terminated.
 * _initialize must run first: it gives this object a BA of its own whose subs include
 * _writer_newdata and _writer_terminated, so the AsyncStreams named "writer" can reach them. The
 * unfinished line and the pending carriage return are kept between pieces.
 */
package com.seltedor.aeon_setup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.randomaccessfile.AsyncStreams;

//Class: the text lines that arrive on a stream, raised on the target module as <eventName>_NewText(line),
//and its end as <eventName>_Terminated.
public class asyncstreamstext {
public BA ba;
public AsyncStreams writer = null;
private Object target = null;
private String eventName = "";
/**
 * Holds the characters of a line that has not ended yet, so a line spread over several pieces is
 * joined.
 */
private StringBuilder line = new StringBuilder();
/**
 * True when the last character read was \r, so that a \n at the start of the next piece is skipped
 * instead of ending an empty line.
 */
private boolean lastWasCR = false;

public String  _initialize(BA _ba,Object _target,String _eventname,File.InputStreamWrapper _in,File.OutputStreamWrapper _out) throws Exception{
ba = new BA(_ba.context, this);
target = _target;
eventName = _eventname;
writer = new AsyncStreams();
writer.Initialize(ba, _in.getObject(), _out.getObject(), "writer");
return "";
}
public boolean IsInitialized() {
return writer != null;
}
public void Dispose() throws Exception{
writer.Close();
}
public String  _writer_newdata(byte[] buffer) throws Exception{
// A line ends at \n, \r or \r\n, and may arrive in several pieces; a \r\n split between two
// pieces still ends one line.
for (char c : new String(buffer, "UTF8").toCharArray()) {
	if (c == '\n' && lastWasCR) {
		lastWasCR = false;
		continue;
	}
	lastWasCR = c == '\r';
	if (c == '\r' || c == '\n') {
		// An empty line, such as the second \n in "\n\n", still raises NewText, with "".
		anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,target,eventName + "_NewText",line.toString());
		line.setLength(0);
	} else
		line.append(c);
}
return "";
}
public String  _writer_terminated() throws Exception{
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,target,eventName + "_Terminated");
return "";
}
}
