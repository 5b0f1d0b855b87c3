/*
 * Marks a request that failed because the network was unavailable, as a kind of IOException.
 */
package network;

import java.io.IOException;

/** The network could not be used for a request; the upload offers to try again. */
public class NetworkException extends IOException {
    public NetworkException(String message) {
        super(message);
    }
}
