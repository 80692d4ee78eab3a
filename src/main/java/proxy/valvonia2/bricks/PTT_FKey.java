/*
 * Names one field of one sheet; equality and hash both use the joined "sheet.field" string, so two
 * keys match whenever that string matches, e.g. sheet "s" and field "f" give "s.f".
 */
package proxy.valvonia2.bricks;

import proxy.valvonia2.assets.IHaveSheetName;

public class PTT_FKey  extends IHaveSheetName{
	protected final String sheetName;
	protected final String field;
	protected final String sheet_field;
	
	public PTT_FKey(String sheetName,String field){
		this.sheetName=sheetName;
		this.field=field;
		this.sheet_field=sheetName+"."+field;
	}
	@Override
	public String getPureSheetName(){return sheetName;}
	
	public String getField(){return field;}
	
	public int hashCode() {
		return sheet_field.hashCode();
	}
	
	public boolean equals(Object o){
		if(o!=null && o instanceof PTT_FKey){
			PTT_FKey key=(PTT_FKey)o;
			if(key.sheet_field.equals(this.sheet_field))return true;
		}
		return false;
	}
	public String toString() {
		return sheet_field;
	}
}
