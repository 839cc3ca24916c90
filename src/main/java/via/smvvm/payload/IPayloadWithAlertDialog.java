package via.smvvm.payload;

/**
 * A state payload that can ask for an alert dialog.
 */
public interface IPayloadWithAlertDialog {

    AlertDialogPayload getAlertDialogPayload();

    void setAlertDialogPayload(AlertDialogPayload alertDialogPayload);
}
