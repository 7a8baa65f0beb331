/*
 * Reports whether the app runs on an Android emulator. It lowercases five Build fields, treating
 * null as empty, and checks them against fixed prefixes, substrings and exact values. A single
 * match is enough to return true.
 */
@file:JvmName("IDWHeatmapModuleKt")

package me.lorlador.free

import android.os.Build

internal fun isAndroidEmulator(): Boolean {
    val fingerprint = Build.FINGERPRINT.orEmpty().lowercase()
    val product = Build.PRODUCT.orEmpty().lowercase()
    val model = Build.MODEL.orEmpty().lowercase()
    val hardware = Build.HARDWARE.orEmpty().lowercase()
    val device = Build.DEVICE.orEmpty().lowercase()

    return fingerprint.startsWith("generic") ||
        fingerprint.startsWith("unknown") ||
        fingerprint.contains("emulator") ||
        fingerprint.contains("sdk_gphone") ||
        model.contains("emulator") ||
        model.contains("android sdk built for") ||
        product.contains("sdk_gphone") ||
        product.contains("sdk_google") ||
        product == "sdk" ||
        product == "google_sdk" ||
        hardware == "ranchu" ||
        hardware == "goldfish" ||
        device.startsWith("emu")
}
