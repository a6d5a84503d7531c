/*
 * One Comparator type with four orderings chosen by mode. The expected type of the delegate
 * depends on mode, and a mismatch fails with ClassCastException on the first compare.
 */
package app.journal;

import android.text.Spanned;
import android.text.style.ClickableSpan;

import app.core.AppUtils;
import app.ordering.PrimaryOrder;

import java.util.Comparator;

public final class SortComparator implements Comparator {

    public final int mode;

    public final Object delegate;

    public SortComparator(int mode, Object delegate) {
        this.mode = mode;
        this.delegate = delegate;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.mode){
            case 0:
                // PrimaryOrder decides first. When it ties, FileEntry items fall back to file
                // modification time, which File.lastModified reports as 0 for a missing file.
                int primaryResult = ((PrimaryOrder) this.delegate).compare(first, second);
                if (primaryResult != 0) {
                    return primaryResult;
                }
                return AppUtils.compareNullable(Long.valueOf(((FileEntry) first).file.lastModified()), Long.valueOf(((FileEntry) second).file.lastModified()));
            case 1:
                // Uses another SortComparator and breaks its ties by file name. Example: mode 1
                // wrapping mode 0 orders by PrimaryOrder, then by modification time, then by name.
                int chainedResult = ((SortComparator) this.delegate).compare(first, second);
                if (chainedResult != 0) {
                    return chainedResult;
                }
                return AppUtils.compareNullable(((FileEntry) first).file.getName(), ((FileEntry) second).file.getName());
            case 2:
                int segmentResult = ((PrimaryOrder) this.delegate).compare(first, second);
                if (segmentResult != 0) {
                    return segmentResult;
                }
                // Segment values are ordered the same way, but ties are broken by file name alone.
                return AppUtils.compareNullable(((Segment) first).file.getName(), ((Segment) second).file.getName());
            default:
                // Any other mode treats the delegate as Spanned text and orders ClickableSpans by
                // start offset. A span not attached to that text reports -1.
                return AppUtils.compareNullable(
                        Integer.valueOf(((Spanned) this.delegate)
                                .getSpanStart((ClickableSpan) first)),
                        Integer.valueOf(((Spanned) this.delegate)
                                .getSpanStart((ClickableSpan) second)));
        }
    }
}
