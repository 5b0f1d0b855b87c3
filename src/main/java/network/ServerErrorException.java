/*
 * An IOException type for replies that carry an error status.
 */
package network;

import java.io.IOException;

/** The server answered a request with an error status. */
public class ServerErrorException extends IOException {
    public ServerErrorException(String message) {
        super(message);
    }
}
