// Stand-in for the app's server, used by tests: market prices, supply/demand, public accounts.
// Start: java -cp "/tmp/stubout:$(cat /work/cp.txt)" com.gallavik.stub.StubServer (from the repo root; see StubServer).
package com.gallavik.stub;

final class MarketApi {
    private MarketApi() {}

    static void register() {
        // Serves market prices, supply/demand, public accounts.
    }
}
