/*
 * LogManager builds this through the java.util.logging.config.class property, and the constructor
 * loads generated properties text in place of a logging.properties file. That text sets the root
 * level to SEVERE and adds a console handler and a rotating FileHandler, both at FINEST. appdir
 * comes from an environment variable or a system property and must be set; log files go under
 * appdir/log.
 */
package org.dalrilio.util.log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.logging.LogManager;

import org.dalrilio.util.PropertyUtil;
import org.dalrilio.util.StringUtil;

public class LoggingConfig {
	public LoggingConfig() {
		String content = getDefaultConfigs();
		ByteArrayInputStream bais = new ByteArrayInputStream(content.getBytes());
		try {
			LogManager.getLogManager().readConfiguration(bais);
		} catch (SecurityException | IOException e) {
			throw new RuntimeException(e);
		}
	}

	protected String getDefaultConfigs(){
		StringBuilder sb = new StringBuilder();
		sb.append(".level=SEVERE\n");
	    sb.append(".handlers=org.dalrilio.util.log.XConsoleHandler, java.util.logging.FileHandler \n");
	    sb.append("org.dalrilio.util.log.XConsoleHandler.level=FINEST\n");
	    sb.append("java.util.logging.FileHandler.level=FINEST\n");
	    sb.append("java.util.logging.FileHandler.formatter=java.util.logging.SimpleFormatter\n");
	    sb.append("java.util.logging.FileHandler.limit=10485760\n");//10M
	    sb.append("java.util.logging.FileHandler.count=10\n");
	    sb.append("java.util.logging.FileHandler.append=true\n");
	    String appdir = PropertyUtil.getProperty("appdir");
	    if(StringUtil.isBlank(appdir)){
	    	throw new RuntimeException("System property variable 'appdir' is not set.");
	    }
	    File logDir = new File(String.format("%s/log", appdir));
	    // mkdir creates only the last directory level, so appdir itself must already exist.
	    if ((!logDir.exists()) && (!logDir.mkdir()))
	    	throw new RuntimeException("Create log directory failed.["+logDir.getAbsolutePath()+"]");
	    // %g is FileHandler's generation number, giving 0.log through 9.log. Backslashes become /,
	    // which FileHandler patterns treat as the separator; for example C:\app\log becomes
	    // C:/app/log/%g.log.
	    String errDir = new StringBuilder(logDir.getAbsolutePath()).append(File.separatorChar).append("%g.log").append("\n").toString().replaceAll("\\\\", "/");
	    sb.append("java.util.logging.FileHandler.pattern=" + errDir);
	    return  sb.toString();
	}
}
