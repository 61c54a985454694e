package RenraFen;

// A remoting server the driver bundles: set up with options, started behind its licence check, stopped
interface RemotingServer {
    void setOption(String option, Object value) throws Exception;

    void checkLicense(String product, String name) throws Exception;

    void start() throws Exception;

    void stop() throws Exception;
}
