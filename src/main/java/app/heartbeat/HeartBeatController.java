/*
 * Records heartbeats, each a timestamp plus the current user-agent string, in a HeartBeatStore,
 * and later drains them as a compressed Base64 payload. storeHeartBeat and getHeartBeatsBase64
 * hand their work to the background executor as a Task. Both return an already-completed Task
 * without touching the store while the device user is locked. Store access in recordHeartBeat,
 * encodeHeartBeats and getHeartBeatCode is synchronized on the controller, so reading and clearing
 * the records cannot interleave with an update. The store is fetched through a Provider on each
 * use.
 */
package app.heartbeat;

import android.content.Context;
import android.util.Base64OutputStream;

import androidx.core.os.UserManagerCompat;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.annotations.concurrent.Background;
import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.Qualified;
import com.google.firebase.inject.Provider;
import com.google.firebase.platforminfo.UserAgentPublisher;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class HeartBeatController implements HeartBeatService, HeartBeatInfo {
  private final Context context;
  private final Executor executor;
  private final Provider heartBeatStore;
  private final Set heartBeatSources;
  private final Provider userAgentProvider;

  /**
   * The lambda Provider builds a new HeartBeatStore from the context and the app's persistence key
   * on every get() call.
   */
  private HeartBeatController(Context context, String firebaseApp, Set set, Provider provider, final Executor executor) {
    this(() -> new HeartBeatStore(context, firebaseApp), set, executor, provider, context);
  }

  public static Component createComponent() {
    final Qualified backgroundExecutor = Qualified.qualified(Background.class, Executor.class);
    // The component registers the controller under both service interfaces. Its factory uses the
    // app's persistence key to scope the store, collects every HeartBeatSource contribution, and
    // takes the user-agent publisher lazily as a Provider.
    return Component.builder(HeartBeatController.class, HeartBeatService.class, HeartBeatInfo.class).add(Dependency.required(Context.class)).add(Dependency.required(FirebaseApp.class)).add(Dependency.setOf(HeartBeatSource.class)).add(Dependency.requiredProvider(UserAgentPublisher.class)).add(Dependency.required(backgroundExecutor)).factory(container -> new HeartBeatController((Context) container.get(Context.class), ((FirebaseApp) container.get(FirebaseApp.class)).getPersistenceKey(), container.setOf(HeartBeatSource.class), container.getProvider(UserAgentPublisher.class), (Executor) container.get(backgroundExecutor))).build();
  }

  @Override // app.heartbeat.HeartBeatService
  public Task getHeartBeatsBase64() {
    // While the user is locked, an empty string is returned at once and the stored records stay in
    // place.
    if (!UserManagerCompat.isUserUnlocked(this.context)) {
      return Tasks.forResult("");
    }
    return Tasks.call(this.executor, this::encodeHeartBeats);
  }

  private String encodeHeartBeats() throws Exception {
    String outputString;
    synchronized (this) {
      HeartBeatStore store = (HeartBeatStore) this.heartBeatStore.get();
      List records = store.getRecords();
      // clear runs right after the records are read, inside the lock, so no other call can add or
      // read records in between. The records cleared here are not put back if a later step throws.
      store.clear();
      JSONArray logs = new JSONArray();
      for (int i = 0; i < records.size(); i++) {
        HeartBeatRecord record = (HeartBeatRecord) records.get(i);
        JSONObject logObject = new JSONObject();
        logObject.put("agent", record.getUserAgent());
        logObject.put("dates", new JSONArray(record.getUsedDates()));
        logs.put(logObject);
      }
      JSONObject output = new JSONObject();
      output.put("heartbeats", logs);
      // The resulting JSON has the shape
      // {"heartbeats":[{"agent":...,"dates":[...]}],"version":"2"}.
      output.put("version", "2");
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      // 11 = NO_PADDING | NO_WRAP | URL_SAFE
      Base64OutputStream b64os = new Base64OutputStream(stream, 11);
      try {
        // GZIP is layered over the Base64 stream, so the JSON bytes are compressed first and the
        // compressed bytes are then Base64-encoded.
        OutputStream gzos = new GZIPOutputStream(b64os);
        try {
          gzos.write(output.toString().getBytes("UTF-8"));
        } catch (Throwable th) {
          try {
            gzos.close();
          } catch (Throwable th2) {
            th.addSuppressed(th2);
          }
          throw th;
        }
        gzos.close();
      } catch (Throwable th3) {
        try {
          b64os.close();
        } catch (Throwable th4) {
          th3.addSuppressed(th4);
        }
        throw th3;
      }
      // Closing the gzip stream writes its trailer into the Base64 stream, and closing the Base64
      // stream then flushes the last encoded characters. The buffer is complete only after both
      // closes.
      b64os.close();
      outputString = stream.toString("UTF-8");
    }
    return outputString;
  }

  @Override // app.heartbeat.HeartBeatInfo
  public synchronized HeartBeatInfo.HeartBeatCode getHeartBeatCode(String heartBeatTag) {
    long now = System.currentTimeMillis();
    HeartBeatStore store = (HeartBeatStore) this.heartBeatStore.get();
    if (store.shouldSend(now)) {
      store.reset();
      return HeartBeatInfo.HeartBeatCode.GLOBAL;
    } else {
      return HeartBeatInfo.HeartBeatCode.NONE;
    }
  }

  HeartBeatController(Provider heartBeatStore, Set heartBeatSources, Executor executor, Provider userAgentProvider, Context context) {
    this.heartBeatStore = heartBeatStore;
    this.heartBeatSources = heartBeatSources;
    this.executor = executor;
    this.userAgentProvider = userAgentProvider;
    this.context = context;
  }

  public Task storeHeartBeat() {
    // With no registered HeartBeatSource, nothing is recorded and a completed null Task is
    // returned.
    if (this.heartBeatSources.size() <= 0) {
      return Tasks.forResult(null);
    }
    if (!UserManagerCompat.isUserUnlocked(this.context)) {
      return Tasks.forResult(null);
    }
    return Tasks.call(this.executor, this::recordHeartBeat);
  }

  private Void recordHeartBeat() throws Exception {
    // The user agent is read at the moment of recording, under the same lock that encodeHeartBeats
    // holds while draining.
    synchronized (this) {
      ((HeartBeatStore) this.heartBeatStore.get()).update(System.currentTimeMillis(), ((UserAgentPublisher) this.userAgentProvider.get()).getUserAgent());
    }
    return null;
  }
}
