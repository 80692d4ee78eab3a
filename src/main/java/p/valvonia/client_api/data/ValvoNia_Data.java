/*
 * PTT_Data subclass for a named sheet that exposes the keys of its inherited pool.
 */
package p.valvonia.client_api.data;

import java.util.Set;

import proxy.valvonia2.bricks.PTT_Data;

public class ValvoNia_Data extends PTT_Data {
	
	public ValvoNia_Data(String sheetName) {
		super(sheetName);
	}

	public Set<String> getKeys(){
		return pool.keySet();
	}
}
