/*
 * Shows alert dialogs for an activity one at a time. The activity's own queue holds pending
 * dialogs, with the head being the one on screen. Each dialog's dismiss listener removes it and
 * shows the next one, so the chain advances only for dialogs added through enqueueDialog.
 */
package via.rider.util.dialogs;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Queue;

import via.rider.activities.RiderActivity;
import via.rider.components.AppAlertDialog;
import via.rider.infra.utils.Optional;

@Deprecated
public class DialogQueueManager {

    private Queue<AppAlertDialog> getDialogQueue(@NonNull Activity activity) {
        if (activity instanceof RiderActivity) {
            return ((RiderActivity) activity).getDialogsQueue();
        }
        throw new RuntimeException(activity.getLocalClassName() + " is null");
    }

    public void enqueueDialog(@Nullable Activity activity, @NonNull AppAlertDialog dialog) {
        if (activity == null) {
            return;
        }

        Queue<AppAlertDialog> dialogQueue = getDialogQueue(activity);

        if (dialogQueue.isEmpty()) {
            dialog.showDialog();
        }

        // The listener is attached before the dialog joins the queue and captures this activity's
        // queue, so dismissal always advances the same queue.
        dialog.addDismissListener(dialog2 -> onDialogDismissed(dialogQueue, activity, dialog2));

        dialogQueue.offer(dialog);
    }

    private static void onDialogDismissed(Queue<AppAlertDialog> queue, Activity activity, DialogInterface dialog) {
        // The head is removed only when it is the dismissed dialog itself; a dismissed dialog
        // further back stays queued.
        if (queue.peek() == dialog) {
            queue.poll();
        }
        if (!queue.isEmpty()) {
            // A finishing activity shows nothing more, and the remaining dialogs stay queued.
            if (activity.isFinishing()) {
                return;
            }
            Optional<AppAlertDialog> optional = Optional.of(queue.peek());
            if (optional.isPresent()) {
                optional.get().showDialog();
            }
        }
    }
}
