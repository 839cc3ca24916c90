package via.rider.interfaces;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;

/**
 * Implemented by activities that want to hear about the application's GoogleApiClient.
 */
public interface GoogleApiListener {

    void onApiClientConnected(@Nullable Bundle bundle);

    void onApiClientConnectionFailed(@NonNull ConnectionResult connectionResult);
}
