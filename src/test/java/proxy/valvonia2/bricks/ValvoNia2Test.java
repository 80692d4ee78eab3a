/*
 * Checks the table and key types beneath the client API. It covers building tables from comma
 * lists, then merging, removing and diffing them. It also covers the table hash, which ignores
 * order, and applying add and delete events. Further tests split a key into note and sheet, merge
 * cells and apply the expiry rule of a timer.
 */
package proxy.valvonia2.bricks;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.junit.Test;

import p.valvonia.client_api.data.ValvoNia;
import p.valvonia.client_api.data.ValvoNia_Data;
import p.valvonia.client_api.data.ValvoNia_Key;

import proxy.valvonia2.assets.ValvoNia2AssetsPack;

import valvonia.proxy.util.assets.Expirable;
import valvonia.pt.assets.control.IEventContent;

public class ValvoNia2Test {
	
	/**
	 * Renders a table as rows|columns in sorted order, since "b.s,a.s" with "y,x" lists as
	 * a.s,b.s|x,y.
	 */
	static String listing(ValvoNia2 t) {
		return ValvoNia2AssetsPack.convertRowsToString(t)+"|"+ValvoNia2AssetsPack.convertColsToString(t);
	}
	
	/**
	 * Event content that hands back the given lists as they are, to feed applyEvent.
	 */
	static <T> IEventContent<T> content(final List<T> add, final List<T> del) {
		return new IEventContent<T>() {
			public Collection<T> add() { return add; }
			public Collection<T> del() { return del; }
		};
	}
	
	@Test
	public void listingsAndDiffs() throws Exception {
		ValvoNia2 t=ValvoNia2AssetsPack.generateTableFrom("b.s,a.s", "y,x");
		assertEquals("a.s,b.s|x,y", listing(t));
		// Empty lists give an empty table, and rows and columns stand apart: no rows with column x
		// lists as |x.
		assertTrue(ValvoNia2AssetsPack.generateTableFrom("", "").isEmpty());
		assertEquals("|x", listing(ValvoNia2AssetsPack.generateTableFrom("", "x")));
		
		// Appending adds only missing names, so a.s shows once after the merge.
		ValvoNia2AssetsPack.appendOneTableToAnother(t, ValvoNia2AssetsPack.generateTableFrom("c.s,a.s", "z"));
		assertEquals("a.s,b.s,c.s|x,y,z", listing(t));
		// Names that are not present, like q, are passed over when removing.
		ValvoNia2AssetsPack.removeOneTableFromAnother(t, ValvoNia2AssetsPack.generateTableFrom("a.s", "x,q"));
		assertEquals("b.s,c.s|y,z", listing(t));
		
		ValvoNia2 source=ValvoNia2AssetsPack.generateTableFrom("a.s,b.s", "x");
		ValvoNia2 dest=ValvoNia2AssetsPack.generateTableFrom("b.s,c.s", "x,y");
		ValvoNia2 add=new ValvoNia2(), del=new ValvoNia2();
		// The diff puts into add what source has and dest lacks, and into del the reverse: a.s is
		// only in source, while c.s and y are only in dest.
		ValvoNia2AssetsPack.calculateDiference(source, dest, add, del);
		assertEquals("a.s|", listing(add));
		assertEquals("c.s|y", listing(del));
		add=new ValvoNia2(); del=new ValvoNia2();
		// Swapping the arguments swaps the two results.
		ValvoNia2AssetsPack.calculateDiference(dest, source, add, del);
		assertEquals("c.s|y", listing(add));
		assertEquals("a.s|", listing(del));
		
		// the table hash depends on the names alone, not on the instance or the order they came in
		assertEquals(ValvoNia2AssetsPack.generateTableFrom("a.s,b.s", "x,y").hashCode(), ValvoNia2AssetsPack.generateTableFrom("b.s,a.s", "y,x").hashCode());
		assertNotEquals(ValvoNia2AssetsPack.generateTableFrom("a.s,b.s", "x,y").hashCode(), ValvoNia2AssetsPack.generateTableFrom("a.s,c.s", "x,y").hashCode());
		assertNotEquals(ValvoNia2AssetsPack.generateTableFrom("a.s,b.s", "x,y").hashCode(), ValvoNia2AssetsPack.generateTableFrom("a.s,b.s", "x").hashCode());
	}
	
