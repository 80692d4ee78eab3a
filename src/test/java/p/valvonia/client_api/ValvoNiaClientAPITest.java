/*
 * Drives the client API end to end through its network interface, checking the exact command text
 * it emits and the listener events after each batch of answers. The answers come from the server
 * or are made by hand. Commands are tab-delimited and end in a carriage return. The tests cover
 * opening a view, changing it while reading, recovering from refusals and unreadable answers, a
 * payload built for a different table, and printing on request.
 */
package p.valvonia.client_api;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;

import p.valvonia.client_api.data.ValvoNia;
import p.valvonia.client_api.data.ValvoNia_Data;
import p.valvonia.client_api.data.ValvoNia_Key;
import p.valvonia.client_api.interf.IPTTableDataListener;

import prime_tass.connect.client_api.interf.ISimpleNetworkInterface;

import stub.ValvoNiaServerStub;

public class ValvoNiaClientAPITest {
	
	/**
	 * Records each row event as key, sheet part and cells sorted by name, so the asserted text
	 * does not depend on the order getKeys returns; flush is logged as its own entry.
	 */
	static class Recorder implements IPTTableDataListener<ValvoNia_Key, ValvoNia_Data> {
		final List<String> events=new ArrayList<String>();
		public void dataEvent(ValvoNia_Key key, ValvoNia_Data data) {
			StringBuffer sb=new StringBuffer(key+" "+key.getPureSheetName());
			for (String f : new TreeSet<String>(data.getKeys())) sb.append(" "+f+"="+new String(data.getCell(f)));
			events.add(sb.toString());
		}
		public String getId() { return "id"; }
		public void flush() { events.add("flush"); }
	}
	
	/**
	 * A name with a dot becomes a row and any other becomes a column, so "a.s" is a row and "x" is
	 * a column.
	 */
	static ValvoNia table(String... rowsThenCols) {
		ValvoNia t=new ValvoNia();
		for (String s : rowsThenCols) {
			if (s.contains(".")) t.addRow(s); else t.addCol(s);
		}
		return t;
	}
	
	static String commands(ISimpleNetworkInterface net) {
		return Arrays.toString(Arrays.stream(net.getCommands()).map(String::new).toArray());
	}
	
	static byte[][] answers(String... a) {
		byte[][] ret=new byte[a.length][];
		for (int i=0;i<a.length;i++) ret[i]=a[i].getBytes();
		return ret;
	}
	
	/**
	 * The server holds cells a.s/x=1, a.s/y=2, b.s/x=3 and c.t/z=4; nothing is put for b.s/y, so
	 * that row comes back with x only.
	 */
	ValvoNiaServerStub server() {
		ValvoNiaServerStub server=new ValvoNiaServerStub();
		server.putValue("a.s", "x", "1".getBytes());
		server.putValue("a.s", "y", "2".getBytes());
		server.putValue("b.s", "x", "3".getBytes());
		server.putValue("c.t", "z", "4".getBytes());
		return server;
	}
	
	@Test
	public void opensViewAndReceivesValues() throws Exception {
		Recorder r=new Recorder();
		// The true flag keeps the constructor from printing its banner, as printsOnRequest checks.
		ValvoNiaClientAPI api=new ValvoNiaClientAPI(r, true);
		api.assignNewTable(table("a.s", "b.s", "x", "y"));
		ISimpleNetworkInterface net=api.getNetworkInterface();
		ValvoNiaServerStub server=server();
		
		byte[][] c=net.getCommands();
		assertEquals("ValvoNia\tcheck\r", new String(c[0]));
		net.reciveAnswers(server.answer(c));
		c=net.getCommands();
		// The last field is the table hash the server compares with its own, so both sides must
		// hash the same names to the same value.
		assertEquals("ValvoNia\tCreateView\talias_id\ta.s,b.s\tx,y\t"+table("a.s", "b.s", "x", "y").hashCode()+"\r", new String(c[0]));
		assertEquals("ValvoNia\tRead\talias_id\r", new String(c[1]));
		net.reciveAnswers(server.answer(c));
		// The sheet part shown after each key is the text after its last dot.
		assertEquals(Arrays.asList("a.s s x=1 y=2", "b.s s x=3", "flush"), r.events);
	}
	
	@Test
	public void changesViewWhileWorking() throws Exception {
		Recorder r=new Recorder();
		ValvoNiaClientAPI api=new ValvoNiaClientAPI(r, true);
		api.assignNewTable(table("a.s", "b.s", "x", "y"));
		ISimpleNetworkInterface net=api.getNetworkInterface();
		ValvoNiaServerStub server=server();
		net.reciveAnswers(server.answer(net.getCommands()));
		net.reciveAnswers(server.answer(net.getCommands()));
		r.events.clear();
		
		api.assignNewTable(table("b.s", "c.t", "x", "z"));
		// Right after the change only the Read of the working view is queued; the Manage waits for
		// a delay, which the sleep of just over three seconds covers.
		assertEquals("[ValvoNia\tRead\talias_id\r]", commands(net));
		Thread.sleep(3100);
		byte[][] c=net.getCommands();
		// Manage lists rows to add, columns to add, rows to drop and columns to drop, then the new
		// hash. Going from a.s,b.s|x,y to b.s,c.t|x,z adds c.t and z and drops a.s and y.
		assertEquals("ValvoNia\tManage\talias_id\tc.t\tz\ta.s\ty\t"+table("b.s", "c.t", "x", "z").hashCode()+"\r", new String(c[0]));
		assertEquals("ValvoNia\tRead\talias_id\r", new String(c[1]));
		net.reciveAnswers(server.answer(c));
		assertEquals(Arrays.asList("b.s s x=3", "c.t t z=4", "flush"), r.events);
	}
	
