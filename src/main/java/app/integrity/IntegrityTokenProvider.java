package app.integrity;

import provider.TokenSource;

import network.IntegrityApiClient;
import network.IntegrityTokenResponse;
import network.RequestOptions;
import network.ResponseMapper;

import java.util.concurrent.Executor;

import tokenclient.TokenClient;
import tokenclient.TokenClientFactory;
import tokenclient.TokenRequestBuilder;
import tokenclient.TokenResponse;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import com.google.firebase.FirebaseApp;

/**
 * Obtains a token in three chained steps: fetch a challenge from the server, ask the token client
 * for an integrity token bound to that challenge, then exchange that token with the server.
 */
public class IntegrityTokenProvider implements TokenSource {
    private final String projectNumber;
    private final IntegrityApiClient apiClient;
    private final TokenClient client;
    private final Executor continuationExecutor;
    private final Executor backgroundExecutor;
    private final RequestOptions settings;

    public IntegrityTokenProvider(FirebaseApp dependency, Executor continuationExecutor, Executor backgroundExecutor) {
        this(
                dependency.getOptions().getGcmSenderId(),
                TokenClientFactory.create(dependency.getApplicationContext()),
                new IntegrityApiClient(dependency),
                continuationExecutor,
                backgroundExecutor,
                new RequestOptions()
        );
    }

    /**
     * Takes every collaborator directly, so a caller can supply its own client, executors and
     * options instead of the ones built from a FirebaseApp.
     */
    IntegrityTokenProvider(
            String projectNumber,
            TokenClient client,
            IntegrityApiClient apiClient,
            Executor continuationExecutor,
            Executor backgroundExecutor,
            RequestOptions settings) {
        this.projectNumber = projectNumber;
        this.client = client;
        this.apiClient = apiClient;
        this.continuationExecutor = continuationExecutor;
        this.backgroundExecutor = backgroundExecutor;
        this.settings = settings;
    }

    /**
     * Network I/O runs on backgroundExecutor while the chaining runs on continuationExecutor. The
     * project number is parsed with Long.parseLong inside the continuation, so a non-numeric value
     * fails the task rather than the constructor.
     */
    private Task requestChallenge() {
        return Tasks.call(
                backgroundExecutor,
                () -> {
                    EmptyTokenRequest request = new EmptyTokenRequest();
                    String response = apiClient.requestChallenge(request.toJson().getBytes("UTF-8"), settings);
                    return ChallengeResponse.parse(response);
                }).onSuccessTask(continuationExecutor, challenge -> {
            return client.requestIntegrityToken(
                    TokenRequestBuilder.newBuilder()
                            .setProjectNumber(Long.parseLong(projectNumber))
                            .setChallenge(((ChallengeResponse) challenge).getChallenge())
                            .build());
        });
    }

    @Override
    public Task requestToken() {
        // Any failure in an earlier step fails the returned task. The exchange call is wrapped in
        // Tasks.call so it also runs on backgroundExecutor, and the nested task is chained. The 3
        // passed along is forwarded unchanged to exchangeToken.
        return requestChallenge()
                .onSuccessTask(
                        continuationExecutor,
                        token -> {
                            IntegrityTokenRequest integrityTokenRequest =
                                    new IntegrityTokenRequest(((TokenResponse) token).getToken());
                            return Tasks.call(
                                    backgroundExecutor,
                                    () ->
                                            apiClient.exchangeToken(
                                                    integrityTokenRequest.toJson().getBytes("UTF-8"),
                                                    3,
                                                    settings));
                        })
                .onSuccessTask(continuationExecutor, response -> Tasks.forResult(ResponseMapper.map((IntegrityTokenResponse) response)));
    }
}
