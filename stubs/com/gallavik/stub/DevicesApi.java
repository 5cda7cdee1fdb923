// Stand-in for the app's server, used by tests: pond devices and livestock lookup.
// Start: java -cp "/tmp/stubout:$(cat /work/cp.txt)" com.gallavik.stub.StubServer (from the repo root; see StubServer).
package com.gallavik.stub;

final class DevicesApi {
    private DevicesApi() {}

    static void register() {
        // Serves pond devices and livestock lookup.
    }
}
