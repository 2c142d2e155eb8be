package org.dalrilio.util;

/**<p>get system properties and environment variables.
 * </p>
 * see {@link System#getProperty(String)},{@link System#getenv(String)} for details.
 */
public class PropertyUtil {
	
	/**
	 * first get property value from {@link System#getenv(String)}, then {@link System#getProperty(String)}; 
	 * @param key see {@link System#getenv(String)} {@link System#getProperty(String)} for details.
	 * @return if not blank, return first found env value from {@link System#getenv(String)}, else return value from {@link System#getProperty(String)}.
	 */
	public static String getProperty(String key){
		String v = System.getenv(key);
		// A blank environment value counts as unset; the property is returned as-is, null when
		// absent.
		if(StringUtil.isBlank(v))
			v = System.getProperty(key);
		return v;
	}
	
}
