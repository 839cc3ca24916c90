/*
 * Marks a GenericController of Object as a HeartBeatListener, passing null to its superclass.
 */
package via.rider.controllers;

import via.rider.interfaces.controller.HeartBeatListener;

public class NullRideController extends GenericController<Object> implements HeartBeatListener {
    protected NullRideController() {
        super(null);
    }
}
