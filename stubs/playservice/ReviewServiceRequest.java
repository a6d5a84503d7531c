// Stand-in: Play Core's posted service request under another name; it records the pending task
// and runs the request.
package playservice;

import review.ReviewRequestTask;
import tasks.PromiseResolver;

public class ReviewServiceRequest implements Runnable {
    private final ServiceConnector connector;
    private final PromiseResolver resolver;
    private final ReviewRequestTask request;

    public ReviewServiceRequest(ServiceConnector connector, PromiseResolver resolver, PromiseResolver resultResolver, ReviewRequestTask request) {
        this.connector = connector;
        this.resolver = resolver;
        this.request = request;
    }

    @Override
    public void run() {
        synchronized (connector.lock) {
            connector.pendingTasks.add(resolver);
        }
        request.run();
    }
}
