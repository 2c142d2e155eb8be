/*
 * ArrayList plus a separate HashMap; put and get(Object) touch only the map, never list elements.
 */
package org.dalrilio.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HashList extends ArrayList{
	private Map dataMap = new HashMap();
	
	public void put(Object k,Object v){
		dataMap.put(k, v);
	}
	
	public Object get(Object k){
		return dataMap.get(k);
	}
	
}
