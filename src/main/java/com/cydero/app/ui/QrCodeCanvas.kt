/*
 * Paints each dark module of a QR code as a black square, scaled to the shorter side of the
 * canvas.
 */
package com.cydero.app.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import io.nayuki.qrcodegen.QrCode

private fun DrawScope.QrCodeCanvas(code: QrCode) {
    val n = code.size
    // With two spare cells on each side, a 21-module code on 250px gets 10px cells, and the first
    // module starts at 20px.
    val cell = size.minDimension / (n + 4) // 2-module quiet zone
    for (y in 0 until n) for (x in 0 until n) {
        if (code.getModule(x, y)) {
            drawRect(
                Color.Black,
                topLeft = Offset((x + 2) * cell, (y + 2) * cell),
                size = Size(cell + 0.5f, cell + 0.5f),
            )
        }
    }
}
