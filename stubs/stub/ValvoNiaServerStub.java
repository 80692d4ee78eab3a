package stub;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import p.valvonia.worker.ValvoNiaSocketWorker;

import proxy.valvonia2.assets.ValvoNia2AssetsPack;
import proxy.valvonia2.bricks.ValvoNia2;

/**
 * Stand-in for the view server: keeps one table a view alias and the values a data feed put for
 * row and column, and answers each batch of commands, one answer a command, in order.
 */
public class ValvoNiaServerStub {
	protected final Map<String,ValvoNia2> views=new HashMap<String,ValvoNia2>();
	protected final Map<String,byte[]> values=new HashMap<String,byte[]>();
	
	public void putValue(String row, String col, byte[] value){
		values.put(row+ValvoNiaSocketWorker.delim+col, value);
	}
	
	public byte[][] answer(byte[][] commands) throws Exception{
		byte[][] ret=new byte[commands.length][];
		for(int i=0;i<commands.length;i++){
			String s=new String(commands[i]);
			if(s.endsWith(ValvoNiaSocketWorker.end)) s=s.substring(0, s.length()-1);
			// -1 keeps the empty lists between two delims
			String[] f=s.split(ValvoNiaSocketWorker.delim, -1);
			ret[i]=answerOne(f);
		}
		return ret;
	}
	
	protected byte[] answerOne(String[] f) throws Exception{
		ValvoNia2 view=f.length>2?views.get(f[2]):null;
		switch (f[1]) {
		case "check":
			return "t".getBytes();
		case "CreateView":
			view=ValvoNia2AssetsPack.generateTableFrom(f[3], f[4]);
			views.put(f[2], view);
			return hashAnswer(view, f[5]);
		case "Manage":
			if(view==null) return "f".getBytes();
			ValvoNia2AssetsPack.appendOneTableToAnother(view, ValvoNia2AssetsPack.generateTableFrom(f[3], f[4]));
			ValvoNia2AssetsPack.removeOneTableFromAnother(view, ValvoNia2AssetsPack.generateTableFrom(f[5], f[6]));
			return hashAnswer(view, f[7]);
		case "Read":
			if(view==null) return "f".getBytes();
			return readAnswer(view);
		case "CloseView":
			return (views.remove(f[2])!=null?"t":"f").getBytes();
		default:
			return "f".getBytes();
		}
	}
	
	protected byte[] hashAnswer(ValvoNia2 view, String hash){
		return (String.valueOf(view.hashCode()).equals(hash)?"t":"f").getBytes();
	}
	
	// layout: view hash, then row index, col index, length byte and bytes a cell, row by row
	protected byte[] readAnswer(ValvoNia2 view) throws Exception{
		String[] rows=view.getRows().toArray(new String[0]);
		String[] cols=view.getCols().toArray(new String[0]);
		ByteArrayOutputStream bos=new ByteArrayOutputStream();
		DataOutputStream dos=new DataOutputStream(bos);
		dos.writeInt(view.hashCode());
		int cells=0;
		for(int x=0;x<rows.length;x++){
			for(int y=0;y<cols.length;y++){
				byte[] value=values.get(rows[x]+ValvoNiaSocketWorker.delim+cols[y]);
				if(value==null) continue;
				dos.writeInt(x);
				dos.writeInt(y);
				dos.writeByte(value.length);
				dos.write(value);
				cells++;
			}
		}
		if(cells==0) return "w".getBytes();
		ByteArrayOutputStream zipped=new ByteArrayOutputStream();
		GZIPOutputStream gos=new GZIPOutputStream(zipped);
		gos.write(bos.toByteArray());
		gos.close();
		return ("P"+Base64.getEncoder().encodeToString(zipped.toByteArray())).getBytes();
	}
}
