package com.pelrenor.crop

import org.junit.Assert.assertEquals
import org.junit.Test

class CropGeometryTest {

    /** The default crop of a pick: the largest frame of the slot's aspect, centred. */
    @Test
    fun centeredFrameHasTheSlotAspectInPixels() {
        // A landscape video into a 9:16 slot: full height, a centred strip.
        val crop = CropGeometry.centered(1920, 1080, 9f, 16f)
        assertEquals(9f / 16f, crop.width * 1920 / (crop.height * 1080), 1e-4f)
        assertEquals(1f, crop.height, 0f)
        assertEquals(0f, crop.y, 0f)
        assertEquals((1f - crop.width) / 2f, crop.x, 1e-6f)
    }

    @Test
    fun tallSourceIsCutTopAndBottom() {
        val crop = CropGeometry.centered(1080, 1920, 1f, 1f)
        assertEquals(1f, crop.width, 0f)
        assertEquals(0.5625f, crop.height, 1e-6f)
        assertEquals(0.21875f, crop.y, 1e-6f)
        assertEquals(0f, crop.x, 0f)
    }

    @Test
    fun unknownSizeKeepsTheWholeFrame() {
        val crop = CropGeometry.centered(0, 1080, 9f, 16f)
        assertEquals(0f, crop.x, 0f)
        assertEquals(0f, crop.y, 0f)
        assertEquals(1f, crop.width, 0f)
        assertEquals(1f, crop.height, 0f)
    }

    /** A fixed-ratio frame grows when a left corner is dragged outward along one axis. */
    @Test
    fun leftCornersGrowOutward() {
        val frame = CropFrame(300f, 300f, 700f, 700f)
        assertEquals(CropFrame(200f, 200f, 700f, 700f), CropOverlayGeometry.resize(frame, 1000, 1000, 1f, 0, -100f, 0f))
        assertEquals(CropFrame(200f, 300f, 700f, 800f), CropOverlayGeometry.resize(frame, 1000, 1000, 1f, 2, -100f, 0f))
    }
}
