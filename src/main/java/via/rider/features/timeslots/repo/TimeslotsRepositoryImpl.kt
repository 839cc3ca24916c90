package via.rider.features.timeslots.repo

import via.rider.repository.CredentialsRepository
import via.rider.util.ClientUtil

class TimeslotsRepositoryImpl(
    private val credentialsRepository: CredentialsRepository,
    private val clientUtil: ClientUtil
) : TimeslotsRepository
