/*
 * Callback interface that receives the application object once it has been created.
 */
package via.rider;

public interface ApplicationCallback {
    void onAppCreated(ViaRiderApplication viaRiderApplication);
}
