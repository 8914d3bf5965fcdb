/*
 * Runs the app's long-lived Android service, which holds process-wide Bluetooth serial state and
 * moves Android lifecycle callbacks into named BA events. onCreate builds the shared processBA
 * once per process and loads its event methods, then raises "service_create", which initializes
 * serial and bluetoothAdmin. From there _connect starts discovery, _admin_devicefound connects to
 * a device named "AEON", and _serial_connected wraps the socket streams in asyncStreams. Only
 * after that do the send routines write framed byte commands through asyncStreams.writer, while
 * incoming text and state changes are passed to the main module through CallSub.
 */
package com.seltedor.aeon_setup;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.Serial;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.streams.File;

import b4a.example.dateutils;

import java.lang.reflect.Method;

//Service
public class starter extends Service{

	public static class starter_BR extends BroadcastReceiver {

		/**
		 * Starts the starter service, carrying the received intent under the "b4a_internal_intent"
		 * extra so it can reach the start handling; a null intent starts the service with no
		 * extra.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
            BA.LogInfo("** Receiver (starter) OnReceive **");
			android.content.Intent in = new android.content.Intent(context, starter.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
            ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, true, BA.class);
		}

	}


@Override
	public void onCreate() {
		super.onCreate();
        mostCurrent = this;
        // processBA is static, so it is built only on the first create in a process; later creates
        // reuse it and only refresh the service references below.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "com.seltedor.aeon_setup", "com.seltedor.aeon_setup.starter");
			if (BA.isShellModeRuntimeCheck(processBA)) {
				processBA.raiseEvent2(null, true, "SHELL", false);
			}
			try {
                // Looks up the main class by package name and calls its initializeProcessGlobals;
                // any failure becomes a RuntimeException, which aborts service creation.
                Class<?> cls = Class.forName(BA.applicationContext.getPackageName() + ".main");
                cls.getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
			
            // Fills processBA.htSubs with this class's methods; handleStart looks up
            // "service_start" in this map.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
		_service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "com.seltedor.aeon_setup.starter", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        processBA.setActivityPaused(false);
        BA.LogInfo("*** Service (starter) Create ***");
        processBA.raiseEvent(null, "service_create");
        processBA.runHook("oncreate", this, null);
        ServiceHelper.StarterHelper.runWaitForLayouts();
    }
		@Override
		public void onStart(android.content.Intent intent, int startId) {
			// Forwards to onStartCommand with zero flags and startId.
			onStartCommand(intent, 0, 0);
		}
		@Override
		public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
			// A true return from StarterHelper.onStartCommand means the start is handled now. On
			// false, the start is queued with addWaitForLayout, and that queued runnable raises
			// "service_create" again before running handleStart and removing itself.
			if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
				public void run() {
					handleStart(intent);
				}}))
				;
			else {
				ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
					public void run() {
                        processBA.setActivityPaused(false);
                        BA.LogInfo("** Service (starter) Create **");
                        processBA.raiseEvent(null, "service_create");
						handleStart(intent);
                        ServiceHelper.StarterHelper.removeWaitForLayout();
					}
				});
			}
            processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
			// The system does not restart the service by itself after killing it.
			return Service.START_NOT_STICKY;
		}
        @Override
        public void onTaskRemoved(android.content.Intent rootIntent) {
            super.onTaskRemoved(rootIntent);
            processBA.raiseEvent(null, "service_taskremoved");
            
        }
		/**
		 * Raises "service_start" only when a handler exists in htSubs. If the handler takes a
		 * parameter, it gets an IntentWrapper built from the intent; otherwise it is called with
		 * no arguments.
		 */
		private void handleStart(android.content.Intent intent) {
            BA.LogInfo("** Service (starter) Start **");
            Method startEvent = processBA.htSubs.get("service_start");
            if (startEvent != null) {
                if (startEvent.getParameterTypes().length > 0) {
                    IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
                    processBA.raiseEvent(null, "service_start", iw);
                }
                else {
                    processBA.raiseEvent(null, "service_start");
                }
            }
		}
		
		@Override
		public void onDestroy() {
            // Only logs the destroy; no "service_destroy" event is raised here.
            super.onDestroy();
            BA.LogInfo("** Service (starter) Destroy (ignored)**");
        }

 
	/**
	 * Shared by every instance and by the static handlers below; all events, CallSub calls and
	 * Sleep calls go through it.
	 */
	public static BA processBA;
	
	private ServiceHelper _service;


public Common __c = null;
/**
 * The static serial, bluetoothAdmin, asyncStreams and the two flags hold connection state for the
 * whole process, so every handler below reads and changes the same link.
 */
public static Serial serial = null;
public dateutils dateUtils = null;
public static Serial.BluetoothAdmin bluetoothAdmin = null;
public main mainModule = null;
public dashboard dashboardModule = null;
public static asyncstreamstext asyncStreams = null;
public xuiviewsutils xuiViewsUtils = null;
public static boolean isConnected = false;
public static boolean isDiscovering = false;
public static RuntimePermissions runtimePermissions = null;
public static ByteConverter byteConverter = null;

