package com.norvolor.server;

import com.sun.net.httpserver.Headers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the local server (LocalServer), the stand-in for the app's backend. One API request as
 * api.ApiClient sends it: parameters in the query string (GET, DELETE) or in a JSON object body
 * (POST, PUT, PATCH), the raw access token in Authorization and the user id in user-id.
 */
final class Request {
    final Store store;
    final Map<String, String> vars = new HashMap<>();
    private final Map<String, String> query;
    private final JSONObject body;
    private final Headers headers;

    Request(Store store, Map<String, String> query, JSONObject body, Headers headers) {
        this.store = store;
        this.query = query;
        this.body = body;
        this.headers = headers;
    }

    String var(String name) {
        return vars.get(name);
    }

    /** Null when absent; body values that are not strings are read as their text. */
    String param(String name) {
        if (query.containsKey(name)) return query.get(name);
        Object value = body.opt(name);
        return value == null || value == JSONObject.NULL ? null : value.toString();
    }

    String param(String name, String fallback) {
        String value = param(name);
        return value == null || value.isEmpty() || value.equals("null") ? fallback : value;
    }

    /** Trimmed; a missing or blank value is refused. */
    String required(String name) {
        String value = param(name);
        if (value == null || value.trim().isEmpty()) {
            throw ApiError.badRequest("missing_" + name, "Thiếu " + name);
        }
        return value.trim();
    }

    long number(String name, long fallback) {
        String value = param(name, null);
        if (value == null) return fallback;
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw ApiError.badRequest("invalid_" + name, name + " không hợp lệ");
        }
    }

    /** "1" or "true". */
    boolean flag(String name) {
        String value = param(name, "");
        return value.equals("1") || value.equals("true");
    }

    JSONObject body() {
        return body;
    }

    /** The signed-in user, or 401. */
    Store.User user() {
        Store.User user = optionalUser();
        if (user == null) throw ApiError.unauthorized();
        return user;
    }

    /**
     * The user whose access token Authorization carries, or null; a user-id header that names
     * another user makes the token count for nothing.
     */
    Store.User optionalUser() {
        String userId = store.tokens.get(token());
        if (userId == null) return null;
        String claimed = headers.getFirst("user-id");
        if (claimed != null && !claimed.equals(userId)) return null;
        return store.users.get(userId);
    }

    String token() {
        String token = headers.getFirst("Authorization");
        return token == null ? "" : token;
    }

    /** The page of items that limit (default 36, at most 100) and offset ask for, each as view makes it. */
    <T> JSONArray page(List<T> items, Function<T, Object> view) {
        long limit = Math.min(number("limit", 36), 100);
        long offset = Math.max(number("offset", 0), 0);
        JSONArray page = new JSONArray();
        for (long i = offset; i < items.size() && i < offset + limit; i++) {
            page.put(view.apply(items.get((int) i)));
        }
        return page;
    }
}
