// Stand-in for the three outside draw sources that collector/ reads (they can't be reached here):
// see README. Run: java stubs/LotterySourceServer.java PORT DURATION
// Period k is drawn at k * DURATION seconds since the epoch; its three digits follow from k.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LotterySourceServer {

    private static final int HISTORY = 10;
    private static long duration;

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        duration = Long.parseLong(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/data/get/checkData", ex -> reply(ex, gariepinn()));
        server.createContext("/hall/nodeService/api_request", ex -> reply(ex, cpApi()));
        server.createContext("/Mobile/Indexs/next/type/2", ex -> reply(ex, t28Next()));
        server.createContext("/Mobile/Indexs/open/type/2", ex -> reply(ex, t28Open(ex)));
        server.start();
        System.out.println("Draw source on port " + port + ", a draw every " + duration + " s");
    }

    /** The latest drawn period. */
    private static long latest() {
        return System.currentTimeMillis() / 1000 / duration;
    }

    private static long openMillis(long period) {
        return period * duration * 1000;
    }

    private static int[] digits(long period) {
        long h = (period * 6364136223846793005L + 1442695040888963407L) >>> 33;
        return new int[] {(int) (h % 10), (int) (h / 10 % 10), (int) (h / 100 % 10)};
    }

    /** Newest first: {"issue":[{"qishu","time":"MM-dd HH:mm:ss","num1".."num3","next":seconds}]} */
    private static String gariepinn() {
        List<String> issues = new ArrayList<>();
        for (long k = latest(); k > latest() - HISTORY; k--) {
            int[] d = digits(k);
            String time = new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date(openMillis(k)));
            issues.add(String.format("{\"qishu\":\"%d\",\"time\":\"%s\",\"num1\":\"%d\",\"num2\":\"%d\",\"num3\":\"%d\",\"next\":%d}",
                    k, time, d[0], d[1], d[2], openMillis(k + 1) / 1000));
        }
        return "{\"issue\":[" + String.join(",", issues) + "]}";
    }

    /** Newest first: {"result":{"data":[{"gid","time":"millis","award":"a,b,c=sum"}]}} */
    private static String cpApi() {
        List<String> data = new ArrayList<>();
        for (long k = latest(); k > latest() - HISTORY; k--) {
            int[] d = digits(k);
            data.add(String.format("{\"gid\":\"%d\",\"time\":\"%d\",\"award\":\"%d,%d,%d=%d\"}",
                    k, openMillis(k), d[0], d[1], d[2], d[0] + d[1] + d[2]));
        }
        return "{\"result\":{\"data\":[" + String.join(",", data) + "]}}";
    }

    /** The next period and its open time in millis. */
    private static String t28Next() {
        long next = latest() + 1;
        return String.format("{\"news\":{\"section\":%d,\"openTime\":%d}}", next, openMillis(next));
    }

    /** The result of the posted section; a blank code while it is not drawn. */
    private static String t28Open(HttpExchange ex) throws IOException {
        String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        long section = Long.parseLong(URLDecoder.decode(form, StandardCharsets.UTF_8).replaceAll("\\D", ""));
        if (section > latest()) {
            return String.format("{\"code\":\"\",\"openTime\":%d}", openMillis(section));
        }
        int[] d = digits(section);
        return String.format("{\"code\":\"%d,%d,%d\",\"openTime\":%d}", d[0], d[1], d[2], openMillis(section));
    }

    private static void reply(HttpExchange ex, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
