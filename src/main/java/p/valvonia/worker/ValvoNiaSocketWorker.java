/*
 * Runs a request/response exchange as a state machine over current_step. getCommands builds the
 * command batch for the current step, and reciveAnswers reads the matching answers by their first
 * byte and moves the step on. The cycle runs check, then CreateView plus Read, then repeated Read,
 * with Manage sent first whenever the pump gate reports pending additions. On failure it sends
 * CloseView and returns to check. Calls must alternate so that each reciveAnswers gets the answers
 * to the batch just built, because both methods key off current_step and answer positions match
 * command positions.
 */
package p.valvonia.worker;

import prime_tass.connect.client_api.interf.ISimpleNetworkInterface;

import proxy.valvonia2.pump.ValvoNia2LesserPumpGate;

import valvonia.proxy.util.Compressor;
import valvonia.proxy.util.FormatFactory;
import valvonia.proxy.util.assets.Expirable;

public class ValvoNiaSocketWorker implements ISimpleNetworkInterface{
	/**
	 * Step codes are only compared in the switches below.
	 */
	public static final int STEP_CHECK=1, STEP_INIT=100, STEP_WORK=1001, STEP_DISCONNECT=2000;
	/**
	 * Each command is its fields joined by a tab and ended by a carriage return; for example, Read
	 * for alias A gives "ValvoNia\tRead\tA\r".
	 */
	public static final String delim="\t";
	public static final String end="\r";
	//
	protected int current_step;
	protected boolean verbose;
	//
	protected ValvoNia2LesserPumpGate pgPumpGate;
	/**
	 * Throttles isAddPending, because the gate is only re-evaluated after this reports expiry.
	 */
	protected Expirable expChekoutPool;

	public ValvoNiaSocketWorker(ValvoNia2LesserPumpGate pgPumpGate ){
		this.pgPumpGate = pgPumpGate;
		expChekoutPool = new Expirable(3000);
		// Starting in STEP_CHECK makes the first batch the check command.
		current_step = STEP_CHECK;
	}

	
	public void setVerbose(boolean verbose){
		this.verbose = verbose;
	}

	
	/**
	 * In STEP_WORK, Manage goes before Read whenever isAddPending returns true, which makes the
	 * batch two commands instead of one.
	 */
	@Override
	public byte[][] getCommands(){
		byte[][] ret = null;
		//
		switch (this.current_step) {
		case STEP_CHECK:
			ret =new byte[1][];
			ret[0]=("ValvoNia"+delim+"check"+end).getBytes();			
			break;
		case STEP_INIT:
			ret =new byte[2][];
			ret[0] =( getCreateViewCommand() );
			ret[1] =( getReadCommand() );
			break;
		case STEP_WORK:
			if (isAddPending()){
				ret =new byte[2][];
				ret[0] = getManageCommand();
				ret[1] = getReadCommand();
			}
			else{
				ret =new byte[1][];
				ret[0] = getReadCommand();
			}
			break;
		case STEP_DISCONNECT:
			ret =new byte[1][];
			ret[0] = getCloseViewCommand();
			break;
		default:
			current_step = STEP_DISCONNECT;
			break;
		}
		return ret;
	}


	/**
	 * Expects the answers in the same order and count as the last getCommands batch, and each
	 * answer must hold at least one byte, since its first byte decides the outcome.
	 */
	@Override
	public void reciveAnswers(byte[][] byteArray) {
		boolean success;
		//
		switch (this.current_step) {
		case STEP_CHECK:
			byte[] answer = byteArray[0]; 
			byte fisrt_letter = answer[0];
			if(fisrt_letter == 'f'){	// check failed
				// The step stays STEP_CHECK, so the next batch repeats the check; the sleep first
				// blocks the calling thread for about three seconds.
				try {Thread.sleep(3000);} catch (Exception e) {}
				return; // I'll try later
			}
			// any other answer: check passed
			
			this.current_step = STEP_INIT; // for the next one
			break;

		case STEP_INIT:
			// The Read answer is only evaluated once CreateView succeeds; otherwise the next batch
			// closes the view.
			success=evaluateCreateViewAnswer(byteArray[0]);
			if (success){
				this.current_step = STEP_WORK;
				/* now I can use incoming ValvoNia, check if it is correct */
				this.evaluateReadAnswer(byteArray[1]);				
			}
			else{
				this.current_step = STEP_DISCONNECT;				
			}
			break;
		case STEP_WORK:
			// The answer count shows which batch was sent: one means Read only, two means Manage
			// then Read.
			if(byteArray.length==1){	//just Read command returns
				this.evaluateReadAnswer(byteArray[0]);				
			}
			else{ // it is Manage and Read both
				success=this.evaluateManageAnswer(byteArray[0]);
				// When Manage fails, evaluateManageAnswer has already set STEP_DISCONNECT and the
				// Read answer is dropped.
				if(success){
					this.evaluateReadAnswer(byteArray[1]);				
				}
			}
			break;
		case STEP_DISCONNECT:
			this.evaluateCloseView(byteArray[0]);
			// Whatever CloseView answered, the step goes back to STEP_CHECK and the whole cycle
			// restarts.
			this.current_step=STEP_CHECK;
			break;
		default:
			this.current_step = STEP_DISCONNECT;
			System.out.println("Undefined reciveAnswers state= " + this.current_step);

			break;
		}
	}


