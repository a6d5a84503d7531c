// Stand-in: the stdlib's private lines iterator of lineSequence under another name; hands on to it.
package text;

import java.util.Iterator;

public final class LineCursor implements Iterator<String> {
    private final Iterator<String> lines;

    public LineCursor(Iterator<String> lines) {
        this.lines = lines;
    }

    @Override
    public boolean hasNext() {
        return lines.hasNext();
    }

    @Override
    public String next() {
        return lines.next();
    }
}
