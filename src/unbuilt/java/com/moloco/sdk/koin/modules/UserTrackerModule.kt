package com.moloco.sdk.koin.modules

import com.moloco.sdk.internal.services.usertracker.UUIDUserIdentifierGenerator
import com.moloco.sdk.internal.services.usertracker.UserIdentifierRepository
import com.moloco.sdk.internal.services.usertracker.UserIdentifierRepositoryImpl
import com.moloco.sdk.internal.services.usertracker.UserTrackerIdentifierGenerator
import com.moloco.sdk.internal.services.usertracker.UserTrackerService
import com.moloco.sdk.internal.services.usertracker.UserTrackerServiceImpl
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

/**
 * The UserTrackerModule is a dependency injection module using Koin.
 * It contains definitions and configurations for dependencies related to
 * user tracking and identification within the application.
 */
val UserTrackerModule = module {

    /**
     * [UserIdentifierRepositoryImpl] - Provides a singleton instance of the
     * [UserIdentifierRepositoryImpl] class, built on the data store service and also
     * bound to the [UserIdentifierRepository] interface.
     */
    singleOf(::UserIdentifierRepositoryImpl) { bind<UserIdentifierRepository>() }

    /**
     * [UUIDUserIdentifierGenerator] - Provides a new instance of the
     * [UUIDUserIdentifierGenerator] class on each request, also bound to the
     * [UserTrackerIdentifierGenerator] interface.
     */
    factoryOf(::UUIDUserIdentifierGenerator) { bind<UserTrackerIdentifierGenerator>() }

    /**
     * [UserTrackerServiceImpl] - Provides a singleton instance of the
     * [UserTrackerServiceImpl] class, built from the identifier generator and the user
     * identifier repository, and also bound to the [UserTrackerService] interface.
     */
    singleOf(::UserTrackerServiceImpl) { bind<UserTrackerService>() }
}
