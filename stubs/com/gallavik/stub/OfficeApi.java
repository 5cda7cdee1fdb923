// Stand-in for the app's server, used by tests: office modules and evidence.
// Start: java -cp "/tmp/stubout:$(cat /work/cp.txt)" com.gallavik.stub.StubServer (from the repo root; see StubServer).
package com.gallavik.stub;

final class OfficeApi {
    private OfficeApi() {}

    static void register() {
        // Serves office modules and evidence.
    }
}
