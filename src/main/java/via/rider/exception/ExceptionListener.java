/*
 * Reports each exception from ExceptionHandlerWrapper to mParticle, but only once an mParticle
 * instance exists.
 */
package via.rider.exception;

import com.mparticle.MParticle;

import via.rider.infra.exception.ExceptionHandlerWrapper;

/**
 * Forwards exceptions to mParticle once it is started.
 */
public class ExceptionListener implements ExceptionHandlerWrapper.Listener {

    @Override
    public void onException(Throwable throwable) {
        // When there is no instance yet, the exception is dropped, not kept for later.
        MParticle mParticle = MParticle.getInstance();
        if (mParticle != null) {
            // logException takes an Exception, so an Error or other Throwable is wrapped and
            // becomes the new Exception's cause.
            mParticle.logException(throwable instanceof Exception ? (Exception) throwable : new Exception(throwable));
        }
    }
}
