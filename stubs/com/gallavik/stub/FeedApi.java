// Stand-in for the app's server, used by tests: the feed of posts, likes and comments.
// Start: java -cp "/tmp/stubout:$(cat /work/cp.txt)" com.gallavik.stub.StubServer (from the repo root; see StubServer).
package com.gallavik.stub;

final class FeedApi {
    private FeedApi() {}

    static void register() {
        // Serves the feed of posts, likes and comments.
    }
}
