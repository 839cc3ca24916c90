package via.rider.features.dialogs;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.dialog.DialogManager;

public final class DialogManagerFactory implements Factory<DialogManager> {

    /**
     * The module instance alone creates the DialogManager.
     */
    public static DialogManager provideDialogManager(DialogsModule instance) {
        return Preconditions.d(instance.createDialogManager());
    }
}
