package app.token;

import tasks.Task;

/**
 * Source of an id and a token; both calls return tasks.
 */
public interface TokenSource {

    Task getId();

    Task getToken(boolean refresh);
}
