// Stand-in: OkHttp's Callback under another name (onResponse, onFailure).
package http;

import java.io.IOException;

import connection.HttpCall;

public interface HealthState {
    void handleHandshakeResponse(HttpCall call, HttpResponse response);

    void onSocketFailure(HttpCall call, IOException e);
}
