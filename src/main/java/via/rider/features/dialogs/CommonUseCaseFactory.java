package via.rider.features.dialogs;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.common.use_case.CommonUseCase;

public final class CommonUseCaseFactory implements Factory<CommonUseCase> {

    /**
     * The module instance alone creates the CommonUseCase; no arguments are needed.
     */
    public static CommonUseCase provideCommonUseCase(DialogsModule instance) {
        return Preconditions.d(instance.createCommonUseCase());
    }
}
