/*
 * Converts table row and column sets to and from comma-separated strings and runs set operations
 * between tables. The two convert methods join names with commas, while appendToTable and
 * generateTableFrom split such strings back into names. The append, remove and difference helpers
 * walk the rows and then the columns of one table against another.
 */
package proxy.valvonia2.assets;

import java.util.Iterator;
import java.util.TreeSet;

import proxy.valvonia.interf.interfValvoNia;
import proxy.valvonia2.bricks.ValvoNia2;

/**
 * Static helpers for converting, merging and diffing ValvoNia2 row and column sets; not
 * instantiable.
 */
public class ValvoNia2AssetsPack {
	
	public final static String VALVONIA_DELIMETER=",";
	
	private ValvoNia2AssetsPack(){
	}
	
	/**
	 * Joins the names in the set's iteration order with no trailing comma: columns {a, b} give
	 * "a,b", and an empty set gives an empty string.
	 */
	public static String convertColsToString(ValvoNia2 a_table){
		StringBuffer sb = new StringBuffer();
		Iterator i = a_table.getCols().iterator();
		
		while (i.hasNext()){
			sb.append((String)i.next());
			if (i.hasNext()) sb.append(VALVONIA_DELIMETER);
		}
		return sb.toString();
	}
	
	public static String convertRowsToString(ValvoNia2 a_table){
		StringBuffer sb = new StringBuffer();
		Iterator i = a_table.getRows().iterator();
		
		while (i.hasNext()){
			sb.append((String)i.next());
			if (i.hasNext()) sb.append(VALVONIA_DELIMETER);
		}
		return sb.toString();
	}
	
	/**
	 * Adds every row and then every column of tTableForAppend to tDestionationTable; the appended
	 * table is only read.
	 */
	public static void appendOneTableToAnother(ValvoNia2 tDestionationTable, ValvoNia2 tTableForAppend){
		Iterator i = tTableForAppend.getRows().iterator();
		String s; 
		while (i.hasNext()){
			s=(String)i.next();
			tDestionationTable.addRow(s);
		}
		//
		i = tTableForAppend.getCols().iterator();
		while (i.hasNext()){
			s=(String)i.next();
			tDestionationTable.addCol(s);
		}
	}
	
	/**
	 * Removes from the destination each row and each column named in the removal table; the
	 * removal table is only read.
	 */
	public static void removeOneTableFromAnother(ValvoNia2 tDestionationTable, ValvoNia2 tTableForRemoval){
		Iterator i = tTableForRemoval.getRows().iterator();
		String s; 
		while (i.hasNext()){
			s=(String)i.next();
			tDestionationTable.removeRow(s);
		}
		//
		i = tTableForRemoval.getCols().iterator();
		while (i.hasNext()){
			s=(String)i.next();
			tDestionationTable.removeCol(s);
		}
	}
	
	
	/**
	 * Builds a new table from two comma-separated lists; for example, "r1,r2" and "c1" give rows
	 * r1 and r2 and column c1.
	 */
	public static ValvoNia2 generateTableFrom(String sSheetInstrList, String sFieldsList) throws Exception{
		ValvoNia2 table = new ValvoNia2();
		appendToTable(table, sSheetInstrList, sFieldsList);
		return table;
	}
	
	public static void appendToTable(interfValvoNia table, String sSheetInstrList, String sFieldsList) throws Exception{
		String[] smSheetInstr=sSheetInstrList.split(VALVONIA_DELIMETER);
		String[] smFields=sFieldsList.split(VALVONIA_DELIMETER); 
		//
		//just to be shure
		if (smSheetInstr.length!=1 || !smSheetInstr[0].equals("") ){
			for(int i=0;i<smSheetInstr.length;i++){
				table.addRow(smSheetInstr[i]);
			}			
		}
		//
		if (smFields.length!=1 || !smFields[0].equals("")){
			for(int j=0;j<smFields.length;j++){
				table.addCol(smFields[j]);
			}			
		}

	}
	
	
	/**
	 * Adds to mustBeAdded the names present in source but not in destination, and to mustBeDeleted
	 * those present in destination but not in source, for rows and columns alike. Neither output
	 * is cleared first, so results accumulate across calls. For example, source rows {a, b} and
	 * destination rows {b, c} add row a and delete row c.
	 */
	public static void calculateDiference(ValvoNia2 source, ValvoNia2 destination, ValvoNia2 mustBeAdded, ValvoNia2 mustBeDeleted){
		TreeSet tsSourceRows=source.getRows(); 
		TreeSet tsSourceCols=source.getCols();
		TreeSet tsDestRows=destination.getRows(); 
		TreeSet tsDestCols=destination.getCols();
		
		//
		Iterator i=tsSourceRows.iterator();
		String s;
		while (i.hasNext()){
			s=(String)i.next();
			if (!tsDestRows.contains(s)){
				//there is new row in the Source
				mustBeAdded.addRow(s);
			}
		}
		//
		i=tsDestRows.iterator();
		while (i.hasNext()){
			s=(String)i.next();
			if (!tsSourceRows.contains(s)){
				//there is "deleted" row in the Destination that is absend in the Source
				mustBeDeleted.addRow(s);
			}
		}
		//
		i=tsSourceCols.iterator();
		while (i.hasNext()){
			s=(String)i.next();
			if (!tsDestCols.contains(s)){
				//there is new column in the Source
				mustBeAdded.addCol(s);
			}
		}
		//
		i=tsDestCols.iterator();
		while (i.hasNext()){
			s=(String)i.next();
			if (!tsSourceCols.contains(s)){
				//there is "deleted" column in the Destination that is absend in the Source
				mustBeDeleted.addCol(s);
			}
		}
	}
	  
}
