package com.zenmezo.kaltura.kmesdk.controller.impl

import com.zenmezo.kaltura.kmesdk.KME
import com.zenmezo.kaltura.kmesdk.rest.KmeApiException
import com.zenmezo.kaltura.stubs.server.KmeStandInServer
import org.junit.After
import org.koin.core.context.stopKoin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.zenmezo.kaltura.test.await

@RunWith(RobolectricTestRunner::class)
class KmeSignInControllerImplTest {

    private lateinit var server: KmeStandInServer
    private lateinit var kme: KME

    @Before
    fun setUp() {
        server = KmeStandInServer().apply { start() }
        KME.init(RuntimeEnvironment.getApplication())
        kme = KME.getInstance()
    }

    @After
    fun tearDown() {
        server.shutdown()
        // Koin's global context is stopped so the next test's KME.init does not run against the
        // previous test's one.
        stopKoin()
    }

    @Test
    fun versionCheckComparesWithTheServersMinimum() {
        // The same app version is accepted under the server's default minimum and refused once the
        // minimum is raised to 1.11.0.
        assertTrue(await<Boolean> { ok, err -> kme.signInController.checkVersionAllowed("1.10.4", ok, err) }.getOrThrow())
        server.minimumAppVersion = "1.11.0"
        assertFalse(await<Boolean> { ok, err -> kme.signInController.checkVersionAllowed("1.10.4", ok, err) }.getOrThrow())
    }

    @Test
    fun loginOpensASessionForTheUsersInfoAndCompanies() {
        val login = await { ok, err -> kme.signInController.login("ann@example.com", "secret1", ok, err) }
        assertNotNull(login.getOrThrow().data?.accessToken)

        val info = await { ok, err -> kme.userController.getUserInformation(ok, err) }.getOrThrow().data!!
        assertEquals("Ann Host", info.fullName)
        assertEquals(listOf(10L, 20L), info.companies!!.map { it.id })
        assertTrue(kme.userController.isAdminFor(10))
        assertFalse(kme.userController.isAdminFor(20))

        // After logout the session is gone, so the same user call is refused with HTTP 401.
        await { ok, err -> kme.signInController.logout(ok, err) }.getOrThrow()
        val afterLogout = await { ok, err -> kme.userController.getUserInformation(ok, err) }
        assertEquals(401, (afterLogout.exceptionOrNull() as KmeApiException).code)
    }

    @Test
    fun wrongPasswordGivesTheServersMessage() {
        val error = await { ok, err -> kme.signInController.login("ann@example.com", "nope", ok, err) }
            .exceptionOrNull()
        // Rejected credentials arrive as a ClientException whose message is the server's own text.
        assertTrue(error is KmeApiException.HttpException.ClientException)
        assertEquals("Wrong e-mail or password", error!!.message)
    }

    @Test
    fun unreachableServerIsANetworkError() {
        // With nothing listening, the call fails before any HTTP status exists, which the SDK
        // reports as a NetworkException.
        server.shutdown()
        val error = await<Boolean> { ok, err -> kme.signInController.checkVersionAllowed("1.10.4", ok, err) }
            .exceptionOrNull()
        assertTrue(error is KmeApiException.NetworkException)
    }

    @Test
    fun guestJoinsOnlyAnExistingRoomOfTheLinksServer() {
        val url = "http://127.0.0.1:${KmeStandInServer.PORT}/math-101"
        val guest = await { ok, err -> kme.signInController.guest(url, "Gus", "gus@example.com", "math-101", true, ok, err) }
        assertNotNull(guest.getOrThrow().data?.accessToken)
        val unknown = await { ok, err -> kme.signInController.guest(url, "Gus", "gus@example.com", "nowhere", true, ok, err) }
        assertEquals("The room was not found", unknown.exceptionOrNull()!!.message)
    }

    @Test
    fun registerThenSignInAndResetPassword() {
        await { ok, err -> kme.signInController.register("Dana Lee", "dana@example.com", "secret4", 0, 0, ok, err) }.getOrThrow()
        val again = await { ok, err -> kme.signInController.register("Dana Lee", "dana@example.com", "secret4", 0, 0, ok, err) }
        // Registering an e-mail that is already taken is refused with HTTP 409.
        assertEquals(409, (again.exceptionOrNull() as KmeApiException).code)
        await { ok, err -> kme.signInController.login("dana@example.com", "secret4", ok, err) }.getOrThrow()

        val reset = await { ok, err -> kme.signInController.resetPassword("dana@example.com", ok, err) }
        assertEquals("We sent a reset link to dana@example.com", reset.getOrThrow().data?.message)
        assertEquals(listOf("dana@example.com"), server.passwordResetRequests)
    }
}
