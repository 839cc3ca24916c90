/*
 * Runs one HTTP call for a subclass and funnels every outcome to one of two listeners. send()
 * resets the state and calls execute(), which builds and enqueues an OkHttp call. The OkHttp
 * callback thread then reaches handleResponse(), or retry() on a network failure. retry()
 * reschedules execute() on the main looper until the RetryPolicy's limit is reached, and every
 * final outcome leaves through deliverResponse() or deliverError(). The fields call, retries and
 * cancelled are shared between the caller's thread, OkHttp's threads and the main thread.
 */
package via.rider.infra.frontend;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import via.rider.infra.entity.announcement.Announcement;
import via.rider.infra.frontend.error.APIError;
import via.rider.infra.frontend.listeners.ErrorListener;
import via.rider.infra.frontend.listeners.ResponseListener;
import via.rider.infra.logging.ViaLogger;
import via.rider.infra.model.RequestFailureInvestigation;

/**
 * One server call. A subclass names the path, the method and the body; send() writes the body as
 * JSON, sends it, reads the answer into the response class and hands it to the response listener,
 * or an {@link APIError} to the error listener. Both listeners run on the main thread, and neither
 * runs after cancel().
 *
 * @param <T> the response class
 * @param <B> the body class
 */
public abstract class BaseRequest<T, B> {

    /**
     * These names are compared in execute(), where only GET is sent without a body.
     */
    protected static final String METHOD_GET = "GET";
    protected static final String METHOD_POST = "POST";

    /**
     * Content type of every request body that execute() writes.
     */
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private static final ViaLogger logger = ViaLogger.getLogger(BaseRequest.class);

    /**
     * Bound to the main looper, so retries and listener calls run on the main thread no matter
     * which thread produced the answer.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Class<T> responseClass;
    private final ResponseListener<T> responseListener;
    private final ErrorListener errorListener;

    /**
     * Null means no retries, because retry() then returns false at once.
     */
    private RetryPolicy retryPolicy;
    /**
     * Used only in the failure log line of deliverError(), through its string form.
     */
    private RequestFailureInvestigation failureInvestigation;
    /**
     * The call now in flight, kept so cancel() can stop it; it is replaced on every retry.
     */
    private Call call;
    /**
     * Counts the retries used since the last send(). It is also the index passed to
     * RetryPolicy.getDelayInMillis().
     */
    private int retries;
    /**
     * Volatile because cancel() may run on a different thread from the OkHttp callbacks and the
     * posted main-thread tasks that read this flag.
     */
    private volatile boolean cancelled;

    protected BaseRequest(Class<T> responseClass, ResponseListener<T> responseListener, ErrorListener errorListener) {
        this.responseClass = responseClass;
        this.responseListener = responseListener;
        this.errorListener = errorListener;
    }

    protected abstract OkHttpClient getHttpClient();

    protected abstract ObjectMapper getObjectMapper();

    /**
     * The server address the path is added to, without a trailing slash.
     */
    protected abstract String getBaseUrl();

    /**
     * The path under the base URL, with its query if any, e.g. "/rider/ride/cancel".
     */
    protected abstract String getPath();

    /**
     * Subclasses override this for GET; any other value gets a JSON body.
     */
    protected String getMethod() {
        return METHOD_POST;
    }

    /**
     * A null returned for a non-GET call is written as the JSON literal null.
     */
    protected B getBody() {
        return null;
    }

    /**
     * The time the whole call may take, or 0 for the client's own timeouts.
     */
    protected long getTimeoutInMillis() {
        return 0;
    }

    /**
     * Makes the error for a failed answer. The default gives a plain {@link APIError}.
     */
    protected APIError createError(int statusCode, String name, String message, Announcement announcement, JsonNode body) {
        // Drops the status code and the parsed body; subclasses override this to turn them into
        // richer errors.
        return new APIError(message, name, announcement);
    }

    /**
     * Returns this, so it can be chained before send().
     */
    public BaseRequest<T, B> setFailureInvestigation(RequestFailureInvestigation failureInvestigation) {
        this.failureInvestigation = failureInvestigation;
        return this;
    }

    public void setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    /**
     * Resetting cancelled lets a cancelled request be sent again, and resetting retries gives the
     * new send its full retry budget.
     */
    public BaseRequest<T, B> send() {
        cancelled = false;
        retries = 0;
        execute();
        return this;
    }

    /**
     * After this, OkHttp fails the call with an IOException. retry() refuses because cancelled is
     * set, and the posted listener tasks check the flag again, so a result already on its way is
     * dropped too.
     */
    public void cancel() {
        cancelled = true;
        Call current = call;
        if (current != null) {
            current.cancel();
        }
    }

