package api;

import androidx.lifecycle.MutableLiveData;

/**
 * Counts the requests in flight; its LiveData is true while at least one runs.
 */
public class LoadingState {

    private final MutableLiveData<Boolean> liveData = new MutableLiveData<>(false);
    private int count = 0;

    public synchronized void start() {
        count++;
        // postValue lets start and stop run on any thread; observers get the value later on the
        // main thread.
        liveData.postValue(true);
    }

    public synchronized void stop() {
        // An unmatched stop leaves the count at zero rather than below it, so a later start still
        // reports true.
        if (count > 0) {
            count--;
        }
        liveData.postValue(count > 0);
    }

    public MutableLiveData<Boolean> asLiveData() {
        return liveData;
    }
}
