/*
 * Client entry point that wires a listener to a pump gate created with the listener's id, wraps
 * that gate in a socket worker, and hands the worker out as the network interface. Verbosity is
 * set on the worker and the gate together, and starts off.
 */
package p.valvonia.client_api;

import p.valvonia.client_api.data.ValvoNia;
import p.valvonia.client_api.data.ValvoNia_Data;
import p.valvonia.client_api.data.ValvoNia_Key;
import p.valvonia.client_api.interf.IPTTableDataListener;
import p.valvonia.worker.ValvoNiaSocketWorker;

import prime_tass.connect.client_api.interf.ISimpleNetworkInterface;

import proxy.valvonia2.pump.ValvoNia2LesserPumpGate;

public class ValvoNiaClientAPI{
	protected ValvoNia2LesserPumpGate pumpgate;
	protected ValvoNiaSocketWorker sw;
	
	
	public ValvoNiaClientAPI (IPTTableDataListener<ValvoNia_Key, ValvoNia_Data> dl){
		this(dl, false);
	}
	
	public ValvoNiaClientAPI (IPTTableDataListener<ValvoNia_Key, ValvoNia_Data> dl, boolean silent){
		pumpgate = new ValvoNia2LesserPumpGate(dl.getId(), dl);
		sw=new ValvoNiaSocketWorker(pumpgate);
		setVerbose(false);
		if (!silent) printVersion();
	}
	
	public static void printVersion(){
		System.out.println("ValvoNiaClientAPI v0.3.8 from  30.03.2017.");
	}
	
	public ISimpleNetworkInterface getNetworkInterface(){
		return sw;
	}

	public void setVerbose(boolean turn) {
		sw.setVerbose(turn);
		pumpgate.setVerbose(turn);
	}

	/**
	 * Hands the gate a new ValvoNia rebuilt by clone rather than the caller's own instance.
	 */
	public void assignNewTable(ValvoNia new_table) {
		pumpgate.ControlEvent((ValvoNia)new_table.clone());
	}
	
}
