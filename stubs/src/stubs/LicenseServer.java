/*
 * Stand-in for the licence server (POST /api/v1/hello). It refuses every device: the answer is
 * always that the device has no licence (status expired, no trial, no paid date, no plan).
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

final class LicenseServer {
    void register(HttpServer server) {
        server.createContext("/api/v1/hello", ex -> {
            if (!"POST".equals(ex.getRequestMethod())) {
                StubServer.json(ex, 405, "{\"error\":\"method\"}");
                return;
            }
            StubServer.body(ex);
            StubServer.json(ex, 200, "{\"status\":\"expired\",\"trialUntil\":0,\"paidUntil\":null,\"plan\":null,\"checkedAt\":"
                    + System.currentTimeMillis() + "}");
        });
    }
}
