package app.connection;

import app.message.AckMessage;
import app.chat.request.RequestBuilder;
import app.chat.sender.MessageSender;

import com.elvalio.revechatsdk.Utility.AppLog;

/**
 * Scheduled keep-alive: each run sends an info request, then closes the socket if acks have
 * stopped arriving.
 */
class PingTask implements Runnable {

    final ConnectionManager connection;
    final long intervalSeconds;

    PingTask(ConnectionManager connection, long intervalSeconds) {
        this.connection = connection;
        this.intervalSeconds = intervalSeconds;
    }

    @Override
    public void run() {
        AppLog.logInfo("ConnectionManager", "sending keep alive");

        // Taken before sending, so the staleness check below measures from this tick, not from
        // after the send.
        long currentTime = System.currentTimeMillis();
        AckMessage ackMessage = RequestBuilder.INSTANCE.createInfoRequest();
        MessageSender.INSTANCE.sendObject(ackMessage);


        AppLog.logDebug("ConnectionManager", "Ack not received:current time:" + currentTime);
        AppLog.logDebug("ConnectionManager", "Ack not received:lastPingAckTime:" + connection.lastPingAckTime);

        // A zero ack time means no ack has been seen since connect reset it, so no disconnect
        // happens before the first ack. The threshold is intervalSeconds * 3 * 1000 ms; for
        // example, an interval value of 10 gives 30000 ms since the last ack.
        if(connection.lastPingAckTime > 0 && currentTime - connection.lastPingAckTime > intervalSeconds * 3 * 1000L) {
            AppLog.logDebug("ConnectionManager", "Ack not received");
            connection.disconnect();
        }
    }
}
