/*
 * Dagger factory that asks DialogsModule for a DialogManager on every get call, with no other
 * inputs. Dagger's null check in the static helper makes a null result throw.
 */
package via.rider.features.dialogs;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.dialog.DialogManager;

public final class DialogManagerFactory implements Factory<DialogManager> {
    private final DialogsModule module;

    public DialogManagerFactory(DialogsModule module) {
        this.module = module;
    }

    @Override
    public DialogManager get() {
        return provideDialogManager(module);
    }

    public static DialogManager provideDialogManager(DialogsModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.createDialogManager());
    }
}
