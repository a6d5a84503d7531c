// Stand-in: Play services' cloud-messaging Rpc under another name. There is no Play services
// messenger here, so a request fails as the library's does without one.
package messaging;

import android.os.Bundle;

import java.io.IOException;

import tasks.PendingTask;
import taskutil.TaskResults;

public class MessengerRpc {
    public PendingTask sendRequest(Bundle bundle) {
        return TaskResults.failed(new IOException("MISSING_INSTANCEID_SERVICE"));
    }
}
