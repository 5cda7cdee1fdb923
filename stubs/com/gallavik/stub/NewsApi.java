// Stand-in for the app's server, used by tests: news channels and articles.
// Start: java -cp "/tmp/stubout:$(cat /work/cp.txt)" com.gallavik.stub.StubServer (from the repo root; see StubServer).
package com.gallavik.stub;

final class NewsApi {
    private NewsApi() {}

    static void register() {
        // Serves news channels and articles.
    }
}
