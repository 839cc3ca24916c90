package via.rider.activities;

/**
 * Shows any web page with a title, e.g. a legal document or a voucher purchase page.
 */
public class GenericWebViewActivity extends BaseWebViewActivity {

    @Override
    protected boolean shouldShowProgress() {
        return true;
    }
}