	 /**
	  * Set on every onCreate; the handlers use it to reach mainModule when calling into the main
	  * module.
	  */
	 static starter mostCurrent;
	public static Class<?> getObject() {
		return starter.class;
	}

@Override
	public IBinder onBind(android.content.Intent intent) {
		return null;
	}

/**
 * Only an exact, case-sensitive name of "AEON" triggers a connect. Discovery is cancelled before
 * Connect is called, and the connect result later arrives in _serial_connected.
 */
public static String _admin_devicefound(String deviceName,String deviceAddress) throws Exception{
Common.LogImpl("7720897","Device found: "+Common.SmartStringFormatter("",deviceName),0);
if ((deviceName).equals("AEON")) { 
Common.LogImpl("7720899","Trying to connect...",0);
bluetoothAdmin.CancelDiscovery();
serial.Connect(processBA,deviceAddress);
 };
return "";
}
public static String  _admin_discoveryfinished() throws Exception{
// Only the discovery flag is cleared; isConnected stays as it is, and main is not notified here.
isDiscovering = anywheresoftware.b4a.keywords.Common.False;
return "";
}

public static boolean  _application_error(B4AException _error,String _stacktrace) throws Exception{
// Returns true for every error, whatever the exception or stack trace.
return anywheresoftware.b4a.keywords.Common.True;
}
public static String  _ast_newtext(String text) throws Exception{
// Passes each text item from asyncStreams to main's MessageFromDevice.
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,mostCurrent.mainModule.getObject(),"MessageFromDevice",text);
return "";
}
public static String  _ast_terminated() throws Exception{
// Clears the connected flag and asks main to refresh through SetState. asyncStreams is not
// disposed here; the next successful connect disposes it.
isConnected = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mostCurrent.mainModule.getObject(),"SetState");
return "";
}
public static String  _connect() throws Exception{
// Discovery is started without checking isDiscovering. Results arrive through the "admin" events
// set up in _service_create.
bluetoothAdmin.StartDiscovery();
isDiscovering = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mostCurrent.mainModule.getObject(),"SetState");
return "";
}
public static String  _process_globals() throws Exception{
// Creates fresh objects and resets both flags to false; serial and bluetoothAdmin still need the
// Initialize calls in _service_create before use.
serial = new anywheresoftware.b4a.objects.Serial();
bluetoothAdmin = new anywheresoftware.b4a.objects.Serial.BluetoothAdmin();
asyncStreams = new asyncstreamstext();
isConnected = anywheresoftware.b4a.keywords.Common.False;
isDiscovering = anywheresoftware.b4a.keywords.Common.False;
runtimePermissions = new anywheresoftware.b4a.objects.RuntimePermissions();
byteConverter = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
return "";
}
public static void  _record_mileage(int _value) throws Exception{
// Sends a mileage frame. The call returns once the write is done, and the 250 ms sleep then runs
// on its own.
ResumableSub_record_mileage rsub = new ResumableSub_record_mileage(null,_value);
rsub.resume(processBA, null);
}
public static class ResumableSub_record_mileage extends BA.ResumableSub {
public ResumableSub_record_mileage(starter parent,int _value) {
this.parent = parent;
this._value = _value;
}
starter parent;
int _value;
ByteConverter converter = null;
byte[] bytes = null;
byte[] triggerKm = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        // State 0 writes the frame, schedules a 250 ms Sleep, sets state 2 and returns. When Sleep
        // resumes, state 2 sets -1 and breaks out, and the loop then ends at case -1.
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
converter = new ByteConverter();
// the value is sent as its three low-order bytes
bytes = converter.IntsToBytes(new int[]{_value});
// Nine bytes in all: six fixed leading bytes followed by the three value bytes.
triggerKm = new byte[]{(byte)(90),(byte)(165),(byte)(6),(byte)(0x83),(byte)(0x00),(byte)(0x99),bytes[1],bytes[2],bytes[3]};
// The writer exists only after a successful _serial_connected.
asyncStreams.writer.Write(triggerKm);
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,250);
this.state = 2;
return;
case 2:
//C
this.state = -1;
;
if (true) break;

            }
        }
    }
}
public static String  _record_setup() throws Exception{
// Writes a fixed eight-byte frame at once, with no sleep afterwards, so calls made close together
// are not spaced apart.
asyncStreams.writer.Write(new byte[]{(byte)(90),(byte)(165),(byte)(5),(byte)(0x81),(byte)(3),(byte)(2),(byte)(0),(byte)(3)});
return "";
}
public static void  _sendcircumference(int _value) throws Exception{
ResumableSub_SendCircumference rsub = new ResumableSub_SendCircumference(null,_value);
rsub.resume(processBA, null);
}
public static class ResumableSub_SendCircumference extends BA.ResumableSub {
public ResumableSub_SendCircumference(starter parent,int _value) {
this.parent = parent;
this._value = _value;
}
starter parent;
int _value;
byte[] triggerCircum = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
// The value fills only the last byte, so it is truncated to its low eight bits. For example, 300
// is sent as 44 (300 − 256).
triggerCircum = new byte[]{(byte)(90),(byte)(165),(byte)(6),(byte)(0x83),(byte)(0x00),(byte)(0x90),(byte)(1),(byte)(0),(byte)(_value)};
asyncStreams.writer.Write(triggerCircum);
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,250);
this.state = 2;
return;
case 2:
//C
this.state = -1;
;
if (true) break;

            }
        }
    }
}
/**
 * Writes the caller's bytes unchanged, with no framing or delay. It needs asyncStreams to be
 * initialized, just like the other senders.
 */
