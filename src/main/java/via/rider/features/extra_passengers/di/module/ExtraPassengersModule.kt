/*
 * Gives three ways to reach the extra passengers repository: a Hilt provider, the repository's
 * factory, and a Hilt entry point lookup.
 */
package via.rider.features.extra_passengers.di.module

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import via.rider.features.extra_passengers.di.repository.ExtraPassengersRepository

@Module
@InstallIn(SingletonComponent::class)
object ExtraPassengersModule {

    /**
     * Hands Hilt the companion's lazily created single instance; the context does not change which
     * instance is returned.
     */
    @Provides
    @JvmStatic
    fun provideExtraPassengersRepository(context: Context): ExtraPassengersRepository =
        ExtraPassengersRepository.getInstance(context)

    /**
     * The factory also calls getInstance, so this returns the same instance as the provider.
     */
    fun createRepository(context: Context): ExtraPassengersRepository =
        ExtraPassengersRepository.factory.create(context)

    /** The repository bound on the application component of the given context. */
    fun getInstance(context: Context): ExtraPassengersRepository =
        EntryPoints.get(context.applicationContext, ExtraPassengersEntryPoint::class.java).extraPassengersRepository()
}
