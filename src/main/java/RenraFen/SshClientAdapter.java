/*
 * Owns an SshFileEngine built with this object as its callback, sets the engine's defaults in the
 * constructor and offers three methods that pass commands to it. Engine callbacks are forwarded
 * unchanged to the optional listener and ignored when there is none. A checked CipherException
 * from the command methods is rethrown as RuntimeCryptoException, so callers need no throws
 * clause.
 */
package RenraFen;

public class SshClientAdapter implements SshClientCallback
{

	private SshFileEngine client = null; 
	private  SshClientListener listener=null; 
	public SshClientAdapter(){
		this(null);
	}

	public SshClientAdapter(SshClientListener listener) {
		this(listener,null);
	}

	/**
	 * The two shorter constructors end here with null values; a null logBase makes this adapter
	 * the engine's log base.
	 */
	public SshClientAdapter(SshClientListener listener,Object logBase) {
		this.listener = listener;
		try {
			client = new SshFileEngine(this,logBase==null ? (Object)this : logBase);
			// The initializing flag stays true while the defaults are set and is cleared after the
			// block. This also happens when a setter throws, because the catch block is empty.
			client.initializing = true;
			client.setConnected(false);
			client.setHost("");
			client.setUser("");
			client.setPassword("");
			client.setRemotePath("./");
			client.setLocalPort(0);
			client.setOverwrite(false);
			client.setLocalFile("");
			client.setRemoteFile("");
			client.setFileFilter("");
			client.setProxyHost("");
			// Defaults include a timeout of 60 and 3 retries; the host, user, password and file
			// settings start empty, and the remote path starts as ./.
			client.setTimeout(60);
			client.setRetryCount(3);
			client.setKeyFile("");
		} catch (CipherException ex) {
		}
		client.initializing = false;
	}

	public void runCommand(String command) {
		try {
			client.send(new RequestMessage(command));
		} catch (CipherException e) {
			throw new RuntimeCryptoException(e);
		}
	}

	/**
	 * Sends one RequestMessage built from the four arguments, as runCommand does with a single
	 * command string.
	 */
	public void addPortForward(int id, String name, String value, String data) {
		try {
			client.send(new RequestMessage(id,name,value,data));
		} catch (CipherException e) {
			throw new RuntimeCryptoException(e);
		}
	}

	/**
	 * Returns the engine's reply to cmd from its config method.
	 */
	public String execute(String cmd) {
		try {
			return client.config( cmd);
		} catch (CipherException e) {
			throw new RuntimeCryptoException(e);
		}
	}

	/**
	 * Arrays such as flags and responses are passed by reference, so values the listener writes
	 * into them reach the engine.
	 */
	@Override
	public void onPrompt(String name,String instruction,String text,String detail,boolean[] flags,String[] prompts,boolean[] echoes,int[] codes,String[] responses) {
		if(listener!=null){
			listener.onPrompt(name,instruction,text,detail,flags,prompts,echoes,codes,responses);
		}
	}

	@Override
	public void onStatus(String text, int code) {
		if(listener!=null){
			listener.onStatus(text,code);
		}
	}

	@Override
	public void onListEntry(String name, String owner, String group, String permissions, String date, int type, String path, String[] values, String link, int count)
	{
		if(listener!=null){
			listener.onListEntry(name, owner, group, permissions, date, type,  path,  values, link,  count);
		}
	}

	/**
	 * The cancel array is passed on as the same object, so a listener can set it and the engine
	 * sees the change; without a listener it is left as given.
	 */
	@Override
	public void onTransfer(int direction, String localFile, String remoteFile, String source, String target, String mode, int status, String text, long size, String detail, boolean[] cancel) {
		if(listener!=null){
			listener.onTransfer(direction,localFile,remoteFile,source,target,mode,status,text,size,detail,cancel);
		}
	}

	@Override
    public void onError(int code, String description){
            if(listener!=null){
                listener.onError(code, description);
            }
        }

	@Override
	public void onLog(int level, String message,String type) {
		if(listener!=null){
			listener.onLog(level,  message,type);
		}
	}

	@Override
	public void onData(int channel, byte[] data, int length, String text) {
		if(listener!=null){
			listener.onData(channel,data,length,text);
		}
	}

	@Override
	public void onServerKey(byte[] key, String fingerprint, String algorithm, String host,boolean[] accept) {
		if(listener!=null){
			listener.onServerKey(key,fingerprint,algorithm,host,accept);
		}
	}

	@Override
	public void onMessage(String message) {
	        if(listener!=null){
	            listener.onMessage(message);
	        } 
	}

	@Override
	public void onCommand(int id, String[] values, String name, String type, String text, String detail) {
	        if(listener!=null){
	            listener.onCommand(id,values,name,type,text,detail);
	        } 
	}

	@Override
	public void onFileData(int id, String name, String path, String type, String text,
			String detail, long size, byte[] data) {
		if(listener!=null){
			listener.onFileData( id,  name, path, type,  text,
			 detail,  size, data);
		} 
		
	}

}
