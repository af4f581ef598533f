/*
 * A plain holder for two compliance flags the game passes in.
 */
package com.taptap.sdk.compliance.option

class TapTapComplianceOptions(val showSwitchAccount: Boolean, val useAgeRange: Boolean)
