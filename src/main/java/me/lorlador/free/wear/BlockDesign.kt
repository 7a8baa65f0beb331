package me.lorlador.free.wear

/**
 * Shared visual configuration for tide event and current blocks.
 */
internal object BlockDesign {
    /**
     * Padding and radius values are in dp, converted to pixels by whoever draws the block.
     */
    const val BLOCK_PADDING_HORIZONTAL_DP = 12f
    const val BLOCK_PADDING_VERTICAL_DP = 8f
    const val BLOCK_CORNER_RADIUS_DP = 16f
    /**
     * Each block spans 92% of the available width, leaving 4% at each side.
     */
    const val BLOCK_WIDTH_FRACTION = 0.92f

    /**
     * The literal is a Long above Int.MAX_VALUE, so toInt() keeps the ARGB bits with full alpha.
     */
    const val COLOR_EVENT = 0xFF105F87.toInt()  // Tide
    const val COLOR_LAST = 0xFF157FB4.toInt()   // Last Current

    // Fixed vertical structure for current cards
    const val HEADLINE_FONT_SP = 12f
    const val TIME_FONT_SP = 22f
    const val SPEED_ROW_FONT_SP = 12f
    const val TIMEZONE_FONT_SP = 11f
    const val HEADLINE_TO_TIME_DP = 4f
    const val TIME_TO_SPEED_DP = 2f
    const val SPEED_ROW_SPACER_DP = 4f
    const val SPEED_TO_TIMEZONE_DP = 2f

    // Arrow
    const val ARROW_HEIGHT_DP = 18f
    const val ARROW_WIDTH_DP = 14f
    const val HEADLINE_TO_ARROW_DP = 4f
}
