package com.filetransfer

import com.pelrenor.proxy.AppConfig
import java.io.File

/**
 * Paths of the Wi-Fi file transfer.
 */
object Constants {
    /** Zips uploaded from the PC land here; read each time, as AppConfig's roots are set at start. */
    val DIR: File
        get() = File(AppConfig.pcMediaResourceRoot)
}
