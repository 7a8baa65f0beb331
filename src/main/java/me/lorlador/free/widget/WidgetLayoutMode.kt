/*
 * Lists the size variants a widget layout can take.
 */
package me.lorlador.free.widget

enum class WidgetLayoutMode {
    SMALL,
    TALL,
    WIDE,
    LARGE
}
