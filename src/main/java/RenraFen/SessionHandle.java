package RenraFen;

import java.net.Socket;

// A client session of a remoting server, run on the client's socket
interface SessionHandle {
    void handle(Socket socket);
}
