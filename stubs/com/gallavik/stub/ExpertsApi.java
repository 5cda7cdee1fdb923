// Stand-in for the app's server, used by tests: experts, weather, nearby POI, video.
// Start: java -cp "/tmp/stubout:$(cat /work/cp.txt)" com.gallavik.stub.StubServer (from the repo root; see StubServer).
package com.gallavik.stub;

final class ExpertsApi {
    private ExpertsApi() {}

    static void register() {
        // Serves experts, weather, nearby POI, video.
    }
}
