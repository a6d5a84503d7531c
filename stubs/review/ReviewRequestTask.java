// Stand-in: Play In-App Review's request for a review flow under another name. There is no Play
// Store here to answer it, so running it does nothing.
package review;

import tasks.PromiseResolver;

public class ReviewRequestTask implements Runnable {
    public final ReviewClient client;
    public final PromiseResolver resolver;

    public ReviewRequestTask(ReviewClient client, PromiseResolver resolver, PromiseResolver resultResolver) {
        this.client = client;
        this.resolver = resolver;
    }

    @Override
    public void run() {
    }
}
