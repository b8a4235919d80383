package app.token;

import com.google.android.gms.tasks.Task;

/**
 * Source of an id and a token; both calls return tasks.
 */
public interface TokenSource {

    Task getId();

    Task getToken(boolean refresh);
}
