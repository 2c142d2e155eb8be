package org.dalrilio.util.log;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ErrorPrintStream extends PrintStream{
	private static final Logger logger = LoggerUtil.getLogger(ErrorPrintStream.class); 
	ErrorPrintStream(OutputStream out) {
		super(out,true);
	}

	public void println(Object x) {
		if (x instanceof Throwable) {
			// printStackTrace() passes the Throwable here first, so it reaches the logger; later
			// trace lines, passed here as Strings, are dropped.
			logger.log(Level.SEVERE, "",(Throwable) x);
		} else if (!(x instanceof String)) {
			super.println(x);
		}
	};
}
