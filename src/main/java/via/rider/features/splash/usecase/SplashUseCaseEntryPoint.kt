/*
 * Lets code that Hilt does not inject get LoadSplashUseCase from the singleton graph, resolving it
 * through EntryPoints on a context.
 */
package via.rider.features.splash.usecase

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import kotlin.jvm.JvmStatic
import via.rider.ViaRiderApplication

/**
 * Hilt entry point that provides LoadSplashUseCase.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface SplashUseCaseEntryPoint {
    fun loadSplashUseCase(): LoadSplashUseCase

    companion object {
        /**
         * JvmStatic gives Java callers a static provide(); by default it uses the application
         * instance, so callers need no context.
         */
        @JvmStatic
        fun provide(context: Context = ViaRiderApplication.getInstance()): LoadSplashUseCase =
            EntryPoints
                .get(context, SplashUseCaseEntryPoint::class.java)
                .loadSplashUseCase()
    }
}
