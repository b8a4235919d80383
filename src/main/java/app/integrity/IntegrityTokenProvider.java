/*
 * Gets an App Check token through a chain of three tasks. First it fetches a challenge from the
 * server, then it asks the Play Integrity client for a token with that challenge as the nonce, and
 * last it exchanges that token with the server for an App Check token. The blocking network calls
 * run on backgroundExecutor, while the steps that link one result to the next run on
 * continuationExecutor. Both server calls share one RetryManager, and the chain must run in this
 * order because each step needs the previous step's result.
 */
package app.integrity;

import com.google.firebase.appcheck.AppCheckProvider;

import com.google.firebase.appcheck.internal.AppCheckTokenResponse;
import com.google.firebase.appcheck.internal.DefaultAppCheckToken;
import com.google.firebase.appcheck.internal.NetworkClient;
import com.google.firebase.appcheck.internal.RetryManager;

import java.util.concurrent.Executor;

import com.google.android.play.core.integrity.IntegrityManager;
import com.google.android.play.core.integrity.IntegrityManagerFactory;
import com.google.android.play.core.integrity.IntegrityTokenResponse;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import com.google.firebase.FirebaseApp;

public class IntegrityTokenProvider implements AppCheckProvider {
    /**
     * Parsed with Long.parseLong when the integrity request is built, so it must hold a decimal
     * number. Otherwise a NumberFormatException is thrown in the continuation and fails the
     * returned task.
     */
    private final String projectNumber;
    private final NetworkClient apiClient;
    private final IntegrityManager client;
    private final Executor continuationExecutor;
    private final Executor backgroundExecutor;
    private final RetryManager retryManager;

    public IntegrityTokenProvider(FirebaseApp dependency, Executor continuationExecutor, Executor backgroundExecutor) {
        // Takes the project number from the app options' GCM sender ID and builds a new Play
        // Integrity client, network client and retry manager for this provider.
        this(
                dependency.getOptions().getGcmSenderId(),
                IntegrityManagerFactory.create(dependency.getApplicationContext()),
                new NetworkClient(dependency),
                continuationExecutor,
                backgroundExecutor,
                new RetryManager()
        );
    }

    /**
     * Takes every collaborator directly, so a caller can supply its own client, executors and
     * retry manager instead of the ones built from a FirebaseApp.
     */
    IntegrityTokenProvider(
            String projectNumber,
            IntegrityManager client,
            NetworkClient apiClient,
            Executor continuationExecutor,
            Executor backgroundExecutor,
            RetryManager retryManager) {
        this.projectNumber = projectNumber;
        this.client = client;
        this.apiClient = apiClient;
        this.continuationExecutor = continuationExecutor;
        this.backgroundExecutor = backgroundExecutor;
        this.retryManager = retryManager;
    }

    /**
     * Returns a task that fails if the challenge call throws or if ChallengeResponse.parse rejects
     * a reply with no challenge or ttl. In that case the Play Integrity client is never called.
     * Only the challenge string reaches the integrity request; the ttl is parsed but not used
     * here.
     */
    private Task requestIntegrityToken() {
        return Tasks.call(
                backgroundExecutor,
                () -> {
                    EmptyTokenRequest request = new EmptyTokenRequest();
                    // The request body is the text "{}" encoded as UTF-8 bytes.
                    String response = apiClient.generatePlayIntegrityChallenge(request.toJson().getBytes("UTF-8"), retryManager);
                    return ChallengeResponse.parse(response);
                }).onSuccessTask(continuationExecutor, challenge -> {
            return client.requestIntegrityToken(
                    com.google.android.play.core.integrity.IntegrityTokenRequest.builder()
                            .setCloudProjectNumber(Long.parseLong(projectNumber))
                            .setNonce(((ChallengeResponse) challenge).getChallenge())
                            .build());
        });
    }

    @Override
    public Task getToken() {
        // Any failure in an earlier step fails the returned task. The exchange call is wrapped in
        // Tasks.call so it also runs on backgroundExecutor, and the nested task is chained. The 3
        // passed along is forwarded unchanged to exchangeAttestationForAppCheckToken.
        return requestIntegrityToken()
                .onSuccessTask(
                        continuationExecutor,
                        token -> {
                            // Puts the Play Integrity token string into a JSON body under
                            // playIntegrityToken for the exchange call.
                            IntegrityTokenRequest integrityTokenRequest =
                                    new IntegrityTokenRequest(((IntegrityTokenResponse) token).token());
                            return Tasks.call(
                                    backgroundExecutor,
                                    () ->
                                            apiClient.exchangeAttestationForAppCheckToken(
                                                    integrityTokenRequest.toJson().getBytes("UTF-8"),
                                                    3,
                                                    retryManager));
                        })
                .onSuccessTask(continuationExecutor, response -> Tasks.forResult(DefaultAppCheckToken.constructFromAppCheckTokenResponse((AppCheckTokenResponse) response)));
    }
}
