/*
 * Owns an SshConnection created with this object as its callback and sets the connection's
 * defaults in the constructor. Each connection event is forwarded to an optional listener and
 * ignored when none is set. executeCommand passes a command string to the connection's config
 * method and rethrows CipherException as RuntimeCryptoException.
 */
package RenraFen;

public class SshConfigAdapter  implements SshConfigCallback
{
    private SshConnection client = null; 
    private  SshConfigListener listener=null; 
    public SshConfigAdapter(){
        this(null);
    }

    public SshConfigAdapter(SshConfigListener listener) {
        this(listener,null);
    }

    /**
     * A null logBase makes this adapter the connection's log base; the other constructors delegate
     * here with null values.
     */
    public SshConfigAdapter(SshConfigListener listener,Object logBase) {
        this.listener = listener;
        try {
            client = new SshConnection(this, logBase==null ?  (Object)this : logBase   );			
            // Defaults are applied while initializing is set, and the flag is cleared afterwards.
            // This also happens when a setter throws, since the catch block is empty.
            client.initializing = true;
            client.setConnected(false);
            client.setKeepAliveInterval(0);
            // Compression, encryption algorithms, host key algorithms and port are set through the
            // SshSettings view of the connection. Port 22 is the standard SSH port, and each
            // algorithm list is comma-separated.
            client.setAuthMode( 2 );
            (( SshSettings)client).setCompressionAlgorithms("none,zlib");
            (( SshSettings)client).setEncryptionAlgorithms("aes256-ctr,aes192-ctr,aes128-ctr,3des-ctr,aes256-gcm@openssh.com,aes128-gcm@openssh.com,chacha20-poly1305@openssh.com");
            (( SshSettings)client).setHostKeyAlgorithms("");
            client.setSshUser("");
            (( SshSettings)client).setPort(22);
            client.setSshHost("");  
            // Both the keep-alive interval and the timeout start at 0.
            client.setTimeout(0);

        } catch (CipherException ex) {
        }
        client.initializing = false;
    }

    public String executeCommand(String command){
        try {
            return client.config(command);
        } catch (CipherException e) {
            throw new RuntimeCryptoException(e);
        }
        
    }

    @Override
    public void onStatus(int code, String text) {
        if(listener!=null){
            listener.onStatus(code,  text);
        }
    }

    @Override
    public void onWarning(int code, String text) {
        if(listener!=null){
            listener.onWarning(code,  text);
        }
    }

    @Override
    public void onError(int code, String text) {
        if(listener!=null){
            listener.onError(code,  text);
        }
    }

    @Override
    public void onLog(int level, String message, String type) {
        if(listener!=null){
            listener.onLog(level,message,type);
        }
    }

    @Override
    public void onList(String[] values) {
        if(listener!=null){
            listener.onList(values);
        }
        
    }

    @Override
    public void onEntry(String name, String type, String path, String[] ids,boolean selected) {
        if(listener!=null){
            listener.onEntry(name,type,path,ids,selected);
        }
        
    }

    /**
     * The accept array is handed over unchanged, so a listener's write to it is seen by the
     * connection.
     */
    @Override
    public void onServerKey(byte[] key, String host, String algorithm, String fingerprint, String type, String text, boolean[] accept) {
        if(listener!=null){
            listener.onServerKey(key, host,  algorithm,  fingerprint, type, text, accept);
        }
        
    }

    @Override
    public void onMessage(String message) {
        if(listener!=null){
            listener.onMessage(message);
        }
        
    }

    @Override
    public void onInput(byte[] data) {
        if(listener!=null){
            listener.onInput(data);
        }
        
    }

    @Override
    public void onOutput(byte[] data) {
        if(listener!=null){
            listener.onOutput(data);
        }
        
    }
}
