/*
 * Holds one sheet's cells as a map from cell name to raw bytes, filled cell by cell or merged from
 * another instance.
 */
package proxy.valvonia2.bricks;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PTT_Data {
	protected final String sheetName;
	protected final Map<String,byte[]> pool;
	
	public PTT_Data(String sheetName){
		this.sheetName=sheetName;
		this.pool=new HashMap<String,byte[]>();
	}
	
	//sinchronized
	public PTT_Data(String sheetName,boolean is_synchronized){
		this.sheetName=sheetName;
		this.pool=new ConcurrentHashMap<String,byte[]>();
	}
	
	public void putCells(PTT_Data data){
		this.pool.putAll(data.pool);
	}
	
	public void addCell(String name,byte[] data){
		pool.put(name, data);
	}
	
	public byte[] getCell(String id){
		return pool.get(id);
	}
	
	@Override
	public String toString(){
		return sheetName+" : "+pool.keySet();
	}
	
	public String toStringEnh(){
		return sheetName+" : "+pool.entrySet();
	}
}
