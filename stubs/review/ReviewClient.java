// Stand-in: Play In-App Review's internal review client: the package asking, its service
// connector (null without the Play Store) and the shared logger.
package review;

import logging.PlayLogger;
import playservice.ServiceConnector;

public class ReviewClient {
    public static final PlayLogger logger = new PlayLogger("ReviewService");

    public final String packageName;
    public final ServiceConnector service;

    public ReviewClient(String packageName, ServiceConnector service) {
        this.packageName = packageName;
        this.service = service;
    }
}