public static String  sendBytes(byte[] bytes) throws Exception{
asyncStreams.writer.Write(bytes);
return "";
}
public static void  _sendpulse(int _value) throws Exception{
ResumableSub_SendPulse rsub = new ResumableSub_SendPulse(null,_value);
rsub.resume(processBA, null);
}
public static class ResumableSub_SendPulse extends BA.ResumableSub {
public ResumableSub_SendPulse(starter parent,int _value) {
this.parent = parent;
this._value = _value;
}
starter parent;
int _value;
byte[] triggerPulse = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
// Same layout as the circumference frame except for the sixth byte; the value is again cut to its
// low byte.
triggerPulse = new byte[]{(byte)(90),(byte)(165),(byte)(6),(byte)(0x83),(byte)(0x00),(byte)(0x91),(byte)(1),(byte)(0),(byte)(_value)};
asyncStreams.writer.Write(triggerPulse);
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,250);
this.state = 2;
return;
case 2:
//C
this.state = -1;
;
if (true) break;

            }
        }
    }
}
public static void  _sendrevolution(int _value) throws Exception{
ResumableSub_SendRevolution rsub = new ResumableSub_SendRevolution(null,_value);
rsub.resume(processBA, null);
}
public static class ResumableSub_SendRevolution extends BA.ResumableSub {
public ResumableSub_SendRevolution(starter parent,int _value) {
this.parent = parent;
this._value = _value;
}
starter parent;
int _value;
byte[] triggerRevo = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
// Differs from the pulse frame only in the sixth byte; the 250 ms sleep spaces this write from
// later resumable sends.
triggerRevo = new byte[]{(byte)(90),(byte)(165),(byte)(6),(byte)(0x83),(byte)(0x00),(byte)(0x92),(byte)(1),(byte)(0),(byte)(_value)};
asyncStreams.writer.Write(triggerRevo);
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,250);
this.state = 2;
return;
case 2:
//C
this.state = -1;
;
if (true) break;

            }
        }
    }
}
public static String  _serial_connected(boolean success) throws Exception{
// On a reconnect, the old asyncStreams is disposed before it is initialized again on the new
// socket streams. The "Ast" prefix sends its events to _ast_newtext and _ast_terminated.
if (success) { 
if (asyncStreams.IsInitialized()) { 
asyncStreams.Dispose();};
asyncStreams._initialize(processBA,getObject(),"Ast",AbsObjectWrapper.ConvertToWrapper(new File.InputStreamWrapper(), serial.getInputStream()),AbsObjectWrapper.ConvertToWrapper(new File.OutputStreamWrapper(), serial.getOutputStream()));
Common.LogImpl("7851972","Connected",0);
isConnected = anywheresoftware.b4a.keywords.Common.True;
 }else {
// On failure the last exception is only logged, and isConnected is left unchanged.
Common.LogImpl("7851976",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
 };
// Runs whether or not the connect worked, so main always gets a SetState call once a connect
// attempt finishes.
isDiscovering = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mostCurrent.mainModule.getObject(),"SetState");
return "";
}
public static String  _service_create() throws Exception{
// The "serial" prefix sends the connect result to _serial_connected, and "admin" sends discovery
// events to _admin_devicefound and _admin_discoveryfinished.
serial.Initialize("serial");
bluetoothAdmin.Initialize(processBA,"admin");
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(IntentWrapper startingIntent) throws Exception{
Common.LogImpl("71114113",startingIntent.ExtrasToString(),0);
// Only logs whether the action is the Bluetooth ACL-connected action; no connection state is
// changed here.
if ((startingIntent.getAction()).equals("android.bluetooth.device.action.ACL_CONNECTED")) { 
Common.LogImpl("71114116","bluetooth is connected",0);
 }else {
Common.LogImpl("71114118","bluetooth not connected",0);
 };
return "";
}
}
