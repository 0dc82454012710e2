/*
 * Hands a received client configuration to ClientHolder as the current client.
 */
package app.chat.response;

import app.client.ClientHolder;
import app.message.ClientConfig;

public enum LocationResponseHandler {

    INSTANCE;

    public void handleLocationResponse(ClientConfig clientConfig) {
        System.out.println("received location response");
        ClientHolder.INSTANCE.setClient(clientConfig);
    }

}
