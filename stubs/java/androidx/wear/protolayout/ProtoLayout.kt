/*
 * Stand-in for androidx.wear.protolayout (no registry here serves it): the members the watch app
 * calls. Builders keep what they are given, so a built layout, timeline or resource set can be read
 * back; nothing is rendered.
 */
package androidx.wear.protolayout

object ColorBuilders {
    class ColorProp private constructor(val argb: Int) {
        class Builder(private val argb: Int) {
            fun build() = ColorProp(argb)
        }
    }
}

object DimensionBuilders {
    interface ContainerDimension
    interface ImageDimension
    interface SpacerDimension

    class DpProp private constructor(val value: Float) : ContainerDimension, ImageDimension, SpacerDimension {
        class Builder(private val value: Float) {
            fun build() = DpProp(value)
        }
    }

    class ExpandedDimensionProp private constructor() : ContainerDimension, ImageDimension {
        class Builder {
            fun build() = ExpandedDimensionProp()
        }
    }
}

object DeviceParametersBuilders {
    const val SCREEN_SHAPE_ROUND = 1

    class DeviceParameters private constructor(
        val screenWidthDp: Int, val screenHeightDp: Int, val screenDensity: Float, val screenShape: Int,
    ) {
        class Builder {
            private var width = 0
            private var height = 0
            private var density = 1f
            private var shape = 0
            fun setScreenWidthDp(dp: Int) = apply { width = dp }
            fun setScreenHeightDp(dp: Int) = apply { height = dp }
            fun setScreenDensity(density: Float) = apply { this.density = density }
            fun setScreenShape(shape: Int) = apply { this.shape = shape }
            fun build() = DeviceParameters(width, height, density, shape)
        }
    }
}

object ActionBuilders {
    interface Action
    interface AndroidExtra

    class AndroidBooleanExtra(val value: Boolean) : AndroidExtra

    @JvmStatic
    fun booleanExtra(value: Boolean): AndroidExtra = AndroidBooleanExtra(value)

    class AndroidActivity private constructor(val packageName: String, val className: String, val keyToExtraMapping: Map<String, AndroidExtra>) {
        class Builder {
            private var packageName = ""
            private var className = ""
            private val extras = LinkedHashMap<String, AndroidExtra>()
            fun setPackageName(name: String) = apply { packageName = name }
            fun setClassName(name: String) = apply { className = name }
            fun addKeyToExtraMapping(key: String, extra: AndroidExtra) = apply { extras[key] = extra }
            fun build() = AndroidActivity(packageName, className, extras)
        }
    }

    class LaunchAction private constructor(val androidActivity: AndroidActivity?) : Action {
        class Builder {
            private var activity: AndroidActivity? = null
            fun setAndroidActivity(activity: AndroidActivity) = apply { this.activity = activity }
            fun build() = LaunchAction(activity)
        }
    }
}

object ModifiersBuilders {
    class Clickable private constructor(val id: String, val onClick: ActionBuilders.Action?) {
        class Builder {
            private var id = ""
            private var onClick: ActionBuilders.Action? = null
            fun setId(id: String) = apply { this.id = id }
            fun setOnClick(action: ActionBuilders.Action) = apply { onClick = action }
            fun build() = Clickable(id, onClick)
        }
    }

    class Modifiers private constructor(val clickable: Clickable?) {
        class Builder {
            private var clickable: Clickable? = null
            fun setClickable(clickable: Clickable) = apply { this.clickable = clickable }
            fun build() = Modifiers(clickable)
        }
    }
}

object LayoutElementBuilders {
    const val HORIZONTAL_ALIGN_CENTER = 2
    const val VERTICAL_ALIGN_CENTER = 2
    const val TEXT_ALIGN_CENTER = 2
    const val TEXT_OVERFLOW_TRUNCATE = 1

    /** An element of a layout; [contents] are the elements inside it. */
    interface LayoutElement {
        val contents: List<LayoutElement> get() = emptyList()
    }

    /** What the containers share: size, alignment, modifiers and their contents, in order. */
    abstract class ContainerBuilder<B : ContainerBuilder<B>> {
        var width: DimensionBuilders.ContainerDimension? = null
        var height: DimensionBuilders.ContainerDimension? = null
        var horizontalAlignment = 0
        var verticalAlignment = 0
        var modifiers: ModifiersBuilders.Modifiers? = null
        val contents = mutableListOf<LayoutElement>()
        @Suppress("UNCHECKED_CAST") private fun self() = this as B
        fun setWidth(width: DimensionBuilders.ContainerDimension) = self().also { it.width = width }
        fun setHeight(height: DimensionBuilders.ContainerDimension) = self().also { it.height = height }
        fun setHorizontalAlignment(alignment: Int) = self().also { it.horizontalAlignment = alignment }
        fun setVerticalAlignment(alignment: Int) = self().also { it.verticalAlignment = alignment }
        fun setModifiers(modifiers: ModifiersBuilders.Modifiers) = self().also { it.modifiers = modifiers }
        fun addContent(element: LayoutElement) = self().also { it.contents += element }
    }

