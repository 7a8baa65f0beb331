package unnamed

import kotlin.jvm.internal.Lambda

/**
 * Two-argument lambda that forwards its captured values and the given composer to [f10.c].
 */
class ForwardingLambda(
    @JvmField val value: Any?,
    @JvmField val primary: h03,
    @JvmField val secondary: xi1,
    @JvmField val text: String,
    @JvmField val extra: ff0,
    flags: Int,
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The composer must be an ag0 and p2 must be a Number. The value of p2 is converted but
        // not passed on.
        val composer = p1 as ag0
        (p2 as Number).toInt()
        val changed = jw5.c0(27649)
        f10.c(value, primary, secondary, text, extra, composer, changed)
        return Unit
    }
}
