/*
 * Stand-in for androidx.wear.protolayout.material.layouts.EdgeContentLayout (no registry here
 * serves it): content inside an edge element such as a progress ring. Nothing is rendered.
 */
package androidx.wear.protolayout.material.layouts

import androidx.wear.protolayout.DeviceParametersBuilders.DeviceParameters
import androidx.wear.protolayout.LayoutElementBuilders.LayoutElement

class EdgeContentLayout private constructor(val edgeContent: LayoutElement?, val content: LayoutElement?) : LayoutElement {
    override val contents: List<LayoutElement> get() = listOfNotNull(edgeContent, content)

    class Builder(private val deviceParameters: DeviceParameters) {
        private var edgeContent: LayoutElement? = null
        private var content: LayoutElement? = null
        fun setEdgeContent(element: LayoutElement) = apply { edgeContent = element }
        fun setContent(element: LayoutElement) = apply { content = element }
        fun setResponsiveContentInsetEnabled(enabled: Boolean) = this
        fun build() = EdgeContentLayout(edgeContent, content)
    }
}
