package via.rider.controllers;

import org.greenrobot.eventbus.EventBusException;

import via.rider.ViaRiderApplication;
import via.rider.infra.exception.ExceptionHandlerWrapper;

/**
 * Base for controllers, which are not subscribed to the event bus unless shouldRegisterEventBus is
 * overridden to return true.
 */
public class BaseController {

    protected boolean shouldRegisterEventBus() {
        return false;
    }

    /**
     * Registers this controller on the event bus if it subscribes to events.
     */
    public void registerEventBus() {
        if (shouldRegisterEventBus()) {
            // A registration failure is logged instead of propagated, so the controller just
            // receives no events.
            try {
                ViaRiderApplication.getInstance().getEventBus().register(this);
            } catch (EventBusException e) {
                ExceptionHandlerWrapper.getInstance().logException(e);
            }
        }
    }

    /**
     * Unregisters this controller from the event bus if it subscribes to events.
     */
    public void unregisterEventBus() {
        // Unregistration has no catch, unlike registration.
        if (shouldRegisterEventBus()) {
            ViaRiderApplication.getInstance().getEventBus().unregister(this);
        }
    }
}