    private void execute() {
        // A retry scheduled before cancel() reaches this point later and stops here.
        if (cancelled) {
            return;
        }
        RequestBody requestBody = null;
        // OkHttp rejects a body on GET and requires one on POST, so only non-GET calls get one.
        if (!METHOD_GET.equals(getMethod())) {
            try {
                // getBody() is called anew on each attempt, so a retry sends the body's state at
                // that moment.
                requestBody = RequestBody.create(getObjectMapper().writeValueAsString(getBody()), JSON);
            } catch (IOException e) {
                // A body that can't be written goes straight to the error listener, without a
                // retry.
                deliverError(new APIError("Can't write the request body: " + e.getMessage()));
                return;
            }
        }
        Request request = new Request.Builder()
                .url(getBaseUrl() + getPath())
                .method(getMethod(), requestBody)
                .build();
        Call newCall = getHttpClient().newCall(request);
        // Set per call, so each retry attempt gets the full time again instead of sharing one
        // budget.
        if (getTimeoutInMillis() > 0) {
            newCall.timeout().timeout(getTimeoutInMillis(), TimeUnit.MILLISECONDS);
        }
        // Stored before enqueue, so a cancel() that runs while the call is in flight can reach it.
        call = newCall;
        newCall.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call failedCall, @NonNull IOException e) {
                // Network errors, including the one a cancelled call raises, are retried while the
                // policy allows; only after that is the error delivered.
                if (!retry()) {
                    deliverError(new APIError(e.getMessage()));
                }
            }

            @Override
            public void onResponse(@NonNull Call answeredCall, @NonNull Response response) {
                // Runs on an OkHttp thread; handleResponse() reads the body there, before anything
                // moves to the main thread.
                handleResponse(response);
            }
        });
    }

    private void handleResponse(Response response) {
        String text;
        // try-with-resources closes the body, which releases the connection. A missing body reads
        // as empty text.
        try (ResponseBody responseBody = response.body()) {
            text = responseBody != null ? responseBody.string() : "";
        } catch (IOException e) {
            // A failure while reading the body counts as a network failure and may be retried.
            if (!retry()) {
                deliverError(new APIError(e.getMessage()));
            }
            return;
        }
        if (response.isSuccessful()) {
            try {
                // An empty successful body, such as the answer to a 204, reaches the listener as
                // null.
                deliverResponse(text.isEmpty() ? null : getObjectMapper().readValue(text, responseClass));
            } catch (IOException e) {
                // A body that doesn't match the response class is not retried.
                deliverError(new APIError("Can't read the answer of " + getPath() + ": " + e.getMessage()));
            }
        } else if (response.code() < 500 || !retry()) {
            // Only 5xx answers are retried. A 404 goes straight to parseError(), while a 503 with
            // a limit of 2 is sent twice more, and the third answer is parsed.
            deliverError(parseError(response.code(), text));
        }
    }

    /**
     * Reads an error answer such as {"error": "AuthError", "message": "...", "announcement": {...}}.
     */
    private APIError parseError(int statusCode, String text) {
        // Null when the text is empty or isn't JSON, and the defaults below then stand.
        JsonNode body = null;
        try {
            body = text.isEmpty() ? null : getObjectMapper().readTree(text);
        } catch (IOException e) {
            logger.warning("Unreadable error answer of " + getPath() + ": " + text);
        }
        String name = null;
        // The default used when the body has no message, e.g. "Server error 502".
        String message = "Server error " + statusCode;
        Announcement announcement = null;
        // A body that is JSON but not an object, such as an array, keeps all three defaults.
        if (body != null && body.isObject()) {
            // hasNonNull skips keys set to JSON null, and asText turns a number into its text.
            if (body.hasNonNull("error")) {
                name = body.get("error").asText();
            }
            if (body.hasNonNull("message")) {
                message = body.get("message").asText();
            }
            if (body.hasNonNull("announcement")) {
                try {
                    // A malformed announcement is logged and left null, while the name and message
                    // are still used.
                    announcement = getObjectMapper().treeToValue(body.get("announcement"), Announcement.class);
                } catch (IOException e) {
                    logger.warning("Unreadable announcement in the error answer of " + getPath());
                }
            }
        }
        // The raw tree goes along, so createError() overrides can read fields beyond these three.
        return createError(statusCode, name, message, announcement, body);
    }

    private boolean retry() {
        // cancelled is checked first, so cancel() also stops a chain of retries.
        if (cancelled || retryPolicy == null || retries >= retryPolicy.getMaxRetries()) {
            return false;
        }
        // The delay index is the count before this retry: 0 for the first, 1 for the second. With
        // a limit of 3, the call is sent at most 4 times.
        long delay = retryPolicy.getDelayInMillis(retries);
        retries++;
        logger.debug("Retrying " + getPath() + " in " + delay + " ms (" + retries + "/" + retryPolicy.getMaxRetries() + ")");
        // Runs execute() on the main thread, so the body for a retry is serialized there.
        mainHandler.postDelayed(this::execute, delay);
        return true;
    }

    private void deliverResponse(T response) {
        mainHandler.post(() -> {
            // Checked when the posted task runs, not when it was posted, so a cancel() in between
            // still suppresses the result.
            if (!cancelled && responseListener != null) {
                responseListener.onResponse(response);
            }
        });
    }

    private void deliverError(APIError error) {
        // Marks that no further retry follows, whichever path led here.
        error.setFinishedRetries(true);
        // Logged even when the request was cancelled; only the listener call is skipped.
        logger.error("Request " + getPath() + " failed"
                + (failureInvestigation != null ? " (" + failureInvestigation + ")" : "") + ": " + error.getMessage(), error);
        mainHandler.post(() -> {
            if (!cancelled && errorListener != null) {
                errorListener.onErrorResponse(error);
            }
        });
    }
}
