/*
 * Dagger factory that asks DialogsModule for a CommonUseCase on every get call, with no other
 * inputs. Dagger's null check in the static helper makes a null result throw.
 */
package via.rider.features.dialogs;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.common.use_case.CommonUseCase;

public final class CommonUseCaseFactory implements Factory<CommonUseCase> {
    private final DialogsModule module;

    public CommonUseCaseFactory(DialogsModule module) {
        this.module = module;
    }

    @Override
    public CommonUseCase get() {
        return provideCommonUseCase(module);
    }

    public static CommonUseCase provideCommonUseCase(DialogsModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.createCommonUseCase());
    }
}
