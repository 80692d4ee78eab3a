/*
 * ValvoNia key type that passes its sheet note string to PTT_Key.
 */
package p.valvonia.client_api.data;

import proxy.valvonia2.bricks.PTT_Key;

public class ValvoNia_Key extends PTT_Key{
	
	public ValvoNia_Key(String sheet_note) {
		super(sheet_note);
	}
}
