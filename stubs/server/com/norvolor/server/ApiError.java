package com.norvolor.server;

/**
 * Part of the local server (LocalServer), the stand-in for the app's backend. A refusal: the HTTP
 * status, the error_code the app reads (app/util/ApiErrorUtils) and a message. The message stays
 * empty for the codes the app turns into its own text, so the app's text shows.
 */
final class ApiError extends RuntimeException {
    final int status;
    final String code;

    ApiError(int status, String code, String message) {
        super(message);
        this.status = status;
        this.code = code;
    }

    static ApiError badRequest(String code, String message) {
        return new ApiError(400, code, message);
    }

    /** A code ApiErrorUtils maps to a text of its own (max_length_error, maximum_review_error, ...). */
    static ApiError known(int status, String code) {
        return new ApiError(status, code, "");
    }

    static ApiError unauthorized() {
        return new ApiError(401, "unauthorized", "");
    }

    static ApiError forbidden() {
        return new ApiError(403, "forbidden", "");
    }

    static ApiError notFound(String what) {
        return new ApiError(404, "not_found", "Không tìm thấy " + what);
    }
}
