/*
 * A single shared callback object that does nothing when invoked, usable wherever a () -> Unit is
 * expected.
 */
package com.cydero.app.ui

object ChannelCardNoOp : () -> Unit {
    override fun invoke() {}
}
