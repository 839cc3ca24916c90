package io.smooch.core;

/**
 * Stand-in for the Smooch chat SDK's callback (not served here).
 */
public interface SmoochCallback<T> {
    void run(Response<T> response);

    class Response<T> {
        private final T data;

        public Response(T data) {
            this.data = data;
        }

        public T getData() {
            return data;
        }
    }
}
