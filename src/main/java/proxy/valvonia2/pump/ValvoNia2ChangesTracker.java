/*
 * Turns each newly supplied table into the rows and columns to add and to delete relative to the
 * table seen on the previous call, and keeps that result with the new table's hash for the
 * getters.
 */
package proxy.valvonia2.pump;

import proxy.valvonia2.assets.ValvoNia2AssetsPack;
import proxy.valvonia2.bricks.ValvoNia2;

public class ValvoNia2ChangesTracker {
	protected ValvoNia2 tCurTable;
	protected ValvoNia2 tDestTable;

	protected Changes cCurrentChanges;
	
	public ValvoNia2ChangesTracker(){
		tCurTable=new ValvoNia2();
		tDestTable=new ValvoNia2();
	}
	
	public Changes evaluateChanges(ValvoNia2 tCurrentNewTable){
		tCurTable=tCurrentNewTable;
		cCurrentChanges=new Changes();
		cCurrentChanges.iTableHash=tCurTable.hashCode();
		ValvoNia2AssetsPack.calculateDiference(tCurTable,tDestTable,cCurrentChanges.tMustAddTable,cCurrentChanges.tMustDeleteTable);
		// The new table becomes the baseline by reference, not as a copy; the first call compares
		// against an empty table.
		tDestTable=tCurTable;
		return cCurrentChanges;
	}
	
	class Changes{
		protected final ValvoNia2 tMustAddTable;
		protected final ValvoNia2 tMustDeleteTable;
		protected int iTableHash=0;
		
		public Changes(){
			tMustAddTable=new ValvoNia2();
			tMustDeleteTable=new ValvoNia2();
		}
		
		public boolean isEmpty(){
			return tMustAddTable.isEmpty() && tMustDeleteTable.isEmpty();
		}
	}

	/**
	 * Returns null before the first evaluateChanges; the getters below then throw
	 * NullPointerException.
	 */
	public Changes getCurrentChanges() {
		return cCurrentChanges;
	}
	
	public ValvoNia2 getCurChangesAddTable() {
		return cCurrentChanges.tMustAddTable;
	}
	
	public ValvoNia2 getCurChangesDelTable() {
		return cCurrentChanges.tMustDeleteTable;
	}

	public int getHash() {
		return cCurrentChanges.iTableHash;
	}
	
	public boolean changesIsEmpty() {
		return cCurrentChanges.isEmpty();
	}
}
