package app.relay2;

import java.io.IOException;

/** A network watch or other relay resource that is released by close. */
public interface NetworkWatch {
    void close() throws IOException;
}
