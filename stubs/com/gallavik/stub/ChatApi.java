// Stand-in for the app's server, used by tests: chat, friends and groups (HTTP side).
// Start: java -cp "/tmp/stubout:$(cat /work/cp.txt)" com.gallavik.stub.StubServer (from the repo root; see StubServer).
package com.gallavik.stub;

final class ChatApi {
    private ChatApi() {}

    static void register() {
        // Serves chat, friends and groups (HTTP side).
    }
}
