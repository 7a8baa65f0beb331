/*
 * Stand-in for androidx.wear.protolayout.material (no registry here serves it): the members the
 * watch app calls. Builders keep what they are given; nothing is rendered.
 */
package androidx.wear.protolayout.material

import android.content.Context
import androidx.wear.protolayout.ColorBuilders.ColorProp
import androidx.wear.protolayout.LayoutElementBuilders.LayoutElement

object Typography {
    const val TYPOGRAPHY_DISPLAY1 = 1
    const val TYPOGRAPHY_BODY1 = 7
    const val TYPOGRAPHY_CAPTION1 = 10
    const val TYPOGRAPHY_CAPTION3 = 12
}

class Text private constructor(
    val text: String, val typography: Int, val maxLines: Int, val color: ColorProp?, val overflow: Int, val multilineAlignment: Int,
) : LayoutElement {
    class Builder(private val context: Context, private val text: String) {
        private var typography = Typography.TYPOGRAPHY_DISPLAY1
        private var maxLines = 1
        private var color: ColorProp? = null
        private var overflow = 0
        private var multilineAlignment = 0
        fun setTypography(typography: Int) = apply { this.typography = typography }
        fun setMaxLines(lines: Int) = apply { maxLines = lines }
        fun setColor(color: ColorProp) = apply { this.color = color }
        fun setOverflow(overflow: Int) = apply { this.overflow = overflow }
        fun setMultilineAlignment(alignment: Int) = apply { multilineAlignment = alignment }
        fun build() = Text(text, typography, maxLines, color, overflow, multilineAlignment)
    }
}

class ProgressIndicatorColors(val indicatorColor: ColorProp, val trackColor: ColorProp)

class CircularProgressIndicator private constructor(val progress: Float, val colors: ProgressIndicatorColors?) : LayoutElement {
    class Builder {
        private var progress = 0f
        private var colors: ProgressIndicatorColors? = null
        fun setProgress(progress: Float) = apply { this.progress = progress }
        fun setCircularProgressIndicatorColors(colors: ProgressIndicatorColors) = apply { this.colors = colors }
        /**
         * The argument is ignored here; in the library it decides whether an outer margin is
         * applied around the indicator.
         */
        fun setOuterMarginApplied(applied: Boolean) = this
        fun build() = CircularProgressIndicator(progress, colors)
    }
}
