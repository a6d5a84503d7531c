// Stand-in: a Fresco image-pipeline option that the producer factory keeps, under a renamed
// name; no member is called.
package app.relay;

public class ExecutorSupplier {
}
