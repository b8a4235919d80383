/*
 * Delivers a list on success, or a status code with a readable message on failure.
 */
package api;

import java.util.List;

public interface ListCallback {
    void onSuccess(List result);

    void onFailure(int statusCode, String message);
}