	@Test
	public void eventsAndKeys() throws Exception {
		ValvoNia2 t=ValvoNia2AssetsPack.generateTableFrom("a.s,b.s", "x,y");
		// Row events carry whole keys, while column events carry a sheet and column pair. a.s is
		// both deleted and added yet stays, so the deletes take effect before the adds; b.s and x
		// go, and c.s and z come.
		t.applyEvent(content(Arrays.asList(new PTT_Key("a.s"), new PTT_Key("c.s")), Arrays.asList(new PTT_Key("a.s"), new PTT_Key("b.s"))),
				content(Arrays.asList(new PTT_FKey("s", "z")), Arrays.asList(new PTT_FKey("s", "x"))));
		assertEquals("a.s,c.s|y,z", listing(t));
		
		List<PTT_Key> keys=new ArrayList<PTT_Key>();
		List<PTT_FKey> fkeys=new ArrayList<PTT_FKey>();
		// Row keys come from t's own rows. Column keys pair each distinct sheet part of the given
		// rows, s and u, with each of t's columns, and "plain", having no dot, adds no sheet.
		t.getKeysCollection(keys, fkeys, ValvoNia2AssetsPack.generateTableFrom("n.s,m.x.s,n.u,plain", ""));
		assertEquals(Arrays.asList(new PTT_Key("a.s"), new PTT_Key("c.s")), keys);
		assertEquals(Arrays.asList(new PTT_FKey("s", "y"), new PTT_FKey("s", "z"), new PTT_FKey("u", "y"), new PTT_FKey("u", "z")), fkeys);
		
		ValvoNia v=new ValvoNia();
		ValvoNia2AssetsPack.appendToTable(v, "a.s", "x");
		// The clone does not follow later changes to v: it stays a.s|x and hashes like a fresh
		// a.s|x table.
		ValvoNia c=(ValvoNia)v.clone();
		v.addRow("b.s");
		v.removeCol("x");
		assertEquals("a.s|x", listing(c));
		assertEquals(ValvoNia2AssetsPack.generateTableFrom("a.s", "x").hashCode(), c.hashCode());
	}
	
	@Test
	public void keysAndCells() {
		// The part after the last dot is the sheet and the rest is the note; a ValvoNia_Key equals
		// a PTT_Key of the same name.
		PTT_Key k=new ValvoNia_Key("n.x.s");
		assertEquals("n.x", k.getNoteName());
		assertEquals("s", k.getPureSheetName());
		assertEquals(new PTT_Key("n.x.s"), k);
		assertEquals(new PTT_Key("n.x.s").hashCode(), k.hashCode());
		assertNotEquals(new PTT_Key("n.x.t"), k);
		
		assertEquals(new PTT_FKey("s", "x"), new PTT_FKey("s", "x"));
		assertNotEquals(new PTT_FKey("s", "x"), new PTT_FKey("s", "y"));
		// Column keys print as sheet.column.
		assertEquals("s.x", new PTT_FKey("s", "x").toString());
		
		ValvoNia_Data d=new ValvoNia_Data("s");
		d.addCell("x", "1".getBytes());
		d.addCell("y", "2".getBytes());
		PTT_Data other=new PTT_Data("s", true);
		other.addCell("y", "3".getBytes());
		// putCells overwrites y with 3 and keeps x, so two cells remain; a column with no cell
		// gives null.
		d.putCells(other);
		assertEquals("1", new String(d.getCell("x")));
		assertEquals("3", new String(d.getCell("y")));
		assertEquals(2, d.getKeys().size());
		assertNull(d.getCell("z"));
	}
	
	@Test
	public void expiryTimer() {
		// The first value minus the second must exceed the third: 1500-1000=500 is not above 500,
		// while 1501-1000=501 is.
		assertFalse(Expirable.isExpired(1500, 1000, 500));
		assertTrue(Expirable.isExpired(1501, 1000, 500));
		// A fresh timer with a 1000 ms limit is not expired. A mark two seconds back expires it,
		// and setMark() with no argument renews it.
		Expirable e=new Expirable(1000);
		assertFalse(e.isExpired());
		e.setMark(System.currentTimeMillis()-2000);
		assertTrue(e.isExpired());
		e.setMark();
		assertFalse(e.isExpired());
	}
}
