package via.rider.infra.frontend.listeners;

/**
 * Receives the parsed answer of a request, on the main thread.
 */
public interface ResponseListener<T> {
    void onResponse(T response);
}
