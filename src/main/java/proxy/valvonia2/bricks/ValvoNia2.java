/*
 * Keeps a table shape as two sorted sets of names, rows and columns, which callers build directly
 * or update from add/delete events. Its hash is computed from the columns and then the rows, and
 * getKeysCollection turns the shape into PTT_Key row keys and PTT_FKey sheet-field keys.
 */
package proxy.valvonia2.bricks;

import java.util.Collection;
import java.util.HashSet;
import java.util.TreeSet;

import proxy.valvonia.interf.interfValvoNia;

import valvonia.proxy.util.TextUtil;
import valvonia.pt.assets.control.IEventContent;

public class ValvoNia2 implements interfValvoNia{
	protected final TreeSet<String> sColumns;
	protected final TreeSet<String> sRows;

	
	public ValvoNia2(){
		sColumns=new TreeSet<String>();
		sRows=new TreeSet<String>();
	}
	
	public ValvoNia2(Collection<PTT_Key> hSource,Collection<PTT_FKey> hfSource){
		this();
		for(PTT_Key key:hSource){
			this.addRow(key.getSheetNote());
		}
		for(PTT_FKey key:hfSource){
			this.addCol(key.getField());
		}
	}
	
	public void applyEvent(IEventContent<PTT_Key> e,IEventContent<PTT_FKey> ef){
		// Deletions run before additions, so a key listed in both del and add ends up present.
		for(PTT_Key key:e.del()){
			sRows.remove(key.getSheetNote());
		}
		for(PTT_Key key:e.add()){
			sRows.add(key.getSheetNote());
		}
		
		for(PTT_FKey key:ef.del()){
			sColumns.remove(key.getField());
		}
		for(PTT_FKey key:ef.add()){
			sColumns.add(key.getField());
		}
	}
	
	public boolean isEmpty(){
		return sColumns.isEmpty() && sRows.isEmpty(); 
	}
	
	public void addRow(String sInstr){
		sRows.add(sInstr);
	}
	
	public void removeRow(String sInstr){
		sRows.remove(sInstr);
	}
	
	public void addCol(String sField){
		sColumns.add(sField);
	}
	
	public void removeCol(String sField){
		sColumns.remove(sField);
	}
	
	
	public void addKey(String col,String row){
		sRows.add(row);
		sColumns.add(col);
	}
	
	/**
	 * Columns are fed before rows, each in sorted order.
	 */
	public synchronized int hashCode() {
		int iHashCode=TextUtil.generateHashcode(sColumns.iterator());
		iHashCode=TextUtil.continueGenerateHashcode(iHashCode,sRows.iterator());
		return iHashCode;
	}
	
	/**
	 * Returns the live set, not a copy; changes made through it change this table and its hash.
	 */
	public TreeSet<String> getCols(){
		return sColumns;
	}
	
	public TreeSet<String> getRows(){
		return sRows;
	}
	
	@Override
	public String toString(){
		return "Cols:"+sColumns.toString()+", Rows:"+sRows.toString();
	}
	
	public void getKeysCollection(Collection<PTT_Key> keys,Collection<PTT_FKey> fkeys,ValvoNia2 tMaintainedTable){
		for(String row:this.sRows){
			PTT_Key key=new PTT_Key(row);
			keys.add(key);
		}
		
		// Collects sheet names already expanded, so each distinct sheet gets one set of field
		// keys, e.g. rows "a.s", "b.s" and "c.t" with column "f" give "s.f" and "t.f"; rows
		// without a dot are skipped.
		HashSet<String> tmp=new HashSet<String>();
		for(String sheet:tMaintainedTable.getRows()){
			if(sheet.contains(".")){
				// The sheet is read as PTT_Key reads it: "n.x.s" gives "s".
				sheet=new PTT_Key(sheet).getPureSheetName();
				if(!tmp.contains(sheet)){
					for(String col:this.sColumns){
						PTT_FKey fkey =new PTT_FKey(sheet,col);
						fkeys.add(fkey);
					}
					tmp.add(sheet);
				}
			}
		}
	}
}
