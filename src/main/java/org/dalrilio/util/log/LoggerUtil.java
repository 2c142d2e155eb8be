/*
 * Sets LoggingConfig as the java.util.logging config class and routes System.err through
 * ErrorPrintStream, once per JVM behind a synchronized flag.
 */
package org.dalrilio.util.log;

import java.util.logging.Logger;

public class LoggerUtil {
	private static boolean CONFIG_INITED = false;
	
	public static void main(String[] args){
		initLoggerConfig();
		getLogger(LoggerUtil.class).fine("ok");
	}
	
	public synchronized static void initLoggerConfig(){
		if(!CONFIG_INITED){
			// LogManager honors this only when it first initializes, so call this before any
			// getLogger.
			System.setProperty("java.util.logging.config.class", LoggingConfig.class.getName());
			initErrorLogger();
			CONFIG_INITED = true;
		}
	}
	 
	
	public static void initErrorLogger(){
		System.setErr(new ErrorPrintStream(System.err));
	}
	
	public static Logger getLogger(Class<?> clazz){
		return Logger.getLogger(clazz.getName());
	}
	
	
}