	/*********************		Implementation		**********************/
	protected byte[] getCreateViewCommand(){
		// The gate is reset and recalculated before its alias, listings and hash are read below,
		// so the command is built from the post-reset values.
		this.pgPumpGate.reInitFromTheBegining();// forced
		this.pgPumpGate.nextStageCalculate();	// forced
		//
		
		return (
				"ValvoNia"+delim+"CreateView"+delim+
				this.pgPumpGate.getAliasName() + delim+
				this.pgPumpGate.getSheetsInstrListingForAdd() + delim+
				this.pgPumpGate.getFieldsListingForAdd() + delim+
				this.pgPumpGate.getHash()+
				end)
				.getBytes();		
	}
	
	protected byte[] getReadCommand(){
		return(
				"ValvoNia"+delim+"Read"+delim+
				this.pgPumpGate.getAliasName()+
				end)
				.getBytes();
	}
	
	/**
	 * Sends the add listings, then the delete listings, then the hash, in the same field order the
	 * server reads them.
	 */
	protected byte[] getManageCommand(){
		return (
				"ValvoNia"+delim+"Manage"+delim+
						this.pgPumpGate.getAliasName() + delim+
						this.pgPumpGate.getSheetsInstrListingForAdd() + delim+
						this.pgPumpGate.getFieldsListingForAdd() + delim+
						this.pgPumpGate.getSheetsInstrListingForDelete() + delim+
						this.pgPumpGate.getFieldsListingForDelete() + delim+
				this.pgPumpGate.getHash()  +
				end)
				.getBytes();		
	}
	
	protected byte[] getCloseViewCommand(){
		return (
				"ValvoNia"+delim+"CloseView"+delim+
				this.pgPumpGate.getAliasName()	+
				end)
				.getBytes();		
	}


	/**
	 * The gate's stage is recomputed, setMark called and pending additions queried only after
	 * expChekoutPool reports expiry; before that it returns false without touching the gate.
	 */
	protected boolean isAddPending() {
		if (this.expChekoutPool.isExpired()){
			this.pgPumpGate.nextStageCalculate();
			this.expChekoutPool.setMark();
			
			return this.pgPumpGate.thereIsMustAddPending();
		}
		return false;
	}



	/**
	 * Only a first byte of 't' counts as success; on false the caller switches to STEP_DISCONNECT.
	 */
	protected boolean evaluateCreateViewAnswer(byte[] answer) {
		byte fisrt_letter = answer[0];
		if (fisrt_letter == 't'){
			return true;
		}
		if(this.verbose){
			System.out.println(" ERROR: failed to CREATEVIEW !");
		}
		return false;
	}

	/**
	 * 'w' leaves the state unchanged and 'f' moves to STEP_DISCONNECT. 'P' marks a payload that is
	 * unshielded, decompressed and handed to the gate, and any exception on that path also
	 * disconnects. Any other first byte is only logged when verbose.
	 */
	protected void evaluateReadAnswer(byte[] answer) {
		byte fisrt_letter = answer[0];
		if (fisrt_letter == 'w'){
			return;
		}
		if (fisrt_letter == 'f'){
			this.current_step=STEP_DISCONNECT;
			return ;
		}
		if (fisrt_letter == 'P'){
			byte[] decompressed;
			try {
				decompressed = Compressor.DecompressZipObject(FormatFactory.unShieldData(answer));
				this.pgPumpGate.useArrivedData(decompressed);
			} catch (Exception e) {
				if(this.verbose){
					System.out.println(" Exception occured while parce READ result= " +e);
				}
				this.current_step=STEP_DISCONNECT;
			}
			return;
		}
		if(this.verbose){
			System.out.println(" junk on READ arrived. (data="+new String(answer)+") ");
		}
	}

	/**
	 * Unlike evaluateCreateViewAnswer, this method sets STEP_DISCONNECT itself when the answer
	 * fails.
	 */
	protected boolean evaluateManageAnswer(byte[] answer) {
		byte fisrt_letter = answer[0];
		if (fisrt_letter == 't'){
			return true;
		}
		if(this.verbose){
			System.out.println(" ERROR: failed to MANAGE");
		}
		this.current_step=STEP_DISCONNECT;
		return false;
	}

	/**
	 * Only logs, because reciveAnswers returns to STEP_CHECK whatever the result.
	 */
	protected void evaluateCloseView(byte[] answer) {
		byte fisrt_letter = answer[0];
		if (fisrt_letter == 't'){
			;
		}
		else if(this.verbose){
			System.out.println(" ERROR: failed to CLOSEVIEW");
		}
	}


}
