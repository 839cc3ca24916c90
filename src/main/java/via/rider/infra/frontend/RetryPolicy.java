package via.rider.infra.frontend;

/**
 * How a request is sent again after a failed attempt: the first wait in seconds, how many times,
 * and by what factor each wait grows. With 4 seconds, 3 retries and a factor of 2 the waits are
 * 4, 8 and 16 seconds.
 */
public class RetryPolicy {

    private final int initialDelay;
    private final int maxRetries;
    private final int retryMultiplier;

    private RetryPolicy(Builder builder) {
        this.initialDelay = builder.initialDelay;
        this.maxRetries = builder.maxRetries;
        this.retryMultiplier = builder.retryMultiplier;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    /**
     * The wait before the given retry, counted from 0, in milliseconds.
     */
    public long getDelayInMillis(int retry) {
        long delay = initialDelay * 1000L;
        for (int i = 0; i < retry; i++) {
            delay *= retryMultiplier;
        }
        return delay;
    }

    public static class Builder {
        private int initialDelay = 1;
        private int maxRetries = 3;
        private int retryMultiplier = 2;

        public Builder withInitialDelay(int initialDelay) {
            this.initialDelay = initialDelay;
            return this;
        }

        public Builder withMaxRetries(int maxRetries) {
            this.maxRetries = maxRetries;
            return this;
        }

        public Builder withRetryMultiplier(int retryMultiplier) {
            this.retryMultiplier = retryMultiplier;
            return this;
        }

        public RetryPolicy build() {
            return new RetryPolicy(this);
        }
    }
}
