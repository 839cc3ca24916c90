/*
 * Callback interface with one method that receives a BaseMapActivity.
 */
package via.rider.activities;

public interface MapActivityCallback {

    void onMapActivity(BaseMapActivity activity);
}
