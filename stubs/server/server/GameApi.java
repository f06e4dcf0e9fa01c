/*
 * Replacement for the app's servers, for runs and tests here: the H5 game demo page of the VLion
 * game screen (card.activity.VLionGameActivity), an HTML page that calls the screen's JS bridge
 * (VlionAndroid) for its banner, interstitial, reward-video and splash ads; served from the data
 * file vlion_demo.html.
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The demo page, as text/html.
 */
final class GameApi {
    private final byte[] mDemoPage;

    GameApi(DataFiles data) throws IOException {
        mDemoPage = data.bytes("vlion_demo.html");
    }

    void register(ReplacementServer server) {
        server.raw("GET", "/demo/gameSdk/demo.html", this::demoPage);
    }

    private void demoPage(HttpExchange exchange) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "text/html;charset=utf-8");
        exchange.sendResponseHeaders(200, mDemoPage.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(mDemoPage);
        }
    }
}
