package via.rider.activities;

public abstract class BaseUserPhotoActivity extends BaseToolbarActivity {
}
