package via.rider.repository;

import android.content.Context;

import androidx.annotation.Nullable;

import via.rider.model.SerializableUserPhoto;

/**
 * The profile photo each user picked on this device, by user id.
 */
public class UserPhotoRepository extends BaseEncryptedRepository {

    private static final String USER_PHOTO_PREFS    = "via.rider.repository.USER_PHOTO_PREFS";
    private static final String USER_PHOTO_PATH     = "via.rider.repository.USER_PHOTO_PATH_";

    public UserPhotoRepository(Context context) {
        super(context, USER_PHOTO_PREFS);
    }

    /**
     * Replaces the photo stored for the same user.
     */
    public void add(SerializableUserPhoto userPhoto) {
        setString(USER_PHOTO_PATH + userPhoto.getUserId(), userPhoto.getPath());
    }

    @Nullable
    public SerializableUserPhoto getUserPhotoById(long userId) {
        String path = getString(USER_PHOTO_PATH + userId, null);
        return path != null ? new SerializableUserPhoto(userId, path) : null;
    }
}
