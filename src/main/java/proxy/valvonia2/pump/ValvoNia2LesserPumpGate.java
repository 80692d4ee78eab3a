/*
 * Receives table layouts and data packets for one alias and passes decoded cells to a listener.
 * ControlEvent hands over a new table through a volatile field, and nextStageCalculate adopts it,
 * rebuilds the index map and computes the add/delete changes that the listing getters report.
 * Arriving packets are checked against the adopted table's hash, decoded by row and column index,
 * and grouped into one ValvoNia_Data per run of records for the same row.
 */
package proxy.valvonia2.pump;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.TreeSet;

import p.valvonia.client_api.data.ValvoNia_Data;
import p.valvonia.client_api.data.ValvoNia_Key;
import p.valvonia.client_api.interf.IPTTableDataListener;

import proxy.valvonia2.assets.ValvoNia2AssetsPack;
import proxy.valvonia2.bricks.ValvoNia2;

public class ValvoNia2LesserPumpGate {
	protected final IPTTableDataListener listener;
	/**
	 * Set by ControlEvent, then taken and cleared by nextStageCalculate; volatile so that a write
	 * from another thread is seen.
	 */
	protected volatile ValvoNia2 new_table;
	
	protected boolean bVerbose;
	
	protected String sAliasName;
	protected ValvoNia2ChangesTracker ctChangesTracker;
	protected ValvoNia2ChangesTracker.Changes changes;
	
	protected Maper maper;
	
	public ValvoNia2LesserPumpGate(String name,IPTTableDataListener listener){
		this.sAliasName="alias_"+name;
		this.listener=listener;
		reInitFromTheBegining();		
	}
	
	public void setVerbose(boolean v){
		bVerbose=v;
	}
	
	public void ControlEvent(ValvoNia2 new_table){
			this.new_table=new_table;
	}
	
	public void reInitFromTheBegining(){
		// A fresh tracker has an empty baseline, so the next evaluateChanges compares against an
		// empty table.
		ctChangesTracker=new ValvoNia2ChangesTracker();
	}
	
	private ValvoNia2 table;

	public void nextStageCalculate(){
		if(new_table!=null){
			table=new_table;
			new_table=null;
				if(bVerbose){
					System.out.println("!!!!!!!!!!!!!!!!new tabble assigned!!!!!!!!!!!!!!!!!!");
					System.out.println("rows="+table.getRows());
					System.out.println("cols="+table.getCols());
					System.out.println("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
				}
		}
		
		// A table must have been supplied by ControlEvent before the first call; with no table the
		// Maper constructor throws NullPointerException. The map is rebuilt on every call, even
		// when the table is unchanged.
		maper=new Maper(table);

		changes=ctChangesTracker.evaluateChanges(table);
		if(bVerbose && (!changes.tMustAddTable.isEmpty() || !changes.tMustDeleteTable.isEmpty())){
			String message=" "+sAliasName+" next Stage Performed: changes"+
					(changes==null?"is null":" is object add="+changes.tMustAddTable	+" delete="+changes.tMustDeleteTable);
			System.out.println("PumpGate:"+message);
		}
	}
	
	public String getAliasName(){
		return sAliasName;
	}
	
	public String getSheetsInstrListingForAdd(){ 
		return ValvoNia2AssetsPack.convertRowsToString(changes.tMustAddTable);
	}
	
	public String getFieldsListingForAdd(){
		return ValvoNia2AssetsPack.convertColsToString(changes.tMustAddTable);
	}
	
	public String getSheetsInstrListingForDelete(){ 
		return ValvoNia2AssetsPack.convertRowsToString(changes.tMustDeleteTable);
	}
	
	public String getFieldsListingForDelete(){
		return ValvoNia2AssetsPack.convertColsToString(changes.tMustDeleteTable);
	}
	
	public String getHash() {
		return String.valueOf(changes.iTableHash);
	}
	
	public void useArrivedData(byte[] decompressed) throws Exception{
		usePTTArrivedData(decompressed);
	}
	
	public boolean thereIsMustAddPending(){
		// Also false after changesHaveMadeForLegacyClearFlags, which sets changes to null; the
		// listing getters and getHash then throw until the next nextStageCalculate.
		return changes!=null && !changes.isEmpty();
	}

	public void changesHaveMadeForLegacyClearFlags(){
		changes=null;
	}
	

	
	// layout: table hash, then records of row index, col index, byte length and cell bytes
	protected void usePTTArrivedData(byte[] data) throws Exception{
		DataInputStream dis=new DataInputStream(new ByteArrayInputStream(data));
		
		int iHash=0;
		try{
			iHash=dis.readInt();
		}catch(Exception e){
			throw new Exception("Ouch!! cant parce hash integer");
		}
		
		// The hash ties the indexes in the packet to this table's sorted order, so a packet built
		// for another layout is refused before any cell is sent.
		int iHashHere=table.hashCode();
		if(iHash!=iHashHere)
			throw new Exception("Arrived data hash code does not match! (arrived="+iHash+" here="+iHashHere+")"); 
		
		// A record left pending by an arrival that failed is not merged into this one.
		curentKey=null;
		curentData=null;
		try{
			while(dis.available()>0){
				int x=dis.readInt();//row
				int y=dis.readInt();//col
				
				// The length is one unsigned byte, so a cell carries 0 to 255 bytes.
				int size=dis.readUnsignedByte();
				byte[] bm=new byte[size];
				dis.read(bm);
				// Indexes follow the sorted sets: with cols {"bid","ask"} stored as ["ask","bid"],
				// y=1 gives field "bid"; the key uses only the row.
				ValvoNia_Key key=maper.getKey(x,y);
				String field=maper.getFieldName(y);
				this.applyNewData(key,field,bm);
			}
		}catch(Exception e){
			System.out.println("Ouch!! Exception wile pasing incoming data= "+e);
			throw new Exception("Ouch!! Exception while pasing incoming data= "+e);
		}
		
		// Sends the last pending row, which applyNewData holds back until a different row arrives.
		flushAllDataToUsers();
	}
	
	protected void flushAllDataToUsers(){
		// Exceptions from the listener here are not caught, unlike in applyNewData.
		if(curentKey==null)return;
		listener.dataEvent(curentKey,curentData);	
		listener.flush();
		curentKey=null;
		curentData=null;
	}

	ValvoNia_Key curentKey;
	ValvoNia_Data curentData;
	
	
	protected void applyNewData(ValvoNia_Key key,String f,byte[] data){
		// Consecutive records for the same row are merged into one ValvoNia_Data; a row that
		// reappears later is sent as a separate event.
		if(key.equals(curentKey)){
			curentData.addCell(f, data);
		}else{
			if(curentKey!=null){
				try{
					listener.dataEvent(curentKey,curentData);
				}catch(Exception e){
					System.out.println("WARN ValvoNia: Client instance causes exception while applying new ValvoNia values.");
				}
			}
			curentData=new ValvoNia_Data(key.getPureSheetName());
			curentData.addCell(f, data);
			curentKey=key;
		}
	}
	
	
	
	class Maper{
		String cols[];
		String rows[];
		
		public Maper(ValvoNia2 tCurTable){
			TreeSet<String> tsCols= tCurTable.getCols();
			TreeSet<String> tsRows= tCurTable.getRows();
			cols=new String[tsCols.size()];
			rows=new String[tsRows.size()];
			tsCols.toArray(cols);
			tsRows.toArray(rows);
		}
		
		public ValvoNia_Key getKey(int x,int y){
			return new ValvoNia_Key(rows[x]);
		}
		
		public String getFieldName(int y){
			return cols[y];
		}
	}
}
