package app.token;

import tasks.i_2;

/**
 * Source of an id and a token; both calls return i_2 values.
 */
public interface TokenSource {

    i_2 getId();

    i_2 getToken(boolean refresh);
}
