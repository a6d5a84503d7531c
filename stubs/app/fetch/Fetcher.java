// Stand-in: a library fetcher that is handed its result (a kotlin.Result) on completion; it keeps it.
package app.fetch;

import kotlin.Result;

public class Fetcher {
    public Result result;

    public void complete(Result result) {
        this.result = result;
    }
}