	@Test
	public void recoversFromRefusals() throws Exception {
		Recorder r=new Recorder();
		ValvoNiaClientAPI api=new ValvoNiaClientAPI(r, true);
		api.assignNewTable(table("a.s", "x"));
		ISimpleNetworkInterface net=api.getNetworkInterface();
		String check="[ValvoNia\tcheck\r]", init="[ValvoNia\tCreateView\talias_id\ta.s\tx\t"+table("a.s", "x").hashCode()+"\r, ValvoNia\tRead\talias_id\r]";
		String read="[ValvoNia\tRead\talias_id\r]", close="[ValvoNia\tCloseView\talias_id\r]";
		
		// CloseView, then check, then CreateView + Read again
		Runnable reopen=() -> {
			assertEquals(close, commands(net));
			// Each step of the reopen is answered "t" by hand, without the server.
			net.reciveAnswers(answers("t"));
			assertEquals(check, commands(net));
			net.reciveAnswers(answers("t"));
			assertEquals(init, commands(net));
		};
		
		// check 'f': wait, check again
		assertEquals(check, commands(net));
		net.reciveAnswers(answers("f"));
		assertEquals(check, commands(net));
		net.reciveAnswers(answers("t"));
		assertEquals(init, commands(net));
		// CreateView 'f'
		net.reciveAnswers(answers("f", "w"));
		reopen.run();
		// Read 'f' at STEP_INIT
		net.reciveAnswers(answers("t", "f"));
		reopen.run();
		// a payload for another table
		byte[] payload=server().answer(answers("ValvoNia\tCreateView\talias_id\ta.s\tx,y\t0\r", "ValvoNia\tRead\talias_id\r"))[1];
		assertEquals('P', payload[0]);
		net.reciveAnswers(new byte[][]{"t".getBytes(), payload});
		reopen.run();
		// Read 'w' and junk: read again; Read 'f' at STEP_WORK
		net.reciveAnswers(answers("t", "w"));
		assertEquals(read, commands(net));
		net.reciveAnswers(answers("junk"));
		assertEquals(read, commands(net));
		// Refusing Read once the view is working also ends in a reopen.
		net.reciveAnswers(answers("f"));
		reopen.run();
		// Manage 'f'
		net.reciveAnswers(answers("t", "w"));
		api.assignNewTable(table("b.s", "x"));
		Thread.sleep(3100);
		// Only the row changes, a.s out and b.s in, while x stays, so both column lists are empty
		// and show as two delims in a row.
		assertEquals("[ValvoNia\tManage\talias_id\tb.s\t\ta.s\t\t"+table("b.s", "x").hashCode()+"\r, ValvoNia\tRead\talias_id\r]", commands(net));
		// An "f" for Manage closes the view; no answer in this test carried cells, so the listener
		// saw no event.
		net.reciveAnswers(answers("f", "w"));
		assertEquals(close, commands(net));
		assertTrue(r.events.isEmpty());
	}
	
	@Test
	public void printsOnRequest() throws Exception {
		PrintStream old=System.out;
		ByteArrayOutputStream out=new ByteArrayOutputStream();
		// Captures standard output to check what the constructor and setVerbose print.
		System.setOut(new PrintStream(out, true));
		try {
			ValvoNiaClientAPI api=new ValvoNiaClientAPI(new Recorder(), true);
			assertEquals("", out.toString());
			// Without the flag the constructor prints one banner line.
			api=new ValvoNiaClientAPI(new Recorder());
			assertEquals("ValvoNiaClientAPI v0.3.8 from  30.03.2017.", out.toString().trim());
			out.reset();
			
			api.assignNewTable(table("a.s", "x"));
			ISimpleNetworkInterface net=api.getNetworkInterface();
			net.getCommands();
			net.reciveAnswers(answers("t"));
			net.getCommands();
			// Quiet mode prints nothing, even for a refused CreateView.
			net.reciveAnswers(answers("f", "w"));
			assertEquals("", out.toString());
			
			// With verbose on, the test expects a message both for assigning a table and for the
			// refused CreateView.
			api.setVerbose(true);
			net.getCommands();
			net.reciveAnswers(answers("t"));
			net.getCommands();
			net.reciveAnswers(answers("t"));
			api.assignNewTable(table("a.s", "x"));
			net.getCommands();
			net.reciveAnswers(answers("f", "w"));
			assertTrue(out.toString(), out.toString().contains("new tabble assigned"));
			assertTrue(out.toString(), out.toString().contains("failed to CREATEVIEW"));
		} finally {
			// Restores the real output even when an assertion fails, so later tests print
			// normally.
			System.setOut(old);
		}
	}
}
