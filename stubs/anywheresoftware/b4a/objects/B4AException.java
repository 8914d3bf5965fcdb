// Stand-in for the Basic4Android runtime's B4AException: wraps an exception that a sub reports.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.AbsObjectWrapper;

public class B4AException extends AbsObjectWrapper<Exception> {
}
