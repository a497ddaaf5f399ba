/*
 * Gathers one source with its optional icon bitmap, its in-my-apps flag, its ABTestSettings and
 * its Devices into a single data class value.
 */
package com.welvibex.android.model.appmanager

import android.graphics.Bitmap
import com.welvibex.android.model.configuration.ABTestSettings
import com.welvibex.android.model.configuration.Devices
import com.welvibex.android.model.configuration.Source

data class SourceData(val source: Source, val icon: Bitmap?, val inMyApps: Boolean, val abTestSettings: ABTestSettings,
                      val devices: Devices)
