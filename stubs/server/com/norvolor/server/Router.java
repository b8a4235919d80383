package com.norvolor.server;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the local server (LocalServer), the stand-in for the app's backend. Matches a method and
 * a path such as "stories/{id}/detail" to its handler; the {name} segments reach the handler as the
 * request's path variables.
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

    /** A method and path no route has is 404. */
    Object dispatch(String method, String path, Request request) {
        String[] parts = path.split("/");
        for (Route route : routes) {
            if (route.method.equals(method) && matches(route.parts, parts, request)) return route.handler.handle(request);
        }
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
