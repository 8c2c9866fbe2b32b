/*
 * Base class for activities that handle REST results through onSuccess and onError, which
 * subclasses must implement. getToken posts a username to the token endpoint and passes this
 * activity as the processor for the result.
 */
package cn.dalnetix.triplodging.activity;

import com.telvovel.app.IMessageProcessor;
import com.telvovel.app.rest.Method;
import com.telvovel.app.rest.Request;
import com.telvovel.app.rest.RestClient;

import java.util.HashMap;

public abstract class TokenActivity extends BaseActivity implements IMessageProcessor {

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public abstract void onSuccess(int requestId, String successResponse, int status);

    @Override
    public abstract void onError(int requestId, String errorResponse, int status);

    public void getToken(String userName) {

        HashMap<String, String> values = new HashMap<>();
        // The account name gets a fixed suffix, so "user1" is sent as "user1@YOUR_APP_ID".
        values.put("username", userName + "@YOUR_APP_ID");
        Request request = new Request(1073741843, Method.POST, "/oem/token",
                values);
        RestClient.getI().doAction(request, this);
    }
}
