package prime_tass.connect.client_api.interf;

/**
 * Stand-in for the interface of the outside network layer: it takes a batch of commands from
 * getCommands, sends them, and hands the answers back, in the same order, to reciveAnswers.
 */
public interface ISimpleNetworkInterface {

	public byte[][] getCommands();
	public void reciveAnswers(byte[][] answers);
}