    /**
     * Column keeps only its width, height, modifiers and contents: the alignments set on its
     * builder are dropped, while the library's Column keeps its horizontal alignment and returns
     * it.
     */
    class Column private constructor(b: Builder) : LayoutElement {
        val width = b.width
        val height = b.height
        val modifiers = b.modifiers
        override val contents: List<LayoutElement> = b.contents.toList()
        class Builder : ContainerBuilder<Builder>() {
            fun build() = Column(this)
        }
    }

    /**
     * Row keeps only its modifiers and contents: the width, height and vertical alignment set on
     * its builder are dropped, unlike the library's Row, which keeps and returns them.
     */
    class Row private constructor(b: Builder) : LayoutElement {
        val modifiers = b.modifiers
        override val contents: List<LayoutElement> = b.contents.toList()
        class Builder : ContainerBuilder<Builder>() {
            fun build() = Row(this)
        }
    }

    /**
     * Box drops both alignments set on its builder; the library's Box keeps them.
     */
    class Box private constructor(b: Builder) : LayoutElement {
        val width = b.width
        val height = b.height
        val modifiers = b.modifiers
        override val contents: List<LayoutElement> = b.contents.toList()
        class Builder : ContainerBuilder<Builder>() {
            fun build() = Box(this)
        }
    }

    class Spacer private constructor(val width: DimensionBuilders.SpacerDimension?, val height: DimensionBuilders.SpacerDimension?) : LayoutElement {
        class Builder {
            private var width: DimensionBuilders.SpacerDimension? = null
            private var height: DimensionBuilders.SpacerDimension? = null
            fun setWidth(width: DimensionBuilders.SpacerDimension) = apply { this.width = width }
            fun setHeight(height: DimensionBuilders.SpacerDimension) = apply { this.height = height }
            fun build() = Spacer(width, height)
        }
    }

    class Image private constructor(val resourceId: String, val width: DimensionBuilders.ImageDimension?, val height: DimensionBuilders.ImageDimension?) : LayoutElement {
        class Builder {
            private var resourceId = ""
            private var width: DimensionBuilders.ImageDimension? = null
            private var height: DimensionBuilders.ImageDimension? = null
            fun setResourceId(id: String) = apply { resourceId = id }
            fun setWidth(width: DimensionBuilders.ImageDimension) = apply { this.width = width }
            fun setHeight(height: DimensionBuilders.ImageDimension) = apply { this.height = height }
            fun build() = Image(resourceId, width, height)
        }
    }

    class Layout private constructor(val root: LayoutElement?) {
        class Builder {
            private var root: LayoutElement? = null
            fun setRoot(root: LayoutElement) = apply { this.root = root }
            fun build() = Layout(root)
        }
    }
}

object TimelineBuilders {
    class TimeInterval private constructor(val startMillis: Long, val endMillis: Long) {
        class Builder {
            private var start = 0L
            private var end = Long.MAX_VALUE
            fun setStartMillis(millis: Long) = apply { start = millis }
            fun setEndMillis(millis: Long) = apply { end = millis }
            fun build() = TimeInterval(start, end)
        }
    }

    class TimelineEntry private constructor(val validity: TimeInterval?, val layout: LayoutElementBuilders.Layout?) {
        class Builder {
            private var validity: TimeInterval? = null
            private var layout: LayoutElementBuilders.Layout? = null
            fun setValidity(validity: TimeInterval) = apply { this.validity = validity }
            fun setLayout(layout: LayoutElementBuilders.Layout) = apply { this.layout = layout }
            fun build() = TimelineEntry(validity, layout)
        }
    }

    class Timeline private constructor(val timelineEntries: List<TimelineEntry>) {
        class Builder {
            private val entries = mutableListOf<TimelineEntry>()
            fun addTimelineEntry(entry: TimelineEntry) = apply { entries += entry }
            fun build() = Timeline(entries.toList())
        }

        companion object {
            /** A timeline of one entry, always valid, showing [element]. */
            @JvmStatic
            fun fromLayoutElement(element: LayoutElementBuilders.LayoutElement): Timeline = Builder()
                .addTimelineEntry(TimelineEntry.Builder().setLayout(LayoutElementBuilders.Layout.Builder().setRoot(element).build()).build())
                .build()
        }
    }
}

object ResourceBuilders {
    class AndroidImageResourceByResId private constructor(val resourceId: Int) {
        class Builder {
            private var resourceId = 0
            fun setResourceId(id: Int) = apply { resourceId = id }
            fun build() = AndroidImageResourceByResId(resourceId)
        }
    }

    class ImageResource private constructor(val androidResourceByResId: AndroidImageResourceByResId?) {
        class Builder {
            private var byResId: AndroidImageResourceByResId? = null
            fun setAndroidResourceByResId(resource: AndroidImageResourceByResId) = apply { byResId = resource }
            fun build() = ImageResource(byResId)
        }
    }

    class Resources private constructor(val version: String, val idToImageMapping: Map<String, ImageResource>) {
        class Builder {
            private var version = ""
            private val images = LinkedHashMap<String, ImageResource>()
            fun setVersion(version: String) = apply { this.version = version }
            fun addIdToImageMapping(id: String, image: ImageResource) = apply { images[id] = image }
            fun build() = Resources(version, images)
        }
    }
}
