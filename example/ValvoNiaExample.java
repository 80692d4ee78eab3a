/*
 * Fills the server with six cell values and opens a view of two rows and two columns through the
 * client API. It then moves command batches from the network interface to the server, and the
 * answers back again; the listener prints each row it receives and a line on flush. Next it swaps
 * one row and one column in the same table object and assigns it again. After a wait, one more
 * round carries the change and a fresh read.
 */
import p.valvonia.client_api.ValvoNiaClientAPI;
import p.valvonia.client_api.data.ValvoNia;
import p.valvonia.client_api.data.ValvoNia_Data;
import p.valvonia.client_api.data.ValvoNia_Key;
import p.valvonia.client_api.interf.IPTTableDataListener;

import prime_tass.connect.client_api.interf.ISimpleNetworkInterface;

import stub.ValvoNiaServerStub;

/**
 * Opens a view on the view server stand-in, prints its values, then changes the view.
 */
public class ValvoNiaExample {

	public static void main(String[] args) throws Exception {
		ValvoNiaServerStub server = new ValvoNiaServerStub();
		server.putValue("ibm.quotes", "bid", "101.5".getBytes());
		server.putValue("ibm.quotes", "ask", "101.7".getBytes());
		server.putValue("msft.quotes", "bid", "330.1".getBytes());
		server.putValue("msft.quotes", "ask", "330.4".getBytes());
		server.putValue("msft.quotes", "last", "330.2".getBytes());
		server.putValue("aapl.quotes", "last", "190.0".getBytes());

		// The listener gets one call for each row with that row's cells, then flush after the rows
		// of a read. The cell bytes are turned back into text because the server stored them as
		// text.
		ValvoNiaClientAPI api = new ValvoNiaClientAPI(new IPTTableDataListener<ValvoNia_Key, ValvoNia_Data>() {
			public void dataEvent(ValvoNia_Key key, ValvoNia_Data data) {
				StringBuffer sb = new StringBuffer(key.toString());
				for (String field : data.getKeys()) {
					sb.append(" " + field + "=" + new String(data.getCell(field)));
				}
				System.out.println(sb);
			}
			public String getId() {
				return "example";
			}
			public void flush() {
				System.out.println("-- flush");
			}
		});

		ValvoNia table = new ValvoNia();
		table.addRow("ibm.quotes");
		table.addRow("msft.quotes");
		table.addCol("bid");
		table.addCol("ask");
		api.assignNewTable(table);
		ISimpleNetworkInterface net = api.getNetworkInterface();
		// Two rounds: the first sends only check, and the second sends CreateView and Read, whose
		// answer yields the rows.
		for (int i = 0; i < 2; i++) {
			net.reciveAnswers(server.answer(net.getCommands()));
		}

		System.out.println("changing the view: aapl.quotes in, ibm.quotes out, last in, ask out");
		table.addRow("aapl.quotes");
		table.removeRow("ibm.quotes");
		table.addCol("last");
		table.removeCol("ask");
		api.assignNewTable(table);
		// Right after the change only a Read is queued, and the Manage for the change is issued
		// only after a delay. So this single round, after the sleep, carries Manage and Read and
		// prints the last and bid cells of the two rows now in view.
		Thread.sleep(3100);
		net.reciveAnswers(server.answer(net.getCommands()));
	}
}
