package org.dalrilio.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**<p>Global data container, just as java.lang.ThreadLocal, but has some new feather below.
 * </p><p>1. use ConcurrentHashMap instead.
 * </p><p>2. can hold multi data type, not just Map.
 * </p><p>3. can be started up with global env - see ThreadUtil#startWithGlobal.
 * </p>
 */
public class Global{
	public static final ThreadLocal<Map> threadLocal = new ThreadLocal<>();
	
	public static void setData(Object key ,Object value){
		Map map = getLocalMap();
		map.put(key, value);
	}
	
	public static <T> T getData(Object key){
		Map map = getLocalMap();
		// Unchecked cast: a wrong T fails at the caller's assignment, not here.
		return (T)map.get(key);
	}
	
	public static synchronized Map getLocalMap(){
		Map map = threadLocal.get();
		if(map==null){
			// ConcurrentHashMap because ThreadUtil.startWithGlobal hands this same map to child
			// threads; it rejects null keys and values with NullPointerException.
			map = new ConcurrentHashMap();
			threadLocal.set(map);
		}
		return map;
	}
}
