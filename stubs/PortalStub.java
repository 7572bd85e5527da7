/*
 * Stand-in for the company portal (http://portal.example), which can't be had here: a small HTTP
 * server on the JDK's com.sun.net.httpserver serving the calls the app makes, computed from a CSV
 * of employees (EmpCode,EmpName,DOB dd/MM/yyyy,Password). Run alone: java stubs/PortalStub.java [port] [csv]
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.MonthDay;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public class PortalStub {

    private static final DateTimeFormatter DOB = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private final List<String[]> employees;
    /** Registered devices: emp code to device token. */
    public final Map<String, String> devices = new ConcurrentHashMap<>();
    private final HttpServer server;

    public PortalStub(int port, Path csv) throws IOException {
        employees = Files.readAllLines(csv).stream().skip(1).filter(l -> !l.isBlank())
                .map(l -> l.split(",")).collect(Collectors.toList());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        int status = 200;
        String body;
        switch (exchange.getRequestURI().getPath()) {
            case "/api/ekarmic/api/account/login/emp":
                body = login(form);
                break;
            case "/api/ekarmic/api/push/notification":
                body = register(form);
                break;
            case "/api/ekarmic/api/employee/birthdays":
                body = birthdays();
                break;
            default:
                status = 404;
                body = "{\"Message\":\"Not found\"}";
        }
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private String login(Map<String, String> form) {
        for (String[] e : employees) {
            if (e[0].equals(form.get("uname")) && e[2].equals(form.get("dob")) && e[3].equals(form.get("pass"))) {
                return "{" + employee(e) + ",\"Message\":\"login success\"}";
            }
        }
        return "{\"EmpName\":\"\",\"EmpCode\":\"\",\"Message\":\"Invalid credentials\"}";
    }

    private String register(Map<String, String> form) {
        String empid = form.get("empid"), token = form.get("devicetoken");
        if (token == null || employees.stream().noneMatch(e -> e[0].equals(empid))) {
            return "{\"Message\":\"Unknown employee or device\"}";
        }
        devices.put(empid, token);
        return "{\"Message\":\"Device registered\"}";
    }

    private String birthdays() {
        MonthDay today = MonthDay.now();
        return employees.stream().filter(e -> MonthDay.from(LocalDate.parse(e[2], DOB)).equals(today))
                .map(e -> "{" + employee(e) + "}")
                .collect(Collectors.joining(",", "[", "]"));
    }

    private static String employee(String[] e) {
        return "\"EmpName\":" + quote(e[1]) + ",\"EmpCode\":" + quote(e[0]);
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static void main(String[] args) throws IOException {
        PortalStub stub = new PortalStub(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                Path.of(args.length > 1 ? args[1] : "stubs/employees.csv"));
        System.out.println("Portal stand-in on http://127.0.0.1:" + stub.port());
    }
}
