// Stand-in: java.util.concurrent.Executor under another name (the font request's callback
// executor); an alias that extends it.
package support;

import java.util.concurrent.Executor;

public interface RelayException extends Executor {
}
