/*
 * Replacement for the SDK's sign and statistics server, which can't be had here; for tests and the
 * example, not part of the SDK. It binds 127.0.0.1 on the port of the settings' server address,
 * signs each posted "content" with SHA256withRSA under a key pair made at start ({"sign": Base64},
 * or {} when there is nothing to sign) and keeps each statistic posted.
 */
package com.valrira.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SignServer {

  public final KeyPair keyPair;
  public final List<Map<String, String>> statistics = new CopyOnWriteArrayList<>();
  private final HttpServer server;

  private SignServer(int port) throws Exception {
    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
    generator.initialize(2048);
    keyPair = generator.generateKeyPair();
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/sign", exchange -> {
      String content = readForm(exchange).get("content");
      answer(exchange, content == null || content.isEmpty() ? "{}" : "{\"sign\":\"" + sign(content) + "\"}");
    });
    server.createContext("/statistic", exchange -> {
      statistics.add(readForm(exchange));
      answer(exchange, "{}");
    });
    server.start();
  }

  /** Starts on the port of the "server" address in the given settings file on the class path. */
  public static SignServer start(String settings) throws Exception {
    Properties properties = new Properties();
    try (InputStream in = SignServer.class.getClassLoader().getResourceAsStream(settings)) {
      properties.load(in);
    }
    return new SignServer(URI.create(properties.getProperty("server")).getPort());
  }

  public void stop() {
    server.stop(0);
  }

  private String sign(String content) {
    try {
      Signature signature = Signature.getInstance("SHA256withRSA");
      signature.initSign(keyPair.getPrivate());
      signature.update(content.getBytes(StandardCharsets.UTF_8));
      return Base64.getEncoder().encodeToString(signature.sign());
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  private static Map<String, String> readForm(HttpExchange exchange) throws java.io.IOException {
    Map<String, String> form = new HashMap<>();
    String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    for (String pair : body.split("&")) {
      int eq = pair.indexOf('=');
      if (eq > 0) {
        form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
      }
    }
    return form;
  }

  private static void answer(HttpExchange exchange, String body) throws java.io.IOException {
    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
    exchange.sendResponseHeaders(200, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }
}
