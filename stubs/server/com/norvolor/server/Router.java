package com.norvolor.server;

import java.util.ArrayList;
import java.util.List;

/**
 * Matches a method and a path such as "stories/{id}/detail" to its handler; the {name} segments
 * reach the handler as the request's path variables.
 */
final class Router {

    interface Handler {
        /** The reply's "data"; a refusal is thrown as an ApiError. */
        Object handle(Request request);
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.parts = pattern.split("/");
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    void add(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    /** A path no route has is 404; a known path asked with another method is 405. */
    Object dispatch(String method, String path, Request request) {
        String[] parts = path.split("/");
        boolean known = false;
        for (Route route : routes) {
            if (!matches(route.parts, parts, request)) continue;
            known = true;
            if (route.method.equals(method)) return route.handler.handle(request);
        }
        if (known) throw new ApiError(405, "method_not_allowed", "Phương thức không hỗ trợ");
        throw ApiError.notFound("đường dẫn " + path);
    }

    private static boolean matches(String[] pattern, String[] parts, Request request) {
        if (pattern.length != parts.length) return false;
        request.vars.clear();
        for (int i = 0; i < pattern.length; i++) {
            if (pattern[i].startsWith("{")) {
                request.vars.put(pattern[i].substring(1, pattern[i].length() - 1), parts[i]);
            } else if (!pattern[i].equals(parts[i])) {
                return false;
            }
        }
        return true;
    }
}
