// Stand-in: the data transport's TransportScheduleCallback under a renamed name; onSchedule(null or
// the error).
package app.relay;

public interface ResultHandler {
    void onSchedule(Exception error);
}
