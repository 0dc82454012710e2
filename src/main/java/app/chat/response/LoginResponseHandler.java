/*
 * Completes login when the response code is 200. It records the response's from id and the
 * logged-in state in the session, stores the package id as ChatConfig's retry count and starts a
 * 10-second ping timer. It then builds a connect request from session fields and sends it; any
 * other code is ignored.
 */
package app.chat.response;

import app.chat.request.RequestBuilder;
import app.chat.sender.MessageSender;
import app.chat.status.LoginStatus;
import app.config.ChatConfig;
import app.connection.ConnectionManager;
import app.message.LeadMessage;
import app.message.LoginResponse;
import app.model2.LoginInfo;
import com.elvalio.revechatsdk.Utility.SessionHolder;

import java.util.concurrent.TimeUnit;

public enum LoginResponseHandler {

    INSTANCE;

    public void handleLoginResponse(LoginResponse loginResponse) {
        if (loginResponse.getResponse() == 200) {

            // Set first so the header of the connect request built below carries this id as
            // sender.
            SessionHolder.getSession().setFrom(loginResponse.getFrom());
            SessionHolder.getSession().setLoginState(LoginStatus.LOGGED_IN);
            ChatConfig.INSTANCE.setRetryCount(loginResponse.getPkgid());

            ConnectionManager.INSTANCE.startPingTimer(10L, TimeUnit.SECONDS);

            LoginInfo loginInfo = new LoginInfo();
            loginInfo.setEmail(SessionHolder.getSession().getDomain());
            loginInfo.setName(SessionHolder.getSession().getAccountId());
            loginInfo.setPhone(SessionHolder.getSession().getUserId());
            LeadMessage newMessage = RequestBuilder.INSTANCE.createConnectRequest(loginInfo);

            MessageSender.INSTANCE.sendRequest(newMessage);
        }

    }

}
