package com.pelrenor.proxy

/**
 * Deletes the account: the server answers as it does for a sign-out, so the stored User and
 * Profile are cleared the same way (LogoutCallback).
 */
typealias RemoveAccountCallback = LogoutCallback
