/*
 * Gives callers getTimeslots through Kotlin class delegation, so every call runs exactly as the
 * injected timeslots repository runs it.
 */
package via.rider.features.timeslots.usecase

import javax.inject.Inject
import via.rider.features.timeslots.repo.TimeslotMethodsRepository
import via.rider.features.timeslots.repo.TimeslotsRepository

class TimeslotsUseCase @Inject constructor(
    private val timeslotsRepository: TimeslotsRepository,
    private val timeslotMethodsRepository: TimeslotMethodsRepository
) : TimeslotsRepository by timeslotsRepository
